/*
 * Turns a MembershipState into the MembershipViewState that the membership screen renders, and
 * turns each ExtendedProduct into a MembershipPricingScheme. mapToViewState works out its flags
 * from the selected brand, the subscription level and the product list. It maps every product
 * through mapToPricingScheme and picks a fixed list of unlock items for each brand and level pair.
 * mapToPricingScheme marks the selected product by id and, for annual products, formats an average
 * monthly price. loadImage wraps an NcsAsset in a composable lambda, so the view state holds an
 * image that is drawn later with the caller's modifier and scale.
 */
package com.dalralix.membership

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.Brand
import com.dalralix.subscriptions.billing.Product
import com.dalralix.uitheme.MembershipPricingScheme
import com.dalralix.uitheme.MembershipUnlockItem
import com.dalralix.uitheme.MembershipViewState
import com.dalralix.uitheme.UnlockItemImage
import com.dalralix.uitheme.zrxDarkCharcoal
import com.dalralix.uitheme.zrxHeroMainContent
import com.dalralix.uitheme.zrxVipSalesBullets
import com.selbevo.uitheme.R
import java.text.NumberFormat
import java.util.Currency

/**
 * Every field comes from the receiver alone. With an empty product list, any() is false, so the
 * button reads start_free_trial. all() is true, so canAttemptToStartFreeTrial is true, and
 * showSubscriptionInfo is true through products.isEmpty(). With a non-empty list, the button text
 * and canAttemptToStartFreeTrial always disagree: one product without trial support gives
 * continue_global and false. remainingFreeTrialDays is dropped at level NONE. viewStyle is a
 * lambda, so MaterialTheme.typography is read only when the view invokes it, not during this
 * mapping.
 */
public fun MembershipState.mapToViewState(): MembershipViewState {
    // The when below is tested top to bottom, and the first matching brand and level pair wins.
    // Pairs with no branch, such as MARVEL with VIP or LEGACY, reach else and show no unlock
    // items.
    return MembershipViewState(
        showRestorePurchasesDialog = showRestorePurchasesDialog,
        isRestoringPurchases = isRestoringPurchases,
        restorePurchasesResult = restorePurchasesResult,
        continueButtonText = if (products.any { !it.product.supportsFreeTrial }) R.string.continue_global else R.string.start_free_trial,
        showBrandLogo = !isUnified,
        showSubscriptionInfo = (selectedBrand == Brand.ABELTOWN && subscriptionLevel == SubscriptionLevel.VIP) ||
            (selectedBrand == Brand.MARVEL && subscriptionLevel == SubscriptionLevel.PRO) ||
            products.isEmpty(),
        canAttemptToStartFreeTrial = products.all { it.product.supportsFreeTrial },
        remainingFreeTrialDays = if (subscriptionLevel == SubscriptionLevel.NONE) null else remainingFreeTrialDays?.toString(),
        viewStyle = if (selectedBrand == Brand.ABELTOWN && subscriptionLevel == SubscriptionLevel.VIP) {
            { MaterialTheme.typography.zrxVipSalesBullets }
        } else {
            { MaterialTheme.typography.zrxHeroMainContent }
        },
        brandLogoImage = brandLogo?.loadImage(),
        pricingSchemes = products.map { pricing ->
            pricing.mapToPricingScheme(
                selectedProductId = selectedProductId,
                isUnified = isUnified
            )
        },
        unlockItems = when {
            // Marvel with no subscription: all four tiles use the "unlock" wording.
            selectedBrand == Brand.MARVEL && subscriptionLevel == SubscriptionLevel.NONE -> listOf(
                MembershipUnlockItem(
                    id = "xmen",
                    image = UnlockItemImage(R.drawable.x_men_colour),
                    labelResource = R.string.xmen_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "thor",
                    image = UnlockItemImage(R.drawable.thor_silver),
                    labelResource = R.string.thor_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "virtualRaces",
                    image = UnlockItemImage(R.drawable.strange_purple),
                    labelResource = R.string.marvel_virtual_races,
                ),
                MembershipUnlockItem(
                    id = "hero",
                    image = UnlockItemImage(R.drawable.hulk_green),
                    labelResource = R.string.generic_item_description_unlock,
                ),
            )
            // Marvel PRO keeps the same four tiles and order. Only xmen and virtualRaces switch to
            // their "unlocked" labels, while thor and hero keep the "unlock" text.
            selectedBrand == Brand.MARVEL && subscriptionLevel == SubscriptionLevel.PRO -> listOf(
                MembershipUnlockItem(
                    id = "xmen",
                    image = UnlockItemImage(R.drawable.x_men_colour),
                    labelResource = R.string.xmen_item_description_unlocked,
                ),
                MembershipUnlockItem(
                    id = "thor",
                    image = UnlockItemImage(R.drawable.thor_silver),
                    labelResource = R.string.thor_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "virtualRaces",
                    image = UnlockItemImage(R.drawable.strange_purple),
                    labelResource = R.string.marvel_virtual_races_unlocked,
                ),
                MembershipUnlockItem(
                    id = "hero",
                    image = UnlockItemImage(R.drawable.hulk_green),
                    labelResource = R.string.generic_item_description_unlock,
                )
            )
            // Abeltown with no subscription lists five tiles. Only this branch gives the ventures
            // logo a 4.dp padding inside its dark charcoal container. Only fivek and walk carry a
            // packageName, and the same holds in every Abeltown branch.
            selectedBrand == Brand.ABELTOWN && subscriptionLevel == SubscriptionLevel.NONE -> listOf(
                MembershipUnlockItem(
                    id = "zr",
                    image = UnlockItemImage(R.drawable.zr_icon),
                    labelResource = R.string.zr_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "interval",
                    image = UnlockItemImage(R.drawable.levelup_interval_training),
                    labelResource = R.string.interval_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "ventures",
                    image = UnlockItemImage(
                        R.drawable.brand_selection_na_logo,
                        containerColor = Color.zrxDarkCharcoal,
                        padding = 4.dp,
                    ),
                    labelResource = R.string.venture_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "fivek",
                    packageName = "com.dalralix.zombies5ktraining",
                    image = UnlockItemImage(R.drawable.icon_fivek),
                    labelResource = R.string.fivek_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "walk",
                    packageName = "com.dalralix.thewalk2",
                    image = UnlockItemImage(R.drawable.icon_walk),
                    labelResource = R.string.tw_item_description_unlock,
                ),
            )
            // LEGACY swaps the interval tile for radio and uses the legacy label variants for zr,
            // radio, fivek and walk. Ventures keeps the charcoal container, without the padding
            // used at level NONE.
            selectedBrand == Brand.ABELTOWN && subscriptionLevel == SubscriptionLevel.LEGACY -> listOf(
                MembershipUnlockItem(
                    id = "zr",
                    image = UnlockItemImage(R.drawable.zr_icon),
                    labelResource = R.string.zr_item_description_unlocked_legacy,
                ),
                MembershipUnlockItem(
                    id = "radio",
                    image = UnlockItemImage(R.drawable.levelup_radio_mode),
                    labelResource = R.string.radio_item_description_legacy_unlock,
                ),
                MembershipUnlockItem(
                    id = "ventures",
                    image = UnlockItemImage(
                        R.drawable.brand_selection_na_logo,
                        containerColor = Color.zrxDarkCharcoal,
                    ),
                    labelResource = R.string.venture_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "fivek",
                    packageName = "com.dalralix.zombies5ktraining",
                    image = UnlockItemImage(R.drawable.icon_fivek),
                    labelResource = R.string.fivek_item_description_legacy_unlock,
                ),
                MembershipUnlockItem(
                    id = "walk",
                    packageName = "com.dalralix.thewalk2",
                    image = UnlockItemImage(R.drawable.icon_walk),
                    labelResource = R.string.tw_item_description_legacy_unlock,
                ),
            )
            // VIP replaces radio with the vr training plans tile. zr, vr and walk show "unlocked"
            // labels, while fivek still uses its legacy label.
            selectedBrand == Brand.ABELTOWN && subscriptionLevel == SubscriptionLevel.VIP -> listOf(
                MembershipUnlockItem(
                    id = "zr",
                    image = UnlockItemImage(R.drawable.zr_icon),
                    labelResource = R.string.zr_item_description_unlocked,
                ),
                MembershipUnlockItem(
                    id = "vr",
                    image = UnlockItemImage(R.drawable.levelup_training_plans_mode),
                    labelResource = R.string.vr_item_description_unlocked,
                ),
                MembershipUnlockItem(
                    id = "ventures",
                    image = UnlockItemImage(
                        R.drawable.brand_selection_na_logo,
                        containerColor = Color.zrxDarkCharcoal,
                    ),
                    labelResource = R.string.venture_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "fivek",
                    packageName = "com.dalralix.zombies5ktraining",
                    image = UnlockItemImage(R.drawable.icon_fivek),
                    labelResource = R.string.fivek_item_description_legacy_unlock,
                ),
                MembershipUnlockItem(
                    id = "walk",
                    packageName = "com.dalralix.thewalk2",
                    image = UnlockItemImage(R.drawable.icon_walk),
                    labelResource = R.string.tw_item_description_unlocked,
                ),
            )
            // PRO moves vr to the front with the upgrade label and keeps the other four tiles as
            // in VIP.
            selectedBrand == Brand.ABELTOWN && subscriptionLevel == SubscriptionLevel.PRO -> listOf(
                MembershipUnlockItem(
                    id = "vr",
                    image = UnlockItemImage(R.drawable.levelup_training_plans_mode),
                    labelResource = R.string.vr_item_description_upgrade_unlock,
                ),
                MembershipUnlockItem(
                    id = "zr",
                    image = UnlockItemImage(R.drawable.zr_icon),
                    labelResource = R.string.zr_item_description_unlocked,
                ),
                MembershipUnlockItem(
                    id = "ventures",
                    image = UnlockItemImage(
                        R.drawable.brand_selection_na_logo,
                        containerColor = Color.zrxDarkCharcoal,
                    ),
                    labelResource = R.string.venture_item_description_unlock,
                ),
                MembershipUnlockItem(
                    id = "fivek",
                    packageName = "com.dalralix.zombies5ktraining",
                    image = UnlockItemImage(R.drawable.icon_fivek),
                    labelResource = R.string.fivek_item_description_legacy_unlock,
                ),
                MembershipUnlockItem(
                    id = "walk",
                    packageName = "com.dalralix.thewalk2",
                    image = UnlockItemImage(R.drawable.icon_walk),
                    labelResource = R.string.tw_item_description_unlocked,
                ),
            )
            else -> listOf()
        }
    )
}

/**
 * Builds one pricing card. isSelected is true only for the product whose productId equals
 * selectedProductId. A missing store price becomes an empty string instead of null. Every period
 * other than ANNUALLY gets the month label. unifiedVipDescription appears only when the product is
 * VIP and the screen is in unified mode. Kotlin's infix `and` evaluates both operands, but here
 * that gives the same result as &&.
 */
public fun ExtendedProduct.mapToPricingScheme(
    selectedProductId: String?,
    isUnified: Boolean
): MembershipPricingScheme {
    // monthlyPriceFromAnnual is set only for annual products with both a raw price and a
    // recognised currency code. In every other case it is null.
    return MembershipPricingScheme(
        id = this.productId,
        isSelected = this.productId == selectedProductId,
        showVipTag = isVip,
        price = product.price ?: "",
        duration = if (product.purchasePeriod == Product.Period.ANNUALLY) R.string.global_year else R.string.global_month,
        unifiedVipDescription = if (isVip and isUnified) R.string.unified_vip_plan_description else null,
        monthlyPriceFromAnnual = if (product.purchasePeriod == Product.Period.ANNUALLY) {
            // The yearly raw price is split evenly over 12 months. For example, a raw value of 60
            // gives 5. A null raw price gives null here and skips the formatting below.
            val monthlyAverage = product.priceRawValue?.div(12)
            // Currency.getInstance throws for a code it does not recognise. runCatching turns that
            // failure, like a null currency code, into a null currency, so a bad code hides the
            // monthly price instead of crashing the mapping.
            val currency = product.currencyCode?.let { runCatching { Currency.getInstance(it) }.getOrNull() }
            // Both values are needed: the average to print and the currency whose symbol and
            // fraction digits the formatter uses.
            if (monthlyAverage != null && currency != null) {
                // The formatter follows the device's default locale for symbol position and
                // grouping, but takes its currency from the product. So 5 in USD under a US
                // default locale prints as $5.00.
                NumberFormat.getCurrencyInstance().apply { this.currency = currency }.format(monthlyAverage)
            } else {
                // An annual product with an unknown raw price or currency shows no per-month
                // figure.
                null
            }
        } else {
            // Non-annual products have no derived monthly figure, since their price already covers
            // one period.
            null
        }
    )
}

/**
 * Returns a deferred renderer instead of loading anything now. The lambda captures this asset and,
 * each time it is composed, shows an ImageLoaderView that requests the full-width size profile in
 * WEBP format. mapToViewState uses it for brandLogoImage, which stays null when there is no brand
 * logo.
 */
public fun Identifier.NcsAsset.loadImage(): @Composable (Modifier, ContentScale) -> Unit = { modifier, scale ->
    ImageLoaderView(ImageAssetDescriptor(this, ImageSizeProfile.FULL_WIDTH, NcsImageFormat.WEBP), modifier, scale)
}
