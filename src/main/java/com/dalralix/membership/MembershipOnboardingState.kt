/*
 * Holds the membership onboarding screen's state as an immutable data class and turns it into the
 * view state that the UI renders. mapToViewState uses the brand, the subscription level and the
 * highlighted plan to pick plan cards and unlock-item lists. It also maps each visible product to
 * a pricing scheme, chooses the call-to-action label, and passes the restore-purchase values
 * through unchanged. Navigation, purchase-flow, discount, skip-button and trial-day fields are
 * stored here, but mapToViewState does not read them.
 */
package com.dalralix.membership

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.subscriptions.billing.Product
import com.dalralix.uitheme.MembershipOnboardingViewState
import com.dalralix.uitheme.MembershipPlans
import com.dalralix.uitheme.MembershipUnlockItem
import com.dalralix.uitheme.RestoreResult
import com.dalralix.uitheme.UnlockItemImage
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxDarkCharcoal
import com.selbevo.uitheme.R

/**
 * Defaults describe a fresh screen: ABELTOWN brand, subscriptionLevel NONE, PRO preselected, no
 * products and no selected product id. subscriptionLevel and selectedSubscriptionPlan are used
 * separately: the first decides which plan cards exist, and the second decides which card is
 * marked selected and, for ABELTOWN, which unlock list appears. Likewise, products feeds only the
 * free-trial check on the button label, and visibleProducts feeds only the pricing schemes.
 */
data class MembershipOnboardingState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val showRestorePurchasesDialog: Boolean = false,
    val isRestoringPurchases: Boolean = false,
    val restorePurchasesResult: RestoreResult? = null,
    val membershipUnlockItemToOpen: String? = null,
    val productToStartPurchaseFlowFor: Product? = null,
    val discountAvailable: Boolean = false,
    val selectedBrand: Brand = Brand.ABELTOWN,
    val isUnified: Boolean = false,

    val subscriptionLevel: SubscriptionLevel = SubscriptionLevel.NONE,
    val selectedSubscriptionPlan: SubscriptionLevel = SubscriptionLevel.PRO,

    val products: List<ExtendedProduct> = emptyList(),

    val visibleProducts: List<ExtendedProduct> = emptyList(),

    val selectedProductId: String? = null,
    val showOnboardingSpecificSkipButton: Boolean = false,
    val remainingFreeTrialDays: Long? = null,
)


/**
 * Builds a new view state on each call from the receiver's fields alone, so it can be called again
 * after every copy of the state.
 */
fun MembershipOnboardingState.mapToViewState(): MembershipOnboardingViewState {
    /**
     * Produces one pricing scheme per visible product, in the same order as visibleProducts. The
     * selected product id and the unified flag are handed to every entry's mapping, and an empty
     * visibleProducts gives no schemes.
     */
    val pricingScheme = visibleProducts.map { p ->
        p.mapToPricingScheme(selectedProductId, isUnified)
    }
    /**
     * The restore dialog flag, the progress flag and the result are copied straight through with
     * no derivation.
     */
    val showRestorePurchases = showRestorePurchasesDialog
    val isRestoringPurchases = isRestoringPurchases

    val restorePurchasesResult = restorePurchasesResult

    /**
     * With FREE (NONE) highlighted, the label is always continue. For a paid tier,
     * start_free_trial appears only when every entry in products supports a free trial. Because
     * all() is true on an empty list, PRO selected with no products loaded shows start_free_trial.
     * Example: VIP selected with two products, one without a trial, gives continue_global.
     */
    val buttonLabel: Int = if (selectedSubscriptionPlan == SubscriptionLevel.NONE) {
        R.string.continue_global
    } else {
        if (products.all { it.product.supportsFreeTrial }) {
            R.string.start_free_trial
        } else {
            R.string.continue_global
        }
    }

    /**
     * Plan cards exist only for ABELTOWN; any other brand gets an empty list.
     */
    val membershipPlans = when {
        selectedBrand == Brand.ABELTOWN -> {
            // With subscriptionLevel NONE, three cards are offered with FREE last. With PRO, only
            // PRO and VIP remain, and any other level, VIP included, yields no cards. Each card
            // compares a different level with selectedSubscriptionPlan, so at most one card is
            // selected.
            when (subscriptionLevel) {
                SubscriptionLevel.NONE -> {
                    // Only the VIP card is flagged as VIP.
                    listOf(
                        MembershipPlans(
                            id = "PRO",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.PRO,
                            isVip = false,
                            tierName = R.string.pro_tier_name,
                            description = R.string.pro_tier_description
                        ),
                        MembershipPlans(
                            id = "VIP",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.VIP,
                            isVip = true,
                            tierName = R.string.vip_tier_name,
                            description = R.string.vip_tier_description
                        ),
                        MembershipPlans(
                            id = "FREE",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.NONE,
                            isVip = false,
                            tierName = R.string.free_tier_name,
                            description = R.string.free_tier_description
                        )
                    )
                }
                // FREE is left out here. If selectedSubscriptionPlan is NONE while
                // subscriptionLevel is PRO, neither of these two cards is selected.
                SubscriptionLevel.PRO -> {
                    listOf(
                        MembershipPlans(
                            id = "PRO",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.PRO,
                            isVip = false,
                            tierName = R.string.pro_tier_name,
                            description = R.string.pro_tier_description
                        ),
                        MembershipPlans(
                            id = "VIP",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.VIP,
                            isVip = true,
                            tierName = R.string.vip_tier_name,
                            description = R.string.vip_tier_description
                        )
                    )
                }
                else -> emptyList()
            }
        }
        else -> emptyList()
    }

    /**
     * Branches are tried top to bottom and the first match wins. The MARVEL branch keys on
     * subscriptionLevel, while the ABELTOWN branches key on selectedSubscriptionPlan. For ABELTOWN
     * the list therefore follows the highlighted card; for example, a PRO member who highlights
     * VIP sees the VIP list.
     */
    val membershipUnlockItems = when {
        // A MARVEL state with any subscriptionLevel other than NONE falls through to the empty
        // list.
        selectedBrand == Brand.MARVEL && subscriptionLevel == SubscriptionLevel.NONE -> {
            listOf(
                MembershipUnlockItem(
                    "xmen",
                    image = UnlockItemImage(R.drawable.x_men_colour),
                    description = R.string.xmen_item_description_unlock
                ),
                MembershipUnlockItem(
                    "thor",
                    image = UnlockItemImage(R.drawable.thor_silver),
                    description = R.string.thor_item_description_unlock
                ),
                MembershipUnlockItem(
                    "virtualRaces",
                    image = UnlockItemImage(R.drawable.strange_purple),
                    description = R.string.marvel_virtual_races
                ),
                MembershipUnlockItem(
                    "hero",
                    image = UnlockItemImage(R.drawable.hulk_green),
                    description = R.string.generic_item_description_unlock
                )
            )
        }
        // Items in this list carry only an image and a free-tier description.
        selectedBrand == Brand.ABELTOWN && selectedSubscriptionPlan == SubscriptionLevel.NONE -> {
            listOf(
                MembershipUnlockItem(
                    "zr",
                    image = UnlockItemImage(R.drawable.zr_icon),
                    description = R.string.zr_item_free_description_unlock
                ),
                MembershipUnlockItem(
                    "interval",
                    image = UnlockItemImage(R.drawable.levelup_interval_training),
                    description = R.string.interval_item_free_description_unlock
                ),
                MembershipUnlockItem(
                    "radio",
                    image = UnlockItemImage(R.drawable.levelup_radio_mode),
                    description = R.string.radio_item_free_description_unlock
                )
            )
        }
        // Two items here pass a uri alongside the image and the other three do not. The ventures
        // image is the only one in this list with its own background and horizontal padding.
        selectedBrand == Brand.ABELTOWN && selectedSubscriptionPlan == SubscriptionLevel.PRO -> {
            listOf(
                MembershipUnlockItem(
                    "zr",
                    image = UnlockItemImage(R.drawable.zr_icon),
                    description = R.string.zr_item_pro_description_unlock
                ),
                MembershipUnlockItem(
                    "fivek",
                    image = UnlockItemImage(R.drawable.icon_fivek),
                    uri = "com.dalralix.zombies5ktraining",
                    description = R.string.fivek_item_pro_description_unlock
                ),
                MembershipUnlockItem(
                    "interval",
                    image = UnlockItemImage(R.drawable.levelup_interval_training),
                    description = R.string.interval_item_pro_description_unlock
                ),
                MembershipUnlockItem(
                    "ventures",
                    image = UnlockItemImage(
                        R.drawable.brand_selection_na_logo,
                        background = Color.zrxDarkCharcoal,
                        horizontalPadding = 4.dp
                    ),
                    description = R.string.venture_item_pro_description_unlock
                ),
                MembershipUnlockItem(
                    "walk",
                    image = UnlockItemImage(R.drawable.icon_walk),
                    uri = "com.dalralix.thewalk2",
                    description = R.string.tw_item_pro_description_unlock
                )
            )
        }
        // The first item passes a null image, so it has no UnlockItemImage. The last item reuses
        // the id zr from the other ABELTOWN lists but with a different image and description.
        selectedBrand == Brand.ABELTOWN && selectedSubscriptionPlan == SubscriptionLevel.VIP -> {
            listOf(
                MembershipUnlockItem(
                    "pluspro",
                    image = null,
                    description = R.string.plus_pro_description_upgrade_unlock
                ),
                MembershipUnlockItem(
                    "launcher",
                    image = UnlockItemImage(R.drawable.rofflenet_icon, background = Color.zrxBlack),
                    description = R.string.launcher_item_vip_description_upgrade_unlock
                ),
                MembershipUnlockItem(
                    "supply",
                    image = UnlockItemImage(R.drawable.levelup_supply_mode),
                    description = R.string.supply_item_vip_description_upgrade_unlock
                ),
                MembershipUnlockItem(
                    "zr",
                    image = UnlockItemImage(R.drawable.levelup_training_plans_mode),
                    description = R.string.vr_item_vip_description_upgrade_unlock
                )
            )
        }
        else -> emptyList()
    }

    /**
     * Fields that are not read above, such as discountAvailable or remainingFreeTrialDays, have no
     * effect on this result. Only the plan cards, unlock items, pricing schemes, restore values
     * and the label resource id reach the view state.
     */
    return MembershipOnboardingViewState(
        membershipPlans = membershipPlans,
        membershipUnlockItems = membershipUnlockItems,
        membershipPricingSchemas = pricingScheme,
        showRestorePurchasesDialog = showRestorePurchases,
        isRestoringPurchases = isRestoringPurchases,
        restorePurchasesResult = restorePurchasesResult,
        buttonText = buttonLabel,
    )
}
