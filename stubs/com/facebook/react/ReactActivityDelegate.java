// Stand-in for React Native's ReactActivityDelegate: no JS engine runs here, so the React host
// shows the name of the main component where its root view would be, and logs what it is handed.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    Log.i("ReactNative", "start " + mainComponentName);
    TextView root = new TextView(activity);
    root.setText("React root: " + mainComponentName);
    activity.setContentView(root);
  }

  public boolean onNewIntent(Intent intent) {
    Log.i("ReactNative", "onNewIntent " + intent.getData());
    return true;
  }
}
