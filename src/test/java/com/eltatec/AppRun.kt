/*
 * Runs the app's launch once on Robolectric and prints what happens: the launcher intent, the
 * requested permissions, the visible view tree and any dialog. It then saves a screenshot, taps
 * the dialog's OK and sends a deep link to the running activity. main runs the same test through
 * JUnitCore so it can be started without a test runner.
 */
package com.eltatec

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

/**
 * The README's run: the Android host (Robolectric) starts the app from the manifest's launcher
 * intent, and this prints what the screen shows and saves it to target/screen.png. With
 * -Ddevice=rooted the device's build is signed with test keys, which RootBeer takes for root.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
  @Test
  fun launch() {
    ShadowLog.stream = System.out
    // The tags are set before the activity is built, so its launch already sees them.
    if (System.getProperty("device") == "rooted") ShadowBuild.setTags("test-keys")
    val context = RuntimeEnvironment.getApplication()
    val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    println("== launch $launcher")
    // requestedPermissions is null when the manifest asks for none, and then prints as null.
    println("== permissions ${context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.toList()}")
    val controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
    val activity = controller.get()
    println("== screen")
    dump(activity.window.decorView, "")
    val dialog = ShadowAlertDialog.getLatestAlertDialog()
    val decor = activity.window.decorView
    val screen = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    decor.draw(Canvas(screen))
    if (dialog != null) {
      println("== dialog")
      dump(dialog.window!!.decorView, "")
      // The dialog is drawn over the same bitmap, shifted down a third of the screen height: on a
      // 1920-pixel-tall screen it starts at y = 640.
      dialog.window!!.decorView.draw(Canvas(screen).apply { translate(0f, decor.height / 3f) })
    }
    // The path is relative to the working directory, and the target folder must already exist.
    File("target/screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("== screenshot target/screen.png")
    if (dialog != null) {
      println("== tap OK: the app ends its task and the process")
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
      // Idling the main looper runs the work the click posted, so its effects happen before the
      // run goes on.
      shadowOf(Looper.getMainLooper()).idle()
    }
    println("== deep link while running")
    // newIntent hands the link to the existing activity instead of starting a new one.
    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("eltatec://promo/42")))
  }

  private fun dump(view: View, indent: String) {
    // Views that are not visible are skipped together with their whole subtree.
    if (view.visibility != View.VISIBLE) return
    val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
    println("$indent${view.javaClass.simpleName}$text")
    if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
  }

  companion object {
    @JvmStatic
    fun main(args: Array<String>) {
      val result = JUnitCore.runClasses(AppRun::class.java)
      result.failures.forEach { println(it.trace) }
      exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
  }
}
