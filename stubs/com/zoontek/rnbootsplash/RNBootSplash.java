// Stand-in for react-native-bootsplash's RNBootSplash: keeps the drawable and activity it is given.
package com.zoontek.rnbootsplash;

import android.app.Activity;
import android.util.Log;

public final class RNBootSplash {
  public static int drawableResId;
  public static Activity activity;

  private RNBootSplash() {}

  public static void init(int drawableResId, Activity activity) {
    RNBootSplash.drawableResId = drawableResId;
    RNBootSplash.activity = activity;
    Log.i("RNBootSplash", "init drawable " + activity.getResources().getResourceEntryName(drawableResId));
  }
}
