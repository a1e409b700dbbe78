/*
 * Robolectric tests that run StartupActivity against servers started once per class through
 * ProgramHost. Each test waits on the main looper with runUntil until the navigation host reaches
 * a route, then drives the screen by clicks, text or touch. The first test goes from sign-up
 * through the tutorial until the main activity is started. The second watches the sign-up dialog's
 * positive button while fields are filled.
 */
package com.dalralix.zombiesrunclient.ui.startup

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZombiesRunMainActivity
import com.dalralix.zombiesrunclient.ui.ZombieLinkRegistrationDialog
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import com.dalralix.zombiesrunclient.ProgramHost

/** StartupActivity from its own start, on the stand-in servers: a first start offers sign-up, then the tutorial, then the classic host. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class StartupActivityTest {
    /**
     * Built and set up on first use, so each test starts the activity only when it first touches
     * it.
     */
    private val activity by lazy { Robolectric.buildActivity(StartupActivity::class.java).setup().get() }

    /**
     * Id of the navigation host's current destination, or null before one is set.
     */
    private val destination get() =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    @After
    fun stop() {
        // Stops Koin so that the next test's application can start it afresh.
        stopKoin()
        ProgramHost.throwUncaught()
    }

    private fun runUntil(what: String, condition: () -> Boolean) {
        // Up to 600 rounds: each moves the main looper's clock 100 ms and runs what is due, checks
        // the condition, then sleeps 20 ms of real time for other threads. After 60 s of looper
        // time the test fails, naming what was awaited.
        repeat(600) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("not reached: $what")
    }

    private fun swipeToNext(view: View) {
        // A drag across the middle of the view from 80% of its width to 20%, in six moves 10 ms
        // apart, which the pager takes as a swipe to the next page.
        val start = SystemClock.uptimeMillis()
        val y = view.height / 2f
        fun touch(action: Int, step: Int) = view.dispatchTouchEvent(
            MotionEvent.obtain(start, start + step * 10L, action, view.width * (0.8f - 0.1f * step), y, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..6).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 6)
    }

    @Test
    fun firstStartGoesFromSignUpToTheTutorialThenToTheClassicHost() {
        runUntil("sign-up") { destination == R.id.startup_signup_route }
        // Skipping sign-up leads to the tutorial.
        activity.findViewById<View>(R.id.signup_skip_button).performClick()
        runUntil("tutorial") { destination == R.id.startup_tutorial_route }

        // the tutorial is done once its last page is swiped on; the content being ready, the classic host follows
        val pager = activity.findViewById<ViewPager2>(R.id.tutorial_viewpager)
        // Index of the tutorial's last page.
        val last = TutorialFragment.Tutorial.pages.size - 1
        runUntil("the tutorial marked as shown") {
            // Each round either jumps straight to the last page or, once there, swipes past it,
            // until the preference says the tutorial need no longer show.
            if (pager.currentItem != last) pager.setCurrentItem(last, false) else swipeToNext(pager)
            !StartupPreferences().showTutorial
        }
        runUntil("the classic host") {
            // The next activity started must be ZombiesRunMainActivity, and the startup activity
            // must be finishing.
            shadowOf(activity).peekNextStartedActivity()?.component?.className == ZombiesRunMainActivity::class.java.name
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signUpRefusesAnEmptyOrMalformedEmail() {
        runUntil("sign-up") { destination == R.id.startup_signup_route }
        // Opens the registration dialog, found by its fragment tag once its dialog is showing.
        activity.findViewById<View>(R.id.signup_button).performClick()
        lateinit var dialog: AlertDialog
        runUntil("the registration dialog") {
            val fragment = activity.supportFragmentManager.findFragmentByTag("zombielink_signup") as ZombieLinkRegistrationDialog?
            (fragment?.dialog as AlertDialog?)?.takeIf { it.isShowing }?.also { dialog = it } != null
        }
        val signUp = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        fun type(field: Int, text: String) {
            dialog.findViewById<EditText>(field)!!.setText(text)
            // Runs the main looper so the text change reaches the dialog's listeners before the
            // button is checked.
            ShadowLooper.idleMainLooper()
        }
        type(R.id.reg_txt_username, "runner5")
        type(R.id.reg_txt_password, "secret-password")
        // With a username and a password filled in, the button stays off until a well-formed
        // e-mail is typed.
        assertFalse("an e-mail never typed", signUp.isEnabled)
        type(R.id.reg_txt_email, "runner5@")
        assertFalse("a malformed e-mail", signUp.isEnabled)
        type(R.id.reg_txt_email, "")
        assertFalse("an empty e-mail", signUp.isEnabled)
        type(R.id.reg_txt_email, "runner5@example.com")
        assertTrue(signUp.isEnabled)
    }

    companion object {
        // The stand-in servers and the properties pointing the app at them, as LaunchApp starts them
        @BeforeClass
        @JvmStatic
        fun startServers() = ProgramHost.startServers()

        @AfterClass
        @JvmStatic
        fun stopServers() = ProgramHost.stopServers()
    }
}
