// Stand-in for the Batch push SDK (not served): keeps the small icon, the notification colour and
// the last intent it is handed.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public final class Batch {
  public static Intent lastIntent;

  private Batch() {}

  public static void onNewIntent(Activity activity, Intent intent) {
    lastIntent = intent;
    Log.i("Batch", "onNewIntent " + intent.getData());
  }

  public static final class Push {
    public static int smallIconResourceId;
    public static int notificationsColor;

    private Push() {}

    public static void setSmallIconResourceId(int resourceId) {
      smallIconResourceId = resourceId;
    }

    public static void setNotificationsColor(int color) {
      notificationsColor = color;
      Log.i("Batch", String.format("notifications colour #%08X", color));
    }
  }
}
