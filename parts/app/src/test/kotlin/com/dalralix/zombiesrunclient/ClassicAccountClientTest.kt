package com.dalralix.zombiesrunclient

import android.os.Looper
import com.dalralix.zombiesrunclient.zombielink.ZombieLinkClient
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData
import com.dalralix.zombiesrunclient.zombielink.transport.RunGsonable
import com.dalralix.zombiesrunclient.zombielink.transport.RunInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.server.account.AccountServer

/** The older account client: login (a wrong password refused), then a run uploaded, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicAccountClientTest {
    private val server = AccountServer(users = mapOf("runner" to "secret")).apply { start() }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("zombielink.runnerstore.url")
    }

    private fun <T> await(result: () -> T?): T {
        repeat(1_000) {
            shadowOf(Looper.getMainLooper()).idle()
            result()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    private fun ZombieLinkClient.login(name: String, password: String): Pair<String?, String?> {
        var answer: Pair<String?, String?>? = null
        login(LoginData(name, password), object : ZombieLinkClient.TokenRetrievalHandler {
            override fun onSuccess(token: String) { answer = token to null }
            override fun onFailure(error: String) { answer = null to error }
        })
        return await { answer }
    }

    @Test
    fun loginThenRunUploaded() {
        System.setProperty("zombielink.runnerstore.url", server.baseUrl)
        val client = ZombieLinkClient(true)

        // A refusal reaches the handler as a failure with the server's reason, and no token
        val (none, refusal) = client.login("runner", "wrong")
        assertEquals(null, none)
        assertTrue(!refusal.isNullOrBlank())
        val (token, _) = client.login("runner", "secret")
        assertTrue(!token.isNullOrEmpty())

        // With the token the run goes up, and the server's answer comes back as the run's record with its id
        client.setToken(token)
        var uploaded: RunInfo? = null
        client.pushRun(RunGsonable()) { uploaded = it }
        assertNotNull(await { uploaded }.id)
    }
}
