/*
 * Derives a user's membership from store purchases and exposes it as reactive streams.
 * Construction builds a BillingClientHelper and a PurchaseEngine that share the billing
 * connection. Both init blocks then ask the engine to load products and purchases, and the
 * subscriptions they start are held in one CompositeDisposable. subscriptionFromStore combines the
 * engine's product and purchase flowables, maps each purchased product code to a MembershipLevel
 * through the ProductCodeProvider sets, and wraps the results in a Subscription that answers
 * per-brand tier queries. In debug builds a mode is pushed through a BehaviorProcessor and saved
 * to preferences.
 */
package com.dalralix.subscriptions

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.android.billingclient.api.Purchase
import com.dalralix.subscriptions.billing.BillingClientHelper
import com.dalralix.subscriptions.billing.Product
import com.dalralix.subscriptions.billing.ProductCodeProvider
import com.dalralix.subscriptions.billing.PurchaseEngine

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.Locale

/**
 * keyProvider is called once, when billingHelper is built. preferenceProvider is used for this
 * class's own preferences file and is also handed to PurchaseEngine.
 */
class MembershipManager(
    context: Context,
    keyProvider: () -> CharArray,
    private val preferenceProvider: (String) -> SharedPreferences,
    private val productCodes: ProductCodeProvider,
    private val zombieLinkProvider: ZombieLinkProvider,
    private val isDebug: Boolean
) {
    companion object {
        private const val TAG = "MembershipManager"
        private const val DLOG = false

        private const val PREFERENCES_FILE = "license_prefs"
        /**
         * setDebugMode writes the chosen mode's value string under this key in PREFERENCES_FILE.
         */
        private const val KEY_DEBUG_UNLOCKING = "key_debug_iap_unlocking"

    }
    /**
     * Declaration order is meaningful: every helper below compares ordinals, so inserting a level
     * changes which ranges it falls into.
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
        UNIFIED_VIP_SUBSCRIBER("UNIFIED_VIP_SUBSCRIBER"),
        MARVEL_PRO("MARVEL_PRO");

        /**
         * True for every level except NONE, including MARVEL_PRO.
         */
        val hasPurchased: Boolean
            get() = ordinal > NONE.ordinal

        /**
         * Covers SUBSCRIBER through UNIFIED_VIP_SUBSCRIBER. For example VIP_SUBSCRIBER gives true,
         * while IAP_UNLOCK and MARVEL_PRO give false.
         */
        fun isFullOrLegacySubscriber(): Boolean {
            return ordinal >= SUBSCRIBER.ordinal && ordinal < MARVEL_PRO.ordinal
        }

        /**
         * Only VIP_SUBSCRIBER and UNIFIED_VIP_SUBSCRIBER pass.
         */
        fun isVipSubscriber(): Boolean {
            return ordinal >= VIP_SUBSCRIBER.ordinal && ordinal < MARVEL_PRO.ordinal
        }

        /**
         * MARVEL_PRO never passes, whatever the argument. MARVEL_PRO.isLevelGreaterOrEqualTo(NONE)
         * is false, while SUBSCRIBER.isLevelGreaterOrEqualTo(IAP_UNLOCK) is true.
         */
        fun isLevelGreaterOrEqualTo(level: MembershipLevel): Boolean {
            return ordinal >= level.ordinal && ordinal < MARVEL_PRO.ordinal
        }

    }

    enum class UnifiedSubscriptionStatus {
        NONE,
        STANDARD,
        VIP,
        LEGACY
    }

    data class ZombieLinkSubscriptionInfo(
        val status: UnifiedSubscriptionStatus,
        val origin: SubscriptionOrigin?,
        val brand: Subscription.Brand,
    ) {
        companion object {
            /**
             * Created on first access and then shared. It pairs NONE status with the ABELTOWN
             * brand and no origin.
             */
            val none: ZombieLinkSubscriptionInfo by lazy { ZombieLinkSubscriptionInfo(UnifiedSubscriptionStatus.NONE, null, Subscription.Brand.ABELTOWN) }
        }
    }

    interface ZombieLinkProvider {
        /**
         * Passed to PurchaseEngine when this manager is constructed.
         */
        val zombieLinkUserId: Maybe<String>
    }

    /**
     * Apart from USE_GOOGLE_PLAY, each value is the name of a MembershipLevel, which
     * toMembershipLevel relies on. MARVEL_PRO has no debug mode.
     */
    enum class MembershipDebugMode(val value: String) {
        USE_GOOGLE_PLAY("USE_GOOGLE_PLAY"),
        NONE(MembershipLevel.NONE.value),
        PREVIOUS_APP_PURCHASE(MembershipLevel.PREVIOUS_APP_PURCHASE.value),
        IAP_UNLOCK(MembershipLevel.IAP_UNLOCK.value),
        SUBSCRIBER(MembershipLevel.SUBSCRIBER.value),
        LEGACY_SUBSCRIBER(MembershipLevel.LEGACY_SUBSCRIBER.value),
        DISCOUNT_SUBSCRIBER(MembershipLevel.DISCOUNT_SUBSCRIBER.value),
        UNIFIED_SUBSCRIBER(MembershipLevel.UNIFIED_SUBSCRIBER.value),
        VIP_SUBSCRIBER(MembershipLevel.VIP_SUBSCRIBER.value),
        UNIFIED_VIP_SUBSCRIBER(MembershipLevel.UNIFIED_VIP_SUBSCRIBER.value);

        companion object {

            /**
             * valueOf matches the enum name exactly and is case-sensitive. "SUBSCRIBER" parses,
             * but "subscriber" or an empty string is logged and falls back to USE_GOOGLE_PLAY.
             */
            fun parse(value: String): MembershipDebugMode {
                return try {
                    valueOf(value)
                } catch (ia: IllegalArgumentException) {
                    Log.i(TAG, "IllegalArgumentException", ia)
                    USE_GOOGLE_PLAY
                }
            }

        }
        fun toMembershipLevel(): MembershipLevel? {
            // Looks up the level by the stored value string. This succeeds for every mode except
            // USE_GOOGLE_PLAY, which maps to null.
            return if (this != USE_GOOGLE_PLAY) MembershipLevel.valueOf(value) else null
        }
    }



    /**
     * Starts at USE_GOOGLE_PLAY and replays the latest mode to each new subscriber.
     */
    private val debugPreferenceProcessor = BehaviorProcessor.createDefault(MembershipDebugMode.USE_GOOGLE_PLAY)
    val debugModeFlow: Flowable<MembershipDebugMode>
        get() = debugPreferenceProcessor.distinctUntilChanged()
    /**
     * Stays null until setDebugMode runs in a debug build, even though the flow already starts at
     * USE_GOOGLE_PLAY.
     */
    var debugModeCurrent: MembershipDebugMode? = null
        private set

    @Suppress("DEPRECATION")
    @Deprecated("Non-flowing value for old code, do not use")
    var hasPurchasedAppCurrent = false
        private set
    @Suppress("DEPRECATION")
    @Deprecated("Non-flowing value for old code, do not use")
    var hasVipSubsctiptionCurrent = false
        private set
    @Suppress("DEPRECATION")
    @Deprecated("Non-flowing value for old code, do not use")
    var hasSubscriptionCurrent = false
        private set
    @Suppress("DEPRECATION")
    @Deprecated("Non-flowing value for old code, do not use")
    var membershipInfoCurrent: MembershipInfo? = null
        private set

    @Deprecated("Non-flowing value for old code, do not use", ReplaceWith("membershipInfoFlow"))
    val membershipLevelCurrent: MembershipLevel?
        @Suppress("DEPRECATION")
        get() {
            // Null whenever membershipInfoCurrent is null.
            return membershipInfoCurrent?.membershipLevel
        }

    /**
     * As a data class it compares all four fields. Subscription relies on this equality to drop
     * duplicate entries.
     */
    data class MembershipInfo(
        val membershipLevel: MembershipLevel, // level of membership
        val subscriptionPeriod: Product.Period?, // length of subscription, if applicable
        val expirationDate: Date?, // expiration date, if applicable
        val subscriptionOrigin: SubscriptionOrigin?
    ) {
        companion object {
            val none: MembershipInfo by lazy { MembershipInfo(MembershipLevel.NONE, null, null, null) }
        }

    }

    data class SubscriptionOrigin(
        val platform: Platform,
        val app: App
    ) {

        enum class Platform(val displayName: String) {
            ANDROID("Android"),
            IOS("iOS"),
            TEST("Test"),
            UNKNOWN("Unknown")
        }

        /**
         * Display names repeat across platforms. ZRA and ZRI share a name and differ only in which
         * platform they belong to.
         */
        enum class App(val displayName: String) {
            ZRA("Zombies, Run!"),
            FKA("Zombies, Run! 5k Training"),
            WA("The Walk"),
            ZRI("Zombies, Run!"),
            FKI("Zombies, Run! 5k Training"),
            WI("The Walk"),
            TEST("Test"),
            UNKNOWN("Unknown")
        }

        companion object {

            fun platformFromString(platform: String): Platform {
                // Lowercasing with a fixed locale makes the match case-insensitive, so "iOS" and
                // "IOS" both give IOS.
                return when (platform.lowercase(Locale.ENGLISH)) {
                    "android" -> Platform.ANDROID
                    "ios" -> Platform.IOS
                    "test" -> Platform.TEST
                    else -> Platform.UNKNOWN
                }
            }

            fun appFromIdString(appId: String): App {
                // The id is lowercased before matching, so "COM.DALRALIX.ZOMBIESRUN" gives ZRI.
                // Any id not listed gives UNKNOWN.
                return when (appId.lowercase(Locale.ENGLISH)) {
                    "com.dalralix.zombiesrunclient" -> App.ZRA
                    "com.dalralix.zombies5k" -> App.FKI
                    "setec" -> App.TEST
                    "com.dalralix.thewalk" -> App.WI
                    "com.dalralix.zombiesrun" -> App.ZRI
                    "com.dalralix.thewalk2" -> App.WA
                    "com.dalralix.zombies5ktraining" -> App.FKA
                    else -> App.UNKNOWN
                }
            }

            /**
             * The first stub gives the platform and the last gives the app, so
             * "ios:com.dalralix.zombiesrun" gives IOS and ZRI. With no colon both come from the
             * same string, e.g. "android" gives ANDROID and UNKNOWN; "" gives UNKNOWN for both.
             */
            fun fromOriginString(originString: String): SubscriptionOrigin {
                // Kotlin's split always returns at least one element, so the UNKNOWN fallbacks
                // below never apply. Middle stubs are ignored: "android:x:com.dalralix.thewalk2"
                // gives ANDROID and WA.
                val stubs = originString.lowercase(Locale.ENGLISH).split(":")
                val platform: Platform = stubs.firstOrNull()?.let {
                    platformFromString(it)
                } ?: Platform.UNKNOWN
                val app: App = stubs.lastOrNull()?.let {
                    appFromIdString(it)
                } ?: App.UNKNOWN
                return SubscriptionOrigin(platform, app)
            }
        }

    }

    /**
     * Fetched on first access. In this class only setDebugMode touches it.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        preferenceProvider(PREFERENCES_FILE)
    }

    /**
     * The key characters are converted into a String and passed to the billing helper.
     */
    private val billingHelper = BillingClientHelper(context, String(keyProvider()))

    /**
     * The engine shares billingHelper, so all purchase and product calls go through the connection
     * whose setup the first init block waits on.
     */
    private val purchaseEngine = PurchaseEngine(
        billingHelper,
        productCodes,
        preferenceProvider,
        zombieLinkProvider.zombieLinkUserId
    )
    /**
     * Property initializers and init blocks run in source order. This must stay above both init
     * blocks that add to it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Computed once from productCodes.appId. Every MembershipInfo built from store purchases
     * carries this origin.
     */
    private val thisAppOrigin: SubscriptionOrigin by lazy {
        SubscriptionOrigin(SubscriptionOrigin.Platform.ANDROID, SubscriptionOrigin.appFromIdString(productCodes.appId))
    }

    init {
        // Only a successful setup triggers the purchase and product fetches on the io scheduler. A
        // failure is just logged with its response code.
        billingHelper.doAfterSetup(object: BillingClientHelper.SetupFinishedListener {
            override fun onSetupFinished(didSucceed: Boolean, responseCode: Int?) {

                if (didSucceed) {
                    // The subscribe calls pass no callbacks, so the emitted values are not used
                    // here.
                    disposables.addAll(
                        purchaseEngine.getPurchases().subscribeOn( Schedulers.io()).subscribe(),
                        purchaseEngine.loadProductsFromBillingService().subscribeOn( Schedulers.io()).subscribe()
                    )

                } else {
                    Log.e(TAG, "Problem setting up In-app Billing responseCode:"+responseCode)
                }
            }}, null)
    }

    /**
     * Initialized after the first init block and built once. Every caller shares this same stream.
     */
    val subscriptionFromStore: Flowable<Subscription> = getSubscriptionsFromStore()

    // Maps every purchased product to a membership, highest level first
    private fun getSubscriptionsFromStore(): Flowable<Subscription> {
        // combineLatest emits nothing until both the product and purchase streams have emitted.
        // After that it rebuilds the whole Subscription whenever either one changes.
        return Flowable.combineLatest(
            purchaseEngine.getProductObservable(),
            purchaseEngine.getPurchasesObservable(),
            BiFunction<List<Product>, List<Purchase>, Subscription> { products, purches ->
                Subscription(
                    *purches.map {
                        // A single purchase can list several product ids. Each id becomes one
                        // MembershipInfo, and flatten merges them across purchases.
                        it.products.map { prodId ->
                            val prodCode = PurchaseEngine.makeCodeFromProductId(prodId, productCodes.skuStub).lowercase(Locale.ENGLISH)
                            // The expiry is the product's purchase period added to the purchase
                            // time. It is null if the product is not yet in the list or has no
                            // period.
                            val expDate = products.firstOrNull {
                                it.code.equals(prodCode, ignoreCase = true)
                            }?.purchasePeriod?.addPeriod(it.purchaseTime)
                            // This repeats the same lookup to get the period itself, which is also
                            // null when the product is missing.
                            val period = products.firstOrNull{
                                it.code.equals(prodCode, ignoreCase = true)
                            }?.purchasePeriod


                            // The first matching set wins. A code listed as both VIP and legacy
                            // becomes VIP_SUBSCRIBER. Codes matching no set yield
                            // MembershipInfo.none, which still enters the Subscription.
                            when {
                                productCodes.vipSubscriptionCodes.contains(prodCode) -> MembershipInfo(MembershipLevel.VIP_SUBSCRIBER, period, expDate, thisAppOrigin)
                                productCodes.legacySubscriptionCodes.contains(prodCode) -> MembershipInfo(MembershipLevel.LEGACY_SUBSCRIBER, period, expDate, thisAppOrigin)
                                productCodes.discountSubscriptionCodes.contains(prodCode) -> MembershipInfo(MembershipLevel.DISCOUNT_SUBSCRIBER, period, expDate, thisAppOrigin)
                                productCodes.allZombiesRunSubscriptionCodes.contains(prodCode) -> MembershipInfo(MembershipLevel.SUBSCRIBER, period, expDate, thisAppOrigin)
                                productCodes.allInAppPurchaseCodes.contains(prodCode) -> MembershipInfo(MembershipLevel.IAP_UNLOCK, period, expDate, thisAppOrigin)
                                productCodes.allMarvelSubscriptionCodes.contains(prodCode) -> MembershipInfo(MembershipLevel.MARVEL_PRO, period, expDate, thisAppOrigin)
                                else -> MembershipInfo.none
                            }
                        }

                    } .flatten()
                        .sortedByDescending { it.membershipLevel.ordinal}
                        .toTypedArray()
                )
            }).defaultIfEmpty(Subscription())
    }

    class Subscription(vararg args: MembershipInfo) {
        /**
         * mutableSetOf keeps insertion order, which here is highest level first. It drops entries
         * that are equal in all four fields, so two identical infos count once.
         */
        private var subscriptionSet: MutableSet<MembershipInfo> = mutableSetOf(*args)

        enum class SubscriptionLevel {
            NONE,
            PRO,
            LEGACY,
            VIP
        }

        enum class Brand {
            ABELTOWN,
            NEW_ADVENTURES,
            MARVEL
        }

        /**
         * NONE belongs to no tier, so NONE entries never appear in brand queries. MARVEL_PRO
         * counts as pro but only for the MARVEL brand.
         */
        private val marvelProTier = setOf(MembershipLevel.MARVEL_PRO)
        private val zrProTier = setOf(
            MembershipLevel.SUBSCRIBER,
            MembershipLevel.LEGACY_SUBSCRIBER,
            MembershipLevel.DISCOUNT_SUBSCRIBER,
            MembershipLevel.UNIFIED_SUBSCRIBER
        )

        private val zrLegacyTier = setOf(
            MembershipLevel.PREVIOUS_APP_PURCHASE,
            MembershipLevel.IAP_UNLOCK
        )
        private val zrVipTier = setOf(
            MembershipLevel.VIP_SUBSCRIBER,
            MembershipLevel.UNIFIED_VIP_SUBSCRIBER
        )
        private val proTier = marvelProTier + zrProTier
        private val legacyTier = zrLegacyTier
        private val vipTier = zrVipTier
        private val zrTier = legacyTier + zrProTier + vipTier

        private val marvelTier = marvelProTier

        /**
         * ABELTOWN and NEW_ADVENTURES share zrTier, so they always get the same subscriptions.
         */
        private val brandTier: (Brand) -> Set<MembershipLevel> = { brand: Brand ->
            when (brand) {
                Brand.MARVEL -> marvelTier
                Brand.NEW_ADVENTURES -> zrTier
                Brand.ABELTOWN -> zrTier
            }
        }

        /**
         * An info equal to one already held is not added again.
         */
        fun add(membership: MembershipInfo) {
            if (!subscriptionSet.contains(membership)) {
                subscriptionSet.add(membership)
            }
        }

        fun getBrandSubscriptions(brand: Brand): Set<MembershipInfo> {
            return subscriptionSet.filter { brandTier(brand).contains(it.membershipLevel) }.toSet()
        }

        fun getBrandPrioritySubscription(brand: Brand): MembershipInfo? {
            // The highest ordinal wins. An ABELTOWN set holding IAP_UNLOCK and SUBSCRIBER returns
            // the SUBSCRIBER entry, and a set with no matching level returns null.
            return getBrandSubscriptions(brand).maxByOrNull { it.membershipLevel.ordinal }
        }

        fun getPrioritySubscriptionsForAllBrands(): Set<MembershipInfo> {
            // ABELTOWN and NEW_ADVENTURES pick the same entry, and toSet collapses them, so the
            // result holds at most two infos.
            return Brand.values().mapNotNull { getBrandPrioritySubscription(it) }.toSet()
        }

        fun getBrandSubscriptionLevel(brand: Brand): SubscriptionLevel {
            val prioritySub = getBrandPrioritySubscription(brand)?.membershipLevel
            // The tiers are disjoint, so checking pro first changes nothing. Because priority
            // means the highest ordinal, holding both SUBSCRIBER and VIP_SUBSCRIBER gives VIP.
            return when {
                prioritySub !=null && proTier.contains(prioritySub) -> SubscriptionLevel.PRO
                prioritySub !=null && legacyTier.contains(prioritySub) -> SubscriptionLevel.LEGACY
                prioritySub !=null && vipTier.contains(prioritySub) -> SubscriptionLevel.VIP
                else -> SubscriptionLevel.NONE
            }
        }

        /**
         * These are member extensions, so they can only be called where a Subscription is the
         * receiver in scope.
         */
        fun MembershipInfo.isPro(): Boolean =
            proTier.contains(this.membershipLevel)

        fun MembershipInfo.isLegacy(): Boolean =
            legacyTier.contains(this.membershipLevel)

        fun MembershipInfo.isVip(): Boolean =
            vipTier.contains(this.membershipLevel)
    }

    fun getProductByCode(productCode: String): Product? {
        // Matches case-insensitively against the engine's current product list. It returns null if
        // products have not loaded yet or the code is absent.
        return purchaseEngine.getCurrentProducts().firstOrNull {
            it.code.equals(productCode, ignoreCase = true)
        }
    }

    val productFetchState: Flowable<PurchaseEngine.ProductFetchState>
        get() = purchaseEngine.getProductFetchState()

    val productObservable: Flowable<List<Product>>
        get() = purchaseEngine.getProductObservable()

    val rawPurchases: Flowable<List<Purchase>>
        get() = purchaseEngine.getPurchasesObservable()

    fun hasPurchasedCode(code: String): Boolean {
        return purchaseEngine.hasPurchasedCode(code)
    }

    fun buyProduct(activity: Activity, product: Product): Completable {
        // ignoreElement drops the value the engine emits, so callers only learn whether the
        // purchase flow completed or failed.
        return purchaseEngine.buyProduct(activity, product).ignoreElement()
    }

    fun updatePurchases(): Single<List<Purchase>> {
        return purchaseEngine.getPurchases()
    }

    fun restorePurchases(): Completable {
        // flatMap makes the purchase query start only after products have loaded successfully. An
        // error in loading skips it.
        return purchaseEngine.loadProductsFromBillingService().flatMap {
            purchaseEngine.getPurchases()
        }.ignoreElement()
    }

    /**
     * Runs at construction, after every property above, without waiting for the setup listener.
     * Products and purchases can therefore be requested by both init blocks.
     */
    init {
        disposables.add(
            restorePurchases().subscribeOn( Schedulers.io()).subscribe()
        )
    }

    fun setDebugMode(mode: MembershipDebugMode) {
        // Outside debug builds this does nothing: no emission, no stored mode, no preference
        // write.
        if (isDebug) {
            debugPreferenceProcessor.onNext(mode)
            debugModeCurrent = mode
            // apply saves asynchronously, and the flow has already emitted before the write lands.
            sharedPreferences.edit().putString(KEY_DEBUG_UNLOCKING, mode.value).apply()
        }
    }

    /**
     * A private finalize is Kotlin's way of overriding Object.finalize, so this runs only when the
     * garbage collector reclaims the manager. It clears the subscriptions first, then disposes the
     * helper, logging and swallowing any exception.
     */
    private fun finalize() {
        disposables.clear()
        try {
            billingHelper.dispose()
        } catch (ex: Exception) {
            Log.i(TAG, "Error disposing billingHelper", ex)
        }
    }

}
