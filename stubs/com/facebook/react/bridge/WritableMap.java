// Stand-in for React Native's WritableMap: a map that goes to JavaScript as an object.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public void putString(String key, String value) {
    values.put(key, value);
  }

  public Map<String, Object> toHashMap() {
    return values;
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
