package com.dalralix.account

import com.dalralix.kmmposable.Store
import com.dalralix.more.support.SupportAction
import com.dalralix.more.support.SupportState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    @Test
    fun mailButtonAddressesSupportWithTheAppsDetails(): Unit = runBlocking {
        AccountKoin.start()
        val store: Store<SupportState, SupportAction> = AccountKoin.store(SupportState(appInfo = "1.0 (7)"), "supportReducer")

        store.send(SupportAction.MailButtonClicked)

        val mail = withTimeout(30_000) { store.state.first { it.mailDestinationInfo != null } }.mailDestinationInfo!!
        assertEquals("support@app.example", mail.email)
        assertTrue(mail.body, mail.body.contains("1.0 (7)"))
        store.send(SupportAction.Navigated)
        withTimeout(30_000) { store.state.first { it.mailDestinationInfo == null } }
    }
}
