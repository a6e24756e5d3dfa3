// Stand-in for react-native-braintree-dropin-ui's module: no payment service here, so setting up
// the drop-in client keeps the activity it was set up for.
package tech.power.RNBraintreeDropIn;

import android.app.Activity;
import android.util.Log;

public final class RNBraintreeDropInModule {
  public static Activity dropInActivity;

  private RNBraintreeDropInModule() {}

  public static void initDropInClient(Activity activity) {
    dropInActivity = activity;
    Log.i("RNBraintreeDropIn", "drop-in client set up");
  }
}
