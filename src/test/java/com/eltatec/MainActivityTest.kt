/*
 * Tests MainActivity on Robolectric: a clean launch wires up its modules, a rooted build shows a
 * dialog whose OK or dismiss ends the app, and deep links and new intents reach their handlers in
 * order. Before each test, a security manager turns System.exit into ExitCaught, so exitStatusOf
 * can record the exit and keep the JVM alive; after each test the manager is removed.
 */
package com.eltatec

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.batch.android.Batch
import io.branch.rnbranch.RNBranchModule
import com.zoontek.rnbootsplash.RNBootSplash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import tech.power.RNBraintreeDropIn.RNBraintreeDropInModule

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  /** Turns System.exit into an exception, so that the app's exit is seen and the JVM lives on. */
  private class ExitCaught(val status: Int) : SecurityException()

  @Before
  fun guardExit() {
    System.setSecurityManager(
        object : SecurityManager() {
          // Allowing every other permission keeps the manager from blocking anything but exit.
          override fun checkPermission(perm: java.security.Permission) {}

          override fun checkExit(status: Int) = throw ExitCaught(status)
        })
  }

  private fun launch(intent: Intent = launcherIntent()): ActivityController<MainActivity> =
      Robolectric.buildActivity(MainActivity::class.java, intent).setup()

  /** The launcher's intent, resolved from the manifest as the Android host does. */
  private fun launcherIntent(): Intent {
    val context = RuntimeEnvironment.getApplication()
    return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
  }

  @After
  fun dropGuard() {
    // Removing the manager lets later tests and the runner exit normally.
    System.setSecurityManager(null)
  }

  /** The first exit status asked for while the action and the main looper run to their end. */
  private fun exitStatusOf(action: () -> Unit): Int? {
    var status: Int? = null
    // After a caught exit, the loop idles the looper again with no action, because queued work may
    // still run. Only the first status is kept: exits of 0 then 1 give 0, and no exit at all gives
    // null.
    var next = action
    while (true) {
      try {
        next()
        shadowOf(Looper.getMainLooper()).idle()
        return status
      } catch (e: ExitCaught) {
        status = status ?: e.status
        next = {}
      }
    }
  }

  @Test
  fun cleanDeviceStartsTheReactHostAndItsModules() {
    val activity = launch().get()

    assertNull(ShadowAlertDialog.getLatestAlertDialog())
    assertEquals("React root: eltatec", (shadowOf(activity).contentView as TextView).text)
    assertEquals(R.drawable.bootsplash, RNBootSplash.drawableResId)
    assertSame(activity, RNBraintreeDropInModule.dropInActivity)
    assertEquals(R.drawable.push_icon, Batch.Push.smallIconResourceId)
    // The literal is above Int's range, so Kotlin types it as Long, and toInt keeps its low 32
    // bits.
    assertEquals(0xFF1E88E5.toInt(), Batch.Push.notificationsColor)
  }

  @Test
  fun rootedDeviceIsToldAndOkOrDismissEndsTheApp() {
    ShadowBuild.setTags("test-keys")
    // Both answers, the OK button and a plain dismiss, must end the app the same way; the
    // test-keys tag holds for both rounds.
    for (answer in listOf<(AlertDialog) -> Unit>(
        { it.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }, { it.dismiss() })) {
      val activity = launch().get()
      // Each launch shows a new dialog, so the latest one is this round's.
      val dialog = ShadowAlertDialog.getLatestAlertDialog()
      assertEquals(
          "You cannot use this app on a rooted device.", shadowOf(dialog).message.toString())

      assertEquals(0, exitStatusOf { answer(dialog) })
      assertTrue(activity.isFinishing)
    }
  }

  @Test
  fun deepLinksReachTheLinkSessionAndNewIntentsGoInOrder() {
    val link = Uri.parse("eltatec://promo/42")
    launch(launcherIntent().setData(link))
    assertEquals(link, RNBranchModule.sessionData)

    // Clearing the log keeps the first launch's lines out of the order check.
    ShadowLog.clear()
    val next = Intent(Intent.ACTION_VIEW, Uri.parse("eltatec://promo/43"))
    launch().newIntent(next)
    // The second launch also logs under these tags, so only the last three lines, which come from
    // newIntent, are checked, in this order.
    assertEquals(
        listOf("Batch", "ReactNative", "RNBranch"),
        ShadowLog.getLogs().map { it.tag }.filter { it in setOf("Batch", "ReactNative", "RNBranch") }
            .takeLast(3))
    // assertSame checks that the very intent object, not a copy, reached each handler.
    assertSame(next, Batch.lastIntent)
    assertSame(next, RNBranchModule.newIntent)
  }
}
