// Stand-in for React Native's ReactApplicationContext (no JS engine runs here): it keeps the
// current activity, and its device event emitter keeps and logs each event emitted to JavaScript.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
  /** The events emitted to JavaScript, in order, each as {name, data}. */
  public final List<Object[]> emittedEvents = new CopyOnWriteArrayList<>();

  private Activity currentActivity;

  private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
      (eventName, data) -> {
        emittedEvents.add(new Object[] {eventName, data});
        Log.i("ReactNative", "event " + eventName + " " + data);
      };

  public ReactApplicationContext(Context base) {
    super(base);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  @SuppressWarnings("unchecked")
  public <T> T getJSModule(Class<T> moduleInterface) {
    if (moduleInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      return (T) emitter;
    }
    throw new IllegalArgumentException("No JS module " + moduleInterface.getName());
  }
}
