package com.dalralix.zombiesrunclient.ui.startup

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.dalralix.zombiesrunclient.LaunchApp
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
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.account.AccountServer
import stubs.server.content.ContentServer

/** StartupActivity from its own start, on the stand-in servers: a first start offers sign-up, then the tutorial. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class StartupActivityTest {
    private val activity by lazy { Robolectric.buildActivity(StartupActivity::class.java).setup().get() }

    private val destination get() =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    @After
    fun stop() = stopKoin()

    private fun runUntil(what: String, condition: () -> Boolean) {
        repeat(600) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("not reached: $what")
    }

    @Test
    fun firstStartGoesFromSignUpToTheTutorialThenToTheClassicHost() {
        runUntil("sign-up") { destination == R.id.startup_signup_route }
        activity.findViewById<android.view.View>(R.id.signup_skip_button).performClick()
        runUntil("tutorial") { destination == R.id.startup_tutorial_route }

        // the tutorial is done once the last page is dragged on; the content being ready, the classic host follows
        val pager = activity.findViewById<ViewPager2>(R.id.tutorial_viewpager)
        pager.setCurrentItem(TutorialFragment.Tutorial.pages.size - 1, false)
        runUntil("the classic host") {
            pager.beginFakeDrag(); pager.fakeDragBy(-10f); pager.endFakeDrag()
            shadowOf(activity).peekNextStartedActivity()?.component?.className == ZombiesRunMainActivity::class.java.name
        }
        assertFalse(StartupPreferences().showTutorial)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signUpRefusesAnEmptyOrMalformedEmail() {
        runUntil("sign-up") { destination == R.id.startup_signup_route }
        activity.findViewById<android.view.View>(R.id.signup_button).performClick()
        lateinit var dialog: AlertDialog
        runUntil("the registration dialog") {
            val fragment = activity.supportFragmentManager.findFragmentByTag("zombielink_signup") as ZombieLinkRegistrationDialog?
            (fragment?.dialog as AlertDialog?)?.takeIf { it.isShowing }?.also { dialog = it } != null
        }
        val signUp = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        fun type(field: Int, text: String) {
            dialog.findViewById<EditText>(field)!!.setText(text)
            ShadowLooper.idleMainLooper()
        }
        type(R.id.reg_txt_username, "runner5")
        type(R.id.reg_txt_password, "secret-password")
        assertFalse("an e-mail never typed", signUp.isEnabled)
        type(R.id.reg_txt_email, "runner5@")
        assertFalse("a malformed e-mail", signUp.isEnabled)
        type(R.id.reg_txt_email, "")
        assertFalse("an empty e-mail", signUp.isEnabled)
        type(R.id.reg_txt_email, "runner5@example.com")
        assertTrue(signUp.isEnabled)
    }

    companion object {
        private val content = ContentServer()
        private val account = AccountServer()

        @BeforeClass
        @JvmStatic
        fun startServers() {
            LaunchApp.installUncaughtExceptionHandler()
            AndroidKeyStoreStandIn.install()
            System.setProperty("gumyocho.content.url", content.start().baseUrl)
            account.start()
            System.setProperty("zombielink.runnerstore.url", account.baseUrl)
            System.setProperty("zombielink.subscriptions.url", account.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            content.stop()
            account.stop()
        }
    }
}
