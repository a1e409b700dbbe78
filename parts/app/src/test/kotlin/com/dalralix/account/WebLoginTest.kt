package com.dalralix.account

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.models.ZrxMainDestination
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import com.dalralix.zombiesrunclient.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.selbevo.uitheme.R as UiR

/** The account's web sign-in in the program as the README starts it: the page's callback logs in, the account screen logs out. */
@Config(qualifiers = "w411dp-h1600dp") // the account screen's parts all on screen
class WebLoginTest : ProgramTest() {
    /** The account server's page [page] (sign-in or sign-up) posted with [form] as the web view would; answers its redirect. */
    private fun post(page: String, form: String): String {
        val connection = URL(page).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("$form&mode=urlcallback".toByteArray()) }
        return connection.getHeaderField("Location") ?: "no redirect: ${connection.responseCode}"
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun webView(view: View = activity.window.decorView): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    private fun isLoggedIn() = runBlocking { GlobalContext.get().get<ZombieLinkInteractor>().isLoggedInFlow.first() }

    @Test
    fun signInPageCallbackLogsInAndTheAccountScreenLogsOut() {
        launch()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        waitForText(activity.getString(UiR.string.more_menu_zrx_account))
        clickText(activity.getString(UiR.string.more_menu_zrx_account))
        waitForText(activity.getString(UiR.string.zl_logIn))
        clickText(activity.getString(UiR.string.zl_logIn))
        runUntil("the sign-in page") { route == ZrxMainDestination.WebViewScreen.routeWithArgs && webView() != null }

        // The page the web view shows, signed in on; its redirect to the app's callback, handed to the web view's client
        val web = webView()!!
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertTrue(page.toString(), page.toString().startsWith(ProgramHost.account.baseUrl + "/login"))
        // A runner who signed up on the web before
        post(ProgramHost.account.baseUrl + "/register", "username=runner&email=runner@example.com&password=secret")
        val callback = post(page.buildUpon().clearQuery().build().toString(), "username=runner&password=secret")
        assertTrue(callback, callback.startsWith("zrxauth://callback?"))
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(callback)))
        runUntil("signed in") { isLoggedIn() }

        ProgramHost.navController(activity).navigate(ZrxMainDestination.ZrxAccountScreen.destination)
        waitForText(activity.getString(UiR.string.zl_logOut))
        clickText(activity.getString(UiR.string.zl_logOut))
        runUntil("signed out") { !isLoggedIn() }
    }
}
