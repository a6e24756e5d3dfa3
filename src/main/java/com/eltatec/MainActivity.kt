/*
 * Hosts the React Native component "eltatec" in a single activity and wires native SDKs into its
 * lifecycle. onCreate can block rooted devices, then sets up the boot splash, the Braintree
 * drop-in client and Batch push styling. onStart opens a Branch session from the launch intent's
 * data, and onNewIntent passes later intents to Batch and Branch.
 */
package com.eltatec

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.batch.android.Batch
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.scottyab.rootbeer.RootBeer
import com.zoontek.rnbootsplash.RNBootSplash
import io.branch.rnbranch.RNBranchModule
import tech.power.RNBraintreeDropIn.RNBraintreeDropInModule

class MainActivity : ReactActivity() {

  override fun getMainComponentName(): String = "eltatec"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    if (!BuildConfig.SKIP_ROOT_CHECK) {
      val rootBeer = RootBeer(this)
      // Showing the dialog does not pause onCreate, which keeps running; tapping OK or dismissing
      // the dialog both end the app through exitApp.
      if (rootBeer.isRootedWithoutBusyBoxCheck) {
        AlertDialog.Builder(this)
            .setMessage("You cannot use this app on a rooted device.")
            .setPositiveButton("OK") { _, _ -> exitApp() }
            .setOnDismissListener { exitApp() }
            .show()
      }
    }
    super.onCreate(savedInstanceState)
    RNBootSplash.init(R.drawable.bootsplash, this)
    RNBraintreeDropInModule.initDropInClient(this)

    Batch.Push.setSmallIconResourceId(R.drawable.push_icon)
    // Color.parseColor throws IllegalArgumentException if the resource string is not in a format
    // it accepts, such as #RRGGBB.
    Batch.Push.setNotificationsColor(Color.parseColor(getResources().getString(R.color.pushIconBackground)))
  }

  private fun exitApp() {
    // Removes the task from the recents list before System.exit ends the process.
    finishAndRemoveTask()
    System.exit(0)
  }

  override fun onStart() {
    super.onStart()
    RNBranchModule.initSession(intent.data, this)
  }

  public override fun onNewIntent(intent: Intent) {
    Batch.onNewIntent(this, intent)
    super.onNewIntent(intent)
    RNBranchModule.onNewIntent(intent)
  }
}
