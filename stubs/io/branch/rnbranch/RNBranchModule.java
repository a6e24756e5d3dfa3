// Stand-in for react-native-branch's RNBranchModule: the link session keeps the data it is handed.
package io.branch.rnbranch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class RNBranchModule {
  public static Uri sessionData;
  public static Intent newIntent;

  private RNBranchModule() {}

  public static void initSession(Uri data, Activity activity) {
    sessionData = data;
    Log.i("RNBranch", "initSession " + data);
  }

  public static void onNewIntent(Intent intent) {
    newIntent = intent;
    Log.i("RNBranch", "onNewIntent " + intent.getData());
  }
}
