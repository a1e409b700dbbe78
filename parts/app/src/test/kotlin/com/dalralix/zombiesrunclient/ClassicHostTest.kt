package com.dalralix.zombiesrunclient

import android.widget.ListView
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.account.AccountServer
import stubs.server.content.ContentServer

/** The classic host as the README starts it: MainApplication's environment, the side menu, the classic screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ClassicHostTest {
    @After
    fun stop() = stopKoin()

    private fun idle() = repeat(30) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }

    @Test
    fun theEnvironmentSyncsTheContentAndTheSideMenuOpensTheClassicScreens() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val host = Robolectric.buildActivity(ZombiesRunMainActivity::class.java).setup().get()
        idle()
        val environment = MainApplication.environment
        assertSame(host, environment.fragmentSetter)
        assertTrue(environment.isReadyFlowable.filter { it }.timeout(10, TimeUnit.SECONDS).blockingFirst())
        // Unpaid: no store purchase, no account subscription
        assertEquals(MembershipLevel.NONE, environment.membershipManager.membershipLevelFlow.blockingFirst())
        val shown = { (host.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as DelegatedFragment).fragmentTag }
        assertEquals("homeScreen", shown())

        // Rows: the menu's header, then Home, Run Logs, Statistics, Base
        val menu = host.findViewById<ListView>(R.id.main_menu_list)
        menu.performItemClick(menu.getChildAt(2), 2, 2)
        idle()
        assertEquals("runlogs", shown())
        // A menu screen replaces the last one, so back leaves the host
        host.onBackPressedDispatcher.onBackPressed()
        assertTrue(host.isFinishing)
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
            System.setProperty("zombiepress.url", content.baseUrl)
            System.setProperty("zombielink.runnerstore.url", account.start().baseUrl)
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
