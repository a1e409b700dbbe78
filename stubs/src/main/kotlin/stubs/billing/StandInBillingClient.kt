// Stand-in (see README, "Stand-ins"): the Play Store's billing service, a BillingClient that takes no payment.
package stubs.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the Play Store's billing service (see README, "Stand-ins"), which this machine does not have: a
 * BillingClient of the served billing library that takes no payment. It connects at once, lists every
 * product asked for (its SKU as title; a SKU and a subscription's one base plan priced at nothing), owns no purchase,
 * and answers a purchase flow with BILLING_UNAVAILABLE. Only a test's own call to [recordPurchase] gives it a purchase; the app's own signature
 * check still decides whether that purchase counts.
 */
class StandInBillingClient : BillingClient() {

    private var connected = false

    override fun isReady(): Boolean = connected

    override fun getConnectionState(): Int =
        if (connected) BillingClient.ConnectionState.CONNECTED else BillingClient.ConnectionState.DISCONNECTED

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK))
    }

    override fun endConnection() {
        connected = false
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val type = params.skuType
        val details = params.skusList.orEmpty().map { sku ->
            // priced at nothing: 0 in XXX, ISO 4217's code for "no currency"
            SkuDetails(JSONObject().put("productId", sku).put("type", type).put("title", sku)
                .put("price", "0.00").put("price_amount_micros", 0).put("price_currency_code", "XXX").toString())
        }
        listener.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.OK), details)
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val owned = synchronized(purchases) { purchases.filter { it.first == skuType }.map { it.second } }
        listener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK), owned)
    }

    // zza(): the product type asked for (the 7.1.1 library's only getter of it)
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        queryPurchasesAsync(params.zza(), listener)

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(result(owns(params.purchaseToken)))
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = owns(params.purchaseToken)
        synchronized(purchases) { purchases.removeAll { it.second.purchaseToken == params.purchaseToken } }
        listener.onConsumeResponse(result(code), params.purchaseToken)
    }

    override fun isFeatureSupported(feature: String): BillingResult = result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // zza(): the products asked for; a product's zza() is its id and zzb() its type (7.1.1 names)
        val details = (params.zza() as Iterable<*>).map {
            val product = it as QueryProductDetailsParams.Product
            val json = JSONObject().put("productId", product.zza()).put("type", product.zzb()).put("title", product.zza())
            // A subscription gets one base plan, renewing for ever each month or year (as its id names it), priced at
            // nothing like a SKU: 0.00 in XXX. Its amount is one micro, as a phase of 0 micros is a free trial's.
            if (product.zzb() == BillingClient.ProductType.SUBS) json.put("subscriptionOfferDetails", JSONArray().put(
                JSONObject().put("offerIdToken", "stand-in:" + product.zza()).put("pricingPhases", JSONArray().put(
                    JSONObject().put("formattedPrice", "0.00").put("priceAmountMicros", 1).put("priceCurrencyCode", "XXX")
                        .put("billingPeriod", if (".year" in product.zza()) "P1Y" else "P1M").put("recurrenceMode", 1)))))
            productDetailsOf(json.toString())
        }
        listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK), details)
    }

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), emptyList())

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), emptyList())

    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        listener.onBillingConfigResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null)

    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener): BillingResult =
        result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) =
        listener.onAlternativeBillingOnlyAvailabilityResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED))

    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) =
        listener.onAlternativeBillingOnlyTokenResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null)

    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener): BillingResult =
        result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) =
        listener.onExternalOfferAvailabilityResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED))

    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) =
        listener.onExternalOfferReportingDetailsResponse(result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED), null)

    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener): BillingResult =
        result(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)

    private fun owns(token: String): Int = synchronized(purchases) {
        if (purchases.any { it.second.purchaseToken == token }) BillingClient.BillingResponseCode.OK
        else BillingClient.BillingResponseCode.ITEM_NOT_OWNED
    }

    companion object {
        /** (sku type, purchase) pairs recorded by tests; shared by every client, as the store is. */
        private val purchases = mutableListOf<Pair<String, Purchase>>()

        /** For tests only: the store now owns [purchase] (of [skuType]), as if it had been bought. */
        fun recordPurchase(skuType: String, purchase: Purchase) {
            synchronized(purchases) { purchases += skuType to purchase }
        }

        /** For tests only: forgets every recorded purchase. */
        fun clearPurchases() {
            synchronized(purchases) { purchases.clear() }
        }

        /** ProductDetails has only a package-private constructor (from the store's JSON). */
        private fun productDetailsOf(json: String): ProductDetails =
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)

        private fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()
    }
}
