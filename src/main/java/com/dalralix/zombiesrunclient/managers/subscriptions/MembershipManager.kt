/*
 * Derives a user's membership level from two sources: purchases reported by a SubscriptionEngine
 * that wraps the billing helper, and a result from an UnlockClient. Purchases feed
 * hasMembershipFlow, which is combined with the legacy result into membershipLevelFlow, which in
 * turn feeds isMemberOrLegacyFlow. The synchronous getters read the latest values of these
 * processors. The constructor wires these chains and starts both the billing setup and the unlock
 * check, while the other methods delegate product and purchase work to the engine.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import android.app.Activity
import android.content.Context
import android.util.Log

import com.dalralix.zombiesrunclient.utils.UnlockClient
import com.dalralix.zombiesrunclient.utils.billing.BillingClientHelper

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor

/**
 * Manager for premium membership functionality
 */
class MembershipManager(context: Context, private val mBillingHelper: BillingClientHelper) {

    /**
     * The integer ranks drive comparison, so PRO(2) is greater or equal to LEGACY(1), but NONE(0)
     * is not.
     */
    enum class MEMBERSHIP_LEVEL(private val levelValue: Int) {
        PRO(2), LEGACY(1), NONE(0);

        fun isLevelGreaterOrEqualTo(level: MEMBERSHIP_LEVEL): Boolean {
            return levelValue >= level.levelValue
        }

        companion object {

            /**
             * Only the exact lowercase strings match; anything else, including "Pro", yields null.
             */
            fun getLevelFromString(level: String): MEMBERSHIP_LEVEL? {
                return when (level) {
                    "pro" -> PRO
                    "legacy" -> LEGACY
                    "free" -> NONE
                    else -> null
                }
            }
        }
    }

    private val TAG: String = javaClass.simpleName

    /**
     * Created without an initial value, so the legacy-derived streams emit nothing until the
     * unlock client reports a result.
     */
    private val mUnlockClientState: BehaviorProcessor<UnlockClient.Result> = BehaviorProcessor.create()
    private val mDebugSubscriptionOverride: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    /**
     * Internal so that DebugLegacyToggleConsumer in this package can push values into it.
     */
    internal val mDebugLegacyOverride: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    private val disposables = CompositeDisposable()

    val hasMembershipFlow: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)

    val isMemberOrLegacyFlow: BehaviorProcessor<Boolean> = BehaviorProcessor.createDefault(false)
    val membershipLevelFlow: BehaviorProcessor<MEMBERSHIP_LEVEL> = BehaviorProcessor.createDefault(MEMBERSHIP_LEVEL.NONE)

    private val mSubscriptionEngine: SubscriptionEngine = SubscriptionEngine(mBillingHelper)

    val mIsLegacyUser: Flowable<Boolean>

    private val mUnlockClient: UnlockClient

    /**
     * These getters read the latest processor value and fall back to the same defaults the
     * processors start with.
     */
    val membershipLevel: MEMBERSHIP_LEVEL
        get() = membershipLevelFlow.value ?: MEMBERSHIP_LEVEL.NONE

    val hasMembership: Boolean
        get() = hasMembershipFlow.value ?: false

    val isMemberOrLegacy: Boolean
        get() = isMemberOrLegacyFlow.value ?: false

    val productFetchState: Flowable<SubscriptionEngine.ProductFetchState>
        get() = mSubscriptionEngine.getProductFetchState()

    val productObservable: Flowable<List<Product>>
        get() = mSubscriptionEngine.getProductObservable()

    init {
        // On successful setup, purchases are refreshed before products are loaded; on failure only
        // the error is logged, so purchases are not refreshed from here.
        mBillingHelper.doAfterSetup(object : BillingClientHelper.SetupFinishedListener {
            override fun onSetupFinished(didSucceed: Boolean, responseCode: Int) {
                if (didSucceed) {
                    mSubscriptionEngine.updatePurchases()
                    mSubscriptionEngine.loadProductsFromBillingService()
                    if (DLOG) Log.d(TAG, "billing helper setup; load products")
                } else {
                    Log.e(TAG, "Problem setting up In-app Billing responseCode:$responseCode")
                }
            }
        }, null)

        // True only for a PASS result; any other result counts as not legacy.
        mIsLegacyUser = mUnlockClientState.map { result -> result === UnlockClient.Result.PASS }

        // A member is anyone holding a purchase whose code is in one of the known subscription sets
        val subscriptionFlow = mSubscriptionEngine.purchasesObservable.map({ purchases ->
            if (DLOG) Log.i(TAG, "updating subscription state")
            for (purchase in purchases) {
                // The code is lowercased before lookup, so only lowercase entries in the code sets
                // can match. The first purchase found in any of the three sets ends the scan with
                // true.
                val billingCode = mSubscriptionEngine.makeCodeFromSku(purchase.sku).toLowerCase()
                if (DLOG) Log.i(TAG, "> checking purchase sku$billingCode")
                if (SubscriptionCodes.LEGACY_SUBSCRIPTION_CODES.contains(billingCode)) {
                    if (DLOG) Log.i(TAG, "match found for subscription purchase: LEGACY $billingCode")
                    return@map true
                }
                if (SubscriptionCodes.CURRENT_SUBSCRIPTION_CODES.contains(billingCode)) {
                    if (DLOG) Log.i(TAG, "match found for subscription purchase: CURRENT $billingCode")
                    return@map true
                }
                if (SubscriptionCodes.OLD_SUBSCRIPTION_CODES.contains(billingCode)) {
                    if (DLOG) Log.i(TAG, "match found for subscription purchase: OLD  $billingCode")
                    return@map true
                }
            }
            // Reached when no purchase matched, including when the list is empty; defaultIfEmpty
            // also supplies false if the stream completes without emitting.
            false
        }).defaultIfEmpty(false)

        disposables.add(subscriptionFlow.subscribe { isMember -> hasMembershipFlow.onNext(isMember) })

        // Member status wins over legacy. A member gets PRO, and a non-member with a PASS unlock
        // gets LEGACY. For example, no subscription and a non-PASS result leaves NONE.
        disposables.add(hasMembershipFlow.flatMap { member ->
            mIsLegacyUser.map { legacy ->
                if (member)
                    MEMBERSHIP_LEVEL.PRO
                else
                    if (legacy)
                        MEMBERSHIP_LEVEL.LEGACY
                    else
                        MEMBERSHIP_LEVEL.NONE
            }
        }.subscribe { level -> membershipLevelFlow.onNext(level) })

        // Collapses the level to a single flag: PRO and LEGACY give true, and NONE gives false.
        disposables.add(membershipLevelFlow
                .map{ level ->
                    when (level) {
                        MEMBERSHIP_LEVEL.PRO -> true
                        MEMBERSHIP_LEVEL.LEGACY -> true
                        else -> false
                    }
                }
                .subscribe { isMemberOrLegacy -> isMemberOrLegacyFlow.onNext(isMemberOrLegacy) })

        // Each unlock result is pushed into mUnlockClientState, which feeds mIsLegacyUser and,
        // through it, the level chain.
        mUnlockClient = UnlockClient(context, object : UnlockClient.Listener {
            override fun onResult(result: UnlockClient.Result) {
                mUnlockClientState.onNext(result)
            }
        })

        // This must come after mUnlockClient is assigned above, because startLegacyUserCheck calls
        // start on it.
        startLegacyUserCheck()
    }

    fun buyProduct(activity: Activity, product: Product) {
        mSubscriptionEngine.buyProduct(activity, product)
    }

    /**
     * Stops all chains before disposing the billing helper; any exception thrown by dispose is
     * discarded.
     */
    protected fun finalize() {
        disposables.clear()
        try {
            mBillingHelper.dispose()
        } catch (e: Exception) {
        }

    }

    fun debugToggleLegacyState() {
    }

    fun debugToggleSubscriptionState() {
    }

    /**
     * Scans the engine's current products in order and returns the first whose code equals the
     * argument ignoring case, or null if none does.
     */
    fun getProductByCode(productCode: String): Product? {
        val products = mSubscriptionEngine.getCurrentProducts()
        for (product in products) {
            if (product.getCode().equals(productCode, ignoreCase = true)) {
                return product
            }
        }

        return null
    }

    fun hasPurchasedCode(code: String): Boolean {
        return mSubscriptionEngine.hasPurchasedCode(code)
    }

    fun loadProductsFromBillingService() {
        mSubscriptionEngine.loadProductsFromBillingService()
    }

    fun startLegacyUserCheck() {
        mUnlockClient.start()
    }

    fun updatePurchases() {
        mSubscriptionEngine.updatePurchases()
    }

    companion object {
        /**
         * While this is false, all DLOG-guarded logging is skipped; the billing setup error log is
         * not guarded.
         */
        private val DLOG = false
    }

}
