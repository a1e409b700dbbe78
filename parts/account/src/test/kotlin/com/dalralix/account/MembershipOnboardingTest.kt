package com.dalralix.account

import android.content.Context
import com.dalralix.membership.MembershipOnboardingAction
import com.dalralix.membership.MembershipOnboardingReducer
import com.dalralix.membership.MembershipOnboardingState
import com.dalralix.membership.SubscriptionLevel
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.models.Brand
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import io.reactivex.Maybe
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MembershipOnboardingTest {
    @Test
    fun freeRunnerIsOfferedTheProPlansAndStaysUnpaid(): Unit = runBlocking {
        AccountKoin.start()
        val context: Context = RuntimeEnvironment.getApplication()
        // What the app's platform module binds: the product codes and the manager (no signing key made)
        loadKoinModules(module {
            single<ProductCodeProvider> { SubscriptionCodes() }
            single {
                MembershipManager(context, { CharArray(0) }, { context.getSharedPreferences(it, Context.MODE_PRIVATE) }, get(),
                    object : MembershipManager.ZombieLinkProvider { override val zombieLinkUserId = Maybe.empty<String>() }, false)
            }
        })
        // As MembershipOnboardingViewModel opens it and builds its store
        GlobalContext.get().getOrCreateScope("membershipScopeId", named("membershipScope"))
        val store = AccountKoin.store(MembershipOnboardingState(), MembershipOnboardingReducer())

        store.send(MembershipOnboardingAction.OnAppear(Brand.ABELTOWN))

        val offered = withTimeout(30_000) { store.state.first { it.visibleProducts.isNotEmpty() } }
        assertEquals(SubscriptionLevel.NONE, offered.subscriptionLevel)
        assertEquals(SubscriptionLevel.PRO, offered.selectedSubscriptionPlan)
        assertTrue(offered.visibleProducts.none { it.isVip })
        assertEquals(offered.visibleProducts.first().productId, offered.selectedProductId)
        assertNull(offered.productToStartPurchaseFlowFor)
    }
}
