/*
 * Builds the view state for a membership screen as RxJava flows derived from a MembershipManager.
 * The constructor reads three deduplicated upstream streams (membership level, product list and
 * product fetch state) and maps or combines them into the carousel, header text, purchase buttons,
 * restore rows and a Play error flag. Nothing is subscribed here: each flow only does work once
 * the screen subscribes to it. Companion-app entries check at construction whether each app is
 * installed, which picks their button text, and their listeners either launch the app or open its
 * store page. Purchase button models carry their own listener, which buys through the manager
 * unless the product code is already owned.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.Product
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.PurchaseEngine.ProductFetchState
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.managers.subscriptions.SubscriptionCodes
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.combineLatest

class MembershipScreenModel(
    val context: Context,
    val mebershipManager: MembershipManager,
    discountAvailable: Boolean) {

    /**
     * One carousel slide. Title, message and image are fixed, while the app fields are mutable so
     * a second mapping pass can attach companion-app details after construction; null app fields
     * mean the slide has no app link.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class CarouselModel(
        val title: String,
        val message: String,
        @DrawableRes val image: Int,
        @StringRes var appTitle: Int?,
        @StringRes var appMessage: Int?,
        @DrawableRes var appIcon: Int?,
        var clickListener: View.OnClickListener?)

    /**
     * Every instance built below pairs a null text with View.GONE and a real string with
     * View.VISIBLE.
     */
    class AboveTextModel(
        @StringRes val text: Int?,
        val visibility: Int)

    /**
     * A null listener marks a row that only displays text and cannot be tapped, as used for the
     * "checking" state.
     */
    class RestoreModel(
        @StringRes val text: Int,
        val clickListener: View.OnClickListener?)

    /**
     * Binds one purchasable product to its button text. The manager is passed in so the click
     * listener can check ownership and start the purchase without reaching back into the screen
     * model.
     */
    class PurchaseButtonModel(
        val product: Product,
        val mebershipManager: MembershipManager,
        @StringRes val accentText: Int?,
        val isAnnual: Boolean) {

        /**
         * Ownership is checked by product code before buying, so an owned product only shows a
         * snackbar; the product is formatted into the message through its string form.
         */
        val purchaseClickListener = View.OnClickListener { view ->
            if (mebershipManager.hasPurchasedCode(product.code)) {
                Snackbar.make(
                    view,
                    String.format(
                        view.context.getString(R.string.subs_product_already_owned),
                        product),
                    Snackbar.LENGTH_SHORT).show()
            } else {
                // buyProduct needs an Activity, so the button must sit in a view whose context is
                // the hosting Activity itself.
                val purchaseActivity = view.context as Activity

                // A successful result is ignored. Errors are logged and, when they carry a
                // message, also shown as a toast.
                mebershipManager.buyProduct(purchaseActivity, product)
                    .subscribe({}, {
                        Log.e("MembershipScreenModel", "An error occurred during purchase", it)
                        // An error with a null message is logged only, with no toast.
                        it.message?.let { msg ->
                            Toast.makeText(view.context, msg, Toast.LENGTH_SHORT).show()
                        }
                    })
            }
        }

        /**
         * isAnnual is decided by the caller, which checks whether the product code contains
         * "year".
         */
        val title = if (isAnnual) R.string.purchase_annual else R.string.purchase_monthly
        val unit = if (isAnnual) R.string.purchase_unit_annual else R.string.purchase_unit_monthly
    }

    /**
     * These four fields are set once in init, so the install check is not rerun if an app is
     * installed or removed while this model lives.
     */
    val walkAppOpenText: Int
    val walkAppClickListener: View.OnClickListener
    val fiveKAppOpenText: Int
    val fiveKAppClickListener: View.OnClickListener

    val carouselModelFlow: Flowable<List<CarouselModel>>
    /**
     * Images are picked by slide index, so each title array used below must have at most six
     * entries, and its matching message array at least as many entries as its titles.
     */
    private val imagesIds = listOf(
        R.drawable.zr8_membership_carousel_1,
        R.drawable.zr8_membership_carousel_2,
        R.drawable.zr8_membership_carousel_3,
        R.drawable.zr8_membership_carousel_4,
        R.drawable.zr8_membership_carousel_5,
        R.drawable.zr8_membership_carousel_6)

    val subscribedAppsAreVisibleFlow: Flowable<Boolean>
    val aboveTextVisibilityFlow: Flowable<AboveTextModel>
    val purchaseButtonModelFlow: Flowable<List<PurchaseButtonModel>>
    val restoreModelFlow: Flowable<List<RestoreModel>>
    val showPlayErrorFlow: Flowable<Boolean>

    init {
        walkAppOpenText =
            if (context.packageManager.getLaunchIntentForPackage("com.dalralix.thewalk2") == null) {
                R.string.view_store
            } else {
                R.string.open_app
            }

        walkAppClickListener = View.OnClickListener { view ->
            openForAppOrGooglePlay(view.context, "com.dalralix.thewalk2")
        }

        fiveKAppOpenText =
            if (context.packageManager.getLaunchIntentForPackage("com.dalralix.zombies5ktraining") == null) {
                R.string.view_store
            } else {
                R.string.open_app
            }

        fiveKAppClickListener = View.OnClickListener { view ->
            openForAppOrGooglePlay(view.context, "com.dalralix.zombies5ktraining")
        }

        // distinctUntilChanged stops repeated equal emissions from rebuilding models that would
        // come out the same.
        val membershipLevelFlow = mebershipManager.membershipLevelFlow.distinctUntilChanged()
        val productFlow = mebershipManager.getProductObservable().distinctUntilChanged()
        val productFetchState = mebershipManager.getProductFetchState().distinctUntilChanged()

        carouselModelFlow =
            membershipLevelFlow
                .map { membershipLevel ->
                    when {
                        // The order of the branches matters: full-or-legacy subscribers are
                        // matched before the PREVIOUS_APP_PURCHASE check is reached.
                        membershipLevel.isFullOrLegacySubscriber -> {
                            // The message array is fetched again for each title, and index i pairs
                            // each title with the message at the same position.
                            context.resources?.getStringArray(R.array.membership_carousel_pro_titles)?.toList()
                                ?.mapIndexed { i, title ->
                                    CarouselModel(
                                        title,
                                        context.resources.getStringArray(R.array.membership_carousel_pro_messages).toList()[i],
                                        imagesIds[i],
                                        null, null, null, null)
                                } ?: emptyList()
                        }
                        membershipLevel == MembershipLevel.PREVIOUS_APP_PURCHASE -> {
                            context.resources?.getStringArray(R.array.membership_carousel_legacy_titles)?.toList()
                                ?.mapIndexed { i, title ->
                                    CarouselModel(
                                        title,
                                        context.resources.getStringArray(R.array.membership_carousel_legacy_messages).toList()[i],
                                        imagesIds[i],
                                        null, null, null, null)
                                } ?: emptyList()
                        }
                        else -> {
                            context.resources?.getStringArray(R.array.membership_carousel_none_titles)?.toList()
                                ?.mapIndexed { i, title ->
                                    CarouselModel(
                                        title,
                                        context.resources.getStringArray(R.array.membership_carousel_none_messages).toList()[i],
                                        imagesIds[i],
                                        null, null, null, null)
                                } ?: emptyList()
                        }
                    }
                }.map {
                    // The fourth and fifth slides advertise the companion apps
                    it.mapIndexed { i, carouselModel ->
                        if (i == 3) {
                            // Models are changed in place, so the same instances built by the
                            // first map carry the app fields onward.
                            carouselModel.appTitle = R.string.app_title_the_walk
                            carouselModel.appMessage = walkAppOpenText
                            carouselModel.appIcon = R.drawable.icon_walk
                            carouselModel.clickListener = walkAppClickListener
                        } else if (i == 4) {
                            carouselModel.appTitle = R.string.app_title_5k
                            carouselModel.appMessage = fiveKAppOpenText
                            carouselModel.appIcon = R.drawable.icon_fivek
                            carouselModel.clickListener = fiveKAppClickListener
                        }

                        // Slides other than the fourth and fifth pass through unchanged, and a
                        // list shorter than four slides gets no app links.
                        carouselModel
                    }
                }

        // The companion-app section is shown only to full or legacy subscribers.
        subscribedAppsAreVisibleFlow =
            membershipLevelFlow.map { membershipLevel ->
                membershipLevel.isFullOrLegacySubscriber
            }

        aboveTextVisibilityFlow =
            membershipLevelFlow
                .map { membershipLevel ->
                    when {
                        membershipLevel.isFullOrLegacySubscriber -> {
                            AboveTextModel(R.string.unified_subscription_header, View.VISIBLE)
                        }
                        // The discount text appears only for NONE with a discount. IAP_UNLOCK and
                        // PREVIOUS_APP_PURCHASE fall to the else branch and hide the text.
                        membershipLevel == MembershipLevel.NONE -> {
                            if (discountAvailable) {
                                AboveTextModel(R.string.discount_message, View.VISIBLE)
                            } else {
                                AboveTextModel(null, View.GONE)
                            }
                        }
                        else -> {
                            AboveTextModel(null, View.GONE)
                        }
                    }
                }

        // combineLatest emits nothing until both the level and the products have emitted once;
        // after that, a change to either one rebuilds the buttons.
        purchaseButtonModelFlow = Flowables.combineLatest(membershipLevelFlow, productFlow) {
            membershipLevel, products ->

            membershipLevel to products
        }
            .map { (membershipLevel, products) ->
            when (membershipLevel) {
                MembershipLevel.PREVIOUS_APP_PURCHASE -> {
                    // Previous-app purchasers see only the "legacy.year" product, and because its
                    // code contains "year" its button is annual with the standard accent.
                    products.filter { it.code == "legacy.year" }.map {
                        val isAnnual = it.code.contains("year")

                        PurchaseButtonModel(
                            it,
                            mebershipManager,
                            R.string.purchase_accent,
                            isAnnual)
                    }
                }
                MembershipLevel.NONE,
                MembershipLevel.IAP_UNLOCK -> {
                    (
                        if (discountAvailable) {
                            // Whether a discount is available decides which set of codes is
                            // offered to NONE and IAP_UNLOCK users.
                            products.filter { it.code in SubscriptionCodes.DISCOUNT_SUBSCRIPTION_CODES }
                        } else {
                            products.filter { it.code in SubscriptionCodes.STANDARD_SUBSCRIPTION_CODES }
                        }
                    )
                    .map {
                        val isAnnual = it.code.contains("year")

                        PurchaseButtonModel(
                            it,
                            mebershipManager,
                            when {
                                // Example: "specialdiscount.year.2019" gets the discount accent.
                                // Any other code containing "year" gets the standard accent, and a
                                // monthly code gets no accent.
                                it.code == "specialdiscount.year.2019" -> R.string.purchase_accent_discount
                                isAnnual -> R.string.purchase_accent
                                else -> null
                            },
                            isAnnual)
                    }
                }
                else -> {
                    // All other levels, such as current subscribers, get no purchase buttons.
                    emptyList()
                }
            }
        }

        val restorePurchasesClickListener = View.OnClickListener {
            // The restore result is not used here.
            mebershipManager.restorePurchases().subscribe()
        }

        val legacyClickListener = View.OnClickListener { view ->
            val googlePlayStoreLink = "https://play.google.com/store/apps/details?id=com.dalralix.zombiesrun"

            val storeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayStoreLink))
            // The store page opens only if some activity can handle the intent; otherwise the
            // click does nothing.
            if (storeIntent.resolveActivity(view.context.packageManager) != null) {
                this.context.startActivity(storeIntent)
            }
        }

        // Rebuilt whenever either the membership level or the fetch state changes.
        restoreModelFlow =
            membershipLevelFlow
                .combineLatest(productFetchState)
                .map { (membershipLevel, productFetchState) ->
                    val list = mutableListOf<RestoreModel>()

                    // Full or legacy subscribers get an empty list, so no restore rows are shown.
                    if (!membershipLevel.isFullOrLegacySubscriber) {
                        if (membershipLevel == MembershipLevel.NONE) {
                            list += RestoreModel(
                                R.string.subs_restore_legacy_description,
                                legacyClickListener)
                        }

                        // While products are loading, a non-tappable checking row replaces the
                        // restore action. Example: NONE with FETCHING gives [legacy row, checking
                        // row], and NONE with a finished fetch gives [legacy row, restore row].
                        if (productFetchState == ProductFetchState.FETCHING ||
                            productFetchState == ProductFetchState.WAITING_FOR_GOOGLE_PLAY) {

                            list += RestoreModel(R.string.subs_restore_purchases_checking, null)
                        } else {
                            list += RestoreModel(
                                R.string.subs_restore_purchases_description,
                                restorePurchasesClickListener)
                        }
                    }

                    list
                }

        showPlayErrorFlow =
            productFetchState.map { productFetchState ->
                when (productFetchState) {
                    // Every failure state, plus UNKNOWN, shows the Play error; all remaining
                    // states hide it.
                    ProductFetchState.DEVELOPER_ERROR,
                    ProductFetchState.FAILED_BILLING_SERVICE_NOT_AVAILABLE,
                    ProductFetchState.FAILED_GOOGLE_PLAY_ERROR,
                    ProductFetchState.FAILED_OTHER,
                    ProductFetchState.UNKNOWN -> true
                    else -> false
                }
            }
    }

    /**
     * Launches the installed app if it has a launch intent, otherwise opens its Play Store
     * listing.
     */
    private fun openForAppOrGooglePlay(context: Context, packageName: String) {
        val intent =
            context.packageManager.getLaunchIntentForPackage(packageName)

        if (intent != null) {
            // NEW_TASK lets the launch work even when the context passed in is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            try {
                // Tries the market scheme first, which the Play Store app handles.
                context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details")
                        .buildUpon()
                        .appendQueryParameter("id", packageName)
                        .build()))
            } catch (e: ActivityNotFoundException) {
                // If no app handles the market scheme, the same package id is opened as a web
                // store page instead.
                context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details")
                        .buildUpon()
                        .appendQueryParameter("id", packageName)
                        .build()))
            }
        }
    }
}
