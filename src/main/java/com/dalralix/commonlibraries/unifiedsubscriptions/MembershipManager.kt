/*
 * Works out one membership level for the app from Google Play purchases, a linked unified
 * subscription status and, in debug builds, a stored override level. Construction starts billing
 * setup, builds the membership stream and starts a purchase restore. When setup succeeds, the
 * engine's purchase and product loads run, and their results reach setupMembershipLevel through
 * productObservable and purchasesObservable. setupMembershipLevel keeps the highest-ranked
 * purchase, falls back to the app-purchase provider when nothing matches, and lets a STANDARD or
 * VIP unified status win over both. The boolean streams and the deprecated snapshot fields are all
 * derived from membershipInfoFlow, whose doOnNext fills the snapshots only while something is
 * subscribed.
 */
package com.dalralix.commonlibraries.unifiedsubscriptions

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.android.billingclient.api.Purchase
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.BillingClientHelper
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.Product
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.ProductCodeProvider
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.PurchaseEngine

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.processors.BehaviorProcessor

import java.util.Date
import java.util.Locale

/**
 * context and keyProvider are used only while properties are initialised; the key characters
 * become the String handed to BillingClientHelper. isDebug decides whether the override stream is
 * combined in and whether setDebugMode and buyProduct write the override.
 */
class MembershipManager(
    context: Context,
        keyProvider: () -> CharArray,
    private val preferenceProvider: (String) -> SharedPreferences,
    private val productCodes: ProductCodeProvider,
    private val zombieLinkProvider: ZombieLinkProvider,
    private val appPurchaseStatusProvider: AppPurchaseStatusProvider,
    private val isDebug: Boolean
) {
        /**
         * Lazy, so preferenceProvider is first called only on a debug path: every read and write
         * of sharedPreferences sits behind isDebug, so non-debug builds never open the file.
         */
        private val sharedPreferences by lazy {
            preferenceProvider(PREFERENCES_FILE)
        }

        /**
         * Starts at USE_GOOGLE_PLAY, meaning no override, so the three-way combineLatest has a
         * value before the stored preference is read.
         */
        private val debugPreferenceProcessor = BehaviorProcessor.createDefault(MembershipDebugMode.USE_GOOGLE_PLAY)
        /**
         * Holds the subscriptions made in init and in the setup listener; finalize clears it.
         */
        private val disposables = CompositeDisposable()

        /**
         * Property initialisers run in declaration order before the init block, so billingHelper
         * must come before purchaseEngine, which takes it as an argument.
         */
        private val billingHelper = BillingClientHelper(context, String(keyProvider()))
        private val purchaseEngine: PurchaseEngine = PurchaseEngine(billingHelper, productCodes, preferenceProvider, zombieLinkProvider.zombieLinkUserId)

        /**
         * Declaration order is the ranking: every comparison below uses ordinal order, and
         * setupMembershipLevel keeps the highest ordinal. Inserting or moving a value therefore
         * changes every check.
         */
        enum class MembershipLevel(val value: String) {
                NONE("NONE"),
                PREVIOUS_APP_PURCHASE("PREVIOUS_APP_PURCHASE"),
                IAP_UNLOCK("IAP_UNLOCK"),
                SUBSCRIBER("SUBSCRIBER"),
                LEGACY_SUBSCRIBER("LEGACY_SUBSCRIBER"),
                DISCOUNT_SUBSCRIBER("DISCOUNT_SUBSCRIBER"),
                UNIFIED_SUBSCRIBER("UNIFIED_SUBSCRIBER"),
                VIP_SUBSCRIBER("VIP_SUBSCRIBER"),
                UNIFIED_VIP_SUBSCRIBER("UNIFIED_VIP_SUBSCRIBER");

                // True from SUBSCRIBER upward; for example LEGACY_SUBSCRIBER and
                // UNIFIED_SUBSCRIBER count, but IAP_UNLOCK does not.
                val isFullOrLegacySubscriber: Boolean
                get() = this >= SUBSCRIBER
                // True for every level except NONE, including PREVIOUS_APP_PURCHASE.
                val hasPurchased: Boolean
                get() = this > NONE
                // True only for VIP_SUBSCRIBER and UNIFIED_VIP_SUBSCRIBER, the last two values.
                val isVipSubscriber: Boolean
                get() = this >= VIP_SUBSCRIBER

                fun isLevelGreaterOrEqualTo(level: MembershipLevel) = this >= level
        }

        /**
         * Each name except USE_GOOGLE_PLAY matches a MembershipLevel name, so valueOf can map one
         * to the other; USE_GOOGLE_PLAY means "use the real store result".
         */
        enum class MembershipDebugMode(val value: String) {
                NONE("NONE"),
                PREVIOUS_APP_PURCHASE("PREVIOUS_APP_PURCHASE"),
                IAP_UNLOCK("IAP_UNLOCK"),
                SUBSCRIBER("SUBSCRIBER"),
                LEGACY_SUBSCRIBER("LEGACY_SUBSCRIBER"),
                DISCOUNT_SUBSCRIBER("DISCOUNT_SUBSCRIBER"),
                UNIFIED_SUBSCRIBER("UNIFIED_SUBSCRIBER"),
                VIP_SUBSCRIBER("VIP_SUBSCRIBER"),
                UNIFIED_VIP_SUBSCRIBER("UNIFIED_VIP_SUBSCRIBER"),
                USE_GOOGLE_PLAY("USE_GOOGLE_PLAY");

                /**
                 * USE_GOOGLE_PLAY is checked first because MembershipLevel.valueOf would throw for
                 * it.
                 */
                fun toMembershipLevel(): MembershipLevel? = if (this == USE_GOOGLE_PLAY) null else MembershipLevel.valueOf(value)

                companion object {
                    // valueOf matches the enum name, which equals value here; an unknown or stale
                    // stored string such as "foo" falls back to USE_GOOGLE_PLAY instead of
                    // throwing.
                    fun parse(value: String): MembershipDebugMode {
                        return try {
                            MembershipDebugMode.valueOf(value)
                        } catch (ignored: IllegalArgumentException) {
                            USE_GOOGLE_PLAY
                        }
                    }
                }
        }

        /**
         * STANDARD and VIP replace whatever level the store purchases give; NONE leaves that level
         * in place.
         */
        enum class UnifiedSubscriptionStatus {
                NONE,
                STANDARD,
                VIP
        }

        /**
         * expirationDate is the purchase time plus the product's period; it is null when the
         * product is not found or the level does not come from a store purchase.
         */
        data class MembershipInfo(
            val membershipLevel: MembershipLevel,
            val subscriptionPeriod: Product.Period?,
            val expirationDate: Date?) {

                companion object {
                    /**
                     * Data class equality makes this equal to any other NONE/null/null instance,
                     * so distinctUntilChanged drops repeats of either.
                     */
                    val none by lazy { MembershipInfo(MembershipLevel.NONE, null, null) }
                }
        }

        /**
         * unifiedSubStatus must emit at least once, or combineLatest never produces a membership
         * value.
         */
        interface ZombieLinkProvider {
                val unifiedSubStatus: Flowable<UnifiedSubscriptionStatus>
                val zombieLinkUserId: Maybe<String>
        }

        /**
         * hasPurchasedApp is consulted only when the store gives NONE; checkForPurchasedApp is
         * called at the end of restorePurchases.
         */
        interface AppPurchaseStatusProvider {
                val hasPurchasedApp: Flowable<Boolean>
                fun checkForPurchasedApp()
        }


        /**
         * Function for providing a reflection of what everything is setup to provisionally provide purchased content
         */
        private fun setupMembershipLevel(): Flowable<MembershipInfo> {

                // combineLatest emits only after both engine streams have emitted, then again each
                // time either one changes.
                val membershipInfoFlowable =
                    Flowable.combineLatest(
                            purchaseEngine.productObservable,
                            purchaseEngine.purchasesObservable,
                            BiFunction<List<Product>, List<Purchase>, MembershipInfo> { products, purchases ->

                                    purchases
                                        .map {
                                                // Only the first product id of each purchase is
                                                // used. It is turned into a code with the SKU stub
                                                // and lowercased.
                                                val baseCode =
                                                    PurchaseEngine.makeCodeFromSku(it.products[0], productCodes.getSkuStub()).lowercase(Locale.ENGLISH)
                                                // The lookup ignores case. When no product matches,
                                                // period and expirationDate stay null, but the level
                                                // is still chosen from the code lists.
                                                val product = products.find { p -> p.code.equals(baseCode, ignoreCase = true) }
                                                val period = product?.purchasePeriod
                                                val expirationDate = period?.addPeriod(it.purchaseTime)

                                                when {
                                                        // contains is case-sensitive and baseCode is
                                                        // lowercase, so the code lists must hold lowercase
                                                        // codes. The branches are checked top to bottom, so
                                                        // a code in both the VIP and the all-subscriptions
                                                        // lists becomes VIP_SUBSCRIBER.
                                                        productCodes.getVipSubscriptionCodes().contains(baseCode) ->
                                                            MembershipInfo(MembershipLevel.VIP_SUBSCRIBER, period, expirationDate)
                                                        productCodes.getLegacySubscriptionCodes().contains(baseCode) ->
                                                            MembershipInfo(MembershipLevel.LEGACY_SUBSCRIBER, period, expirationDate)
                                                        productCodes.getDiscountSubscriptionCodes().contains(baseCode) ->
                                                            MembershipInfo(MembershipLevel.DISCOUNT_SUBSCRIBER, period, expirationDate)
                                                        productCodes.getAllSubscriptionCodes().contains(baseCode) ->
                                                            MembershipInfo(MembershipLevel.SUBSCRIBER, period, expirationDate)
                                                        productCodes.getAllInAppPurchaseCodes().contains(baseCode) ->
                                                            MembershipInfo(MembershipLevel.IAP_UNLOCK, period, expirationDate)
                                                        else -> MembershipInfo.none
                                                }
                                        }
                                        .sortedByDescending { it.membershipLevel.ordinal }
                                        .firstOrNull() ?: MembershipInfo.none
                            })
                            .defaultIfEmpty(MembershipInfo.none)
                            .flatMap {
                                    // Only a NONE result is replaced, by PREVIOUS_APP_PURCHASE
                                    // when the provider reports true. An empty purchase list
                                    // reaches here as NONE through firstOrNull.
                                    when {
                                            it.membershipLevel == MembershipLevel.NONE ->
                                                appPurchaseStatusProvider.hasPurchasedApp.map { hasPurchased ->
                                                        if (hasPurchased)
                                                                MembershipInfo(MembershipLevel.PREVIOUS_APP_PURCHASE, null, null)
                                                        else MembershipInfo.none
                                                }
                                            else -> Flowable.just(it)
                                    }
                            }

                // Release path: a unified STANDARD or VIP status always wins over store purchases.
                // replay(1) with refCount shares one upstream subscription, replays the last value
                // to late subscribers, and drops the upstream when the last subscriber leaves.
                if (!isDebug) {
                        return Flowable.combineLatest(
                            membershipInfoFlowable,
                            zombieLinkProvider.unifiedSubStatus,
                            BiFunction<MembershipInfo, UnifiedSubscriptionStatus, MembershipInfo> { info, unifiedStatus ->
                                    when (unifiedStatus) {
                                            UnifiedSubscriptionStatus.STANDARD -> MembershipInfo(MembershipLevel.UNIFIED_SUBSCRIBER, null, null)
                                            UnifiedSubscriptionStatus.VIP -> MembershipInfo(MembershipLevel.UNIFIED_VIP_SUBSCRIBER, null, null)
                                            else -> info
                                    }
                            })
                            .distinctUntilChanged()
                            .onBackpressureLatest()
                            .replay(1)
                            .refCount()
                }

                //Set initial value for debug mode so combineLatest gets fired even with old preference value
                sharedPreferences.getString(KEY_DEBUG_UNLOCKING, MembershipDebugMode.USE_GOOGLE_PLAY.value)?.let {
                        // Seeds the processor and debugModeCurrent from the stored string before
                        // the combined stream is built.
                        val debugMode = MembershipDebugMode.parse(it)
                        debugPreferenceProcessor.onNext(debugMode)
                        debugModeCurrent = debugMode
                }

                // Debug path: the unified status still wins. With status NONE, any override except
                // USE_GOOGLE_PLAY replaces the store result. For example, override SUBSCRIBER
                // gives MembershipInfo(SUBSCRIBER, null, null) whatever was bought;
                // USE_GOOGLE_PLAY falls to else and keeps info.
                return Flowable.combineLatest(
                    membershipInfoFlowable,
                    zombieLinkProvider.unifiedSubStatus,
                    debugPreferenceProcessor.distinctUntilChanged(),
                    Function3<MembershipInfo, UnifiedSubscriptionStatus, MembershipDebugMode, MembershipInfo> { info, unifiedStatus, debugMode ->
                            when (unifiedStatus) {
                                    UnifiedSubscriptionStatus.STANDARD -> MembershipInfo(MembershipLevel.UNIFIED_SUBSCRIBER, null, null)
                                    UnifiedSubscriptionStatus.VIP -> MembershipInfo(MembershipLevel.UNIFIED_VIP_SUBSCRIBER, null, null)
                                    UnifiedSubscriptionStatus.NONE -> {
                                            when (debugMode) {
                                                    MembershipDebugMode.NONE,
                                                    MembershipDebugMode.PREVIOUS_APP_PURCHASE,
                                                    MembershipDebugMode.IAP_UNLOCK,
                                                    MembershipDebugMode.LEGACY_SUBSCRIBER,
                                                    MembershipDebugMode.DISCOUNT_SUBSCRIBER,
                                                    MembershipDebugMode.UNIFIED_SUBSCRIBER,
                                                    MembershipDebugMode.SUBSCRIBER,
                                                    MembershipDebugMode.VIP_SUBSCRIBER,
                                                    MembershipDebugMode.UNIFIED_VIP_SUBSCRIBER -> MembershipInfo(
                                                            MembershipLevel.valueOf(debugMode.value),
                                                            null,
                                                            null
                                                    )
                                                    else ->
                                                        info
                                            }
                                    }
                            }
                    })
                    .distinctUntilChanged()
                    .onBackpressureLatest()
                    .replay(1)
                    .refCount()
        }

        /**
         * The engine result is a Single whose Boolean is read in doOnSuccess and then dropped. In
         * debug builds a true result also persists and emits the IAP_UNLOCK override, so the level
         * shows IAP_UNLOCK unless a unified status wins.
         */
        fun buyProduct(activity: Activity, product: Product): Completable {
                return purchaseEngine.buyProduct(activity, product)
                    .let {
                            if (isDebug)
                                it.doOnSuccess {
                                        if (it) {
                                                sharedPreferences.edit().putString(KEY_DEBUG_UNLOCKING, MembershipDebugMode.IAP_UNLOCK.value)
                                                    .apply()
                                                debugPreferenceProcessor.onNext(MembershipDebugMode.IAP_UNLOCK)
                                                debugModeCurrent = MembershipDebugMode.IAP_UNLOCK
                                        }
                                }.ignoreElement()
                            else it.ignoreElement()
                    }
        }


        /**
         * Runs only when the object is garbage collected. An exception from disposing the billing
         * helper is logged at info level and not rethrown.
         */
        protected fun finalize() {
                disposables.clear()

                try {
                        billingHelper.dispose()
                } catch (e: Exception) {
                        Log.i(TAG, "Error disposing billingHelper", e)
                }
        }

        val membershipInfoFlow: Flowable<MembershipInfo>

        val membershipLevelFlow: Flowable<MembershipLevel>

        /**
         * Set only on debug paths: the stored-value read in setupMembershipLevel, setDebugMode and
         * buyProduct. It stays null in non-debug builds.
         */
        var debugModeCurrent: MembershipDebugMode? = null
                private set
        /**
         * Written only by the doOnNext in init, so it stays null until something subscribes to
         * membershipInfoFlow or a flow derived from it.
         */
        @Deprecated("Non-flowing value for old code, do not use")
        var membershipInfoCurrent: MembershipInfo? = null
                private set
        @Deprecated("Non-flowing value for old code, do not use")
        val membershipLevelCurrent: MembershipLevel?
        get() {
                return membershipInfoCurrent?.membershipLevel
        }


        val hasSubscription: Flowable<Boolean>

        @Deprecated("Non-flowing value for old code, do not use")
        var hasSubscriptionCurrent: Boolean = false
                private set

        val hasVipSubscription: Flowable<Boolean>

        @Deprecated("Non-flowing value for old code, do not use")
        var hasVipSubsctiptionCurrent: Boolean = false
                private set

        /**
         * Declared var but assigned once, in init.
         */
        var hasPurchasedApp: Flowable<Boolean>

        @Deprecated("Non-flowing value for old code, do not use")
        var hasPurchasedAppCurrent: Boolean = false
                private set

        init {
                // The second argument is passed as null.
                billingHelper.doAfterSetup(object : BillingClientHelper.SetupFinishedListener {
                        override fun onSetupFinished(didSucceed: Boolean, responseCode: Int?) {
                                // On success both loads are started and their results are ignored
                                // here; on failure the response code is only logged and no load
                                // starts from this listener.
                                if (didSucceed) {
                                        //Subscribed only for their side effects; results are aggregated in PurchaseEngine
                                        disposables.addAll(
                                            purchaseEngine.getPurchases().subscribe(),
                                            purchaseEngine.loadProductsFromBillingService().subscribe()
                                        )
                                } else {
                                        Log.e(TAG, "Problem setting up In-app Billing responseCode:$responseCode")
                                }
                        }
                }, null)

                // doOnNext sits after the shared replay, so it runs once per subscriber for each
                // emission. All four snapshots are refreshed from the same MembershipInfo each
                // time.
                membershipInfoFlow = setupMembershipLevel()
                    .doOnNext {
                            membershipInfoCurrent = it
                            hasPurchasedAppCurrent = it.membershipLevel.hasPurchased
                            hasSubscriptionCurrent = it.membershipLevel.isFullOrLegacySubscriber
                            hasVipSubsctiptionCurrent = it.membershipLevel.isVipSubscriber
                    }

                membershipLevelFlow =
                    membershipInfoFlow.map { it.membershipLevel }

                // distinctUntilChanged suppresses repeats; for example, going from SUBSCRIBER to
                // VIP_SUBSCRIBER emits nothing here, because both have hasPurchased true.
                hasPurchasedApp =
                    membershipInfoFlow
                        .map { it.membershipLevel.hasPurchased }
                        .distinctUntilChanged()

                hasSubscription =
                    membershipInfoFlow
                        .map { it.membershipLevel.isFullOrLegacySubscriber }
                        .distinctUntilChanged()

                hasVipSubscription =
                    membershipInfoFlow
                        .map { it.membershipLevel.isVipSubscriber }
                        .distinctUntilChanged()

                // Starts a restore at construction without waiting for the setup listener.
                disposables.add(
                    restorePurchases().subscribe()
                )
        }

        /**
         * The processor is a BehaviorProcessor, so a new subscriber gets the current mode at once.
         */
        fun getDebugModeFlow(): Flowable<MembershipDebugMode> {
                return debugPreferenceProcessor.distinctUntilChanged()
        }

        /**
         * Searches the engine's current product list, ignoring case; returns null if no product
         * matches.
         */
        fun getProductByCode(productCode: String) = purchaseEngine.currentProducts.find { it.code.equals(productCode, true) }

        fun getProductFetchState(): Flowable<PurchaseEngine.ProductFetchState> {
                return purchaseEngine.productFetchState
        }

        fun getProductObservable(): Flowable<List<Product>> {
                return purchaseEngine.productObservable
        }

        fun getRawPurchases(): Flowable<List<Purchase>> {
                return purchaseEngine.purchasesObservable
        }

        fun hasPurchasedCode(code: String): Boolean {
                return purchaseEngine.hasPurchasedCode(code)
        }

        /**
         * Products load first, then purchases, and only then is checkForPurchasedApp called. If
         * either load fails, the check is skipped and the error reaches the subscriber.
         */
        fun restorePurchases(): Completable =
            purchaseEngine.loadProductsFromBillingService()
                .flatMap { purchaseEngine.getPurchases() }
                .flatMapCompletable { appPurchaseStatusProvider.run { Completable.fromCallable { checkForPurchasedApp() } } }

        /**
         * Does nothing in non-debug builds. The override is emitted before it is saved, and apply
         * writes the preference asynchronously.
         */
        fun setDebugMode(mode: MembershipDebugMode) {
                if (isDebug) {
                        debugPreferenceProcessor.onNext(mode)
                        debugModeCurrent = mode

                        sharedPreferences.edit().putString(KEY_DEBUG_UNLOCKING, mode.value).apply()

                }
        }

        /**
         * Asks the engine to reload purchases and returns its list; the membership stream gets
         * changes through purchasesObservable.
         */
        fun updatePurchases(): Single<List<Purchase>> = purchaseEngine.getPurchases()

        companion object {
                private const val DLOG = false
                // The preference file opened lazily through preferenceProvider for the debug
                // override.
                private const val PREFERENCES_FILE = "license_prefs"

                // The key under which the debug override's value string is stored and read back
                // with MembershipDebugMode.parse.
                private const val KEY_DEBUG_UNLOCKING = "key_debug_iap_unlocking"

                private const val TAG = "MembershipManager"
        }
}
