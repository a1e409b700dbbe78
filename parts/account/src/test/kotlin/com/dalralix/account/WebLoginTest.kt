package com.dalralix.account

import android.net.Uri
import android.webkit.WebResourceRequest
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Store
import com.dalralix.more.zrxAccount.ZrxAccountAction
import com.dalralix.more.zrxAccount.ZrxAccountState
import com.dalralix.webview.WebViewAction
import com.dalralix.webview.WebViewState
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebLoginTest {
    /** The account server's sign-in page posted as the web view would; answers its redirect. */
    private fun signIn(username: String, password: String): String {
        val connection = URL(AccountKoin.server.baseUrl + "/login").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("username=$username&password=$password&mode=urlcallback".toByteArray()) }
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

    @Test
    fun signInPageCallbackLogsInAndTheAccountScreenLogsOut() = runBlocking {
        AccountKoin.start()
        val store: Store<WebViewState, WebViewAction> = AccountKoin.store(WebViewState(), "webViewReducer")
        val callback = signIn("runner", "secret")
        assertTrue(callback, callback.startsWith("zrxauth://callback?"))

        store.send(WebViewAction.WebCallbackIsSuccessful(request(callback)))

        val zombieLink = GlobalContext.get().get<ZombieLinkInteractor>()
        assertTrue(withTimeout(30_000) { zombieLink.isLoggedInFlow.first { it } })

        val account: Store<ZrxAccountState, ZrxAccountAction> = AccountKoin.store(ZrxAccountState(), "zrxAccountReducer")
        account.send(ZrxAccountAction.Logout)
        assertFalse(withTimeout(30_000) { zombieLink.isLoggedInFlow.first { !it } })
    }
}
