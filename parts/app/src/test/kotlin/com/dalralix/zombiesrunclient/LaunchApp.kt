package com.dalralix.zombiesrunclient

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.core.view.captureToBitmapAsync
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program under Robolectric: the manifest's application and LAUNCHER activity, with the
 * content and account servers' stand-ins running on this machine, then saves a PNG of the screen
 * (target/launch/) and prints its texts (the views', then Compose's). -Dlaunch.route=<route> then opens that route in the app's
 * navigation, -Dlaunch.link=<uri> starts with that deep link, -Dlaunch.onboarded=true as a returning user (the
 * tutorial seen); -Dlaunch.seconds=<n> lets the app run
 * that long before each step (default 5), -Dlaunch.activity=<class> starts that activity of the manifest instead
 * of the launcher (the classic host ZombiesRunMainActivity). Its name has no
 * Test suffix, so a plain `mvn test` skips it; see the README for the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, shadows = [ProgramHost.DeviceTextToSpeech::class, ShadowDeviceStorage::class])
class LaunchApp {
    @Test
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no LAUNCHER activity in the manifest")
        System.getProperty("launch.link")?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        System.getProperty("launch.activity")?.let { intent.setClassName(app, it) }
        val cls = Class.forName(intent.component!!.className)
        val activity = ProgramHost.launch<FragmentActivity>(System.getProperty("launch.onboarded") == "true", intent).get()
        run()
        System.getProperty("launch.route")?.let { route ->
            ProgramHost.navController(activity).navigate(route)
            run()
        }
        println("Application: ${app.javaClass.name}; activity: ${cls.name}")
        val bitmap = activity.window.decorView.captureToBitmapAsync().get(10, TimeUnit.SECONDS)
        val png = File("target/launch/${cls.simpleName}.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
        printText(activity.window.decorView)
        ProgramHost.texts(activity).forEach(::println)
        ProgramHost.throwUncaught()
    }

    /** Lets the app run for -Dlaunch.seconds (default 5). */
    private fun run() = ProgramHost.run(1000 * (System.getProperty("launch.seconds")?.toLong() ?: 5))

    private fun printText(view: View) {
        if (view.visibility != View.VISIBLE) return
        (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { println(it) }
        view.contentDescription?.takeIf { it.isNotBlank() }?.let { println(it) }
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = ProgramHost.startServers()

        @AfterClass
        @JvmStatic
        fun stopServers() = ProgramHost.stopServers()

        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(LaunchApp::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
