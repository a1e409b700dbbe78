/*
 * Turns the membership onboarding state into the view state the screen renders, through one
 * extension function that reads only the receiver's fields. Pricing rows come from mapping each
 * visible product; the call-to-action label, plan cards and unlock items are each picked by
 * branching on the brand, the account's current subscription level and the plan the user has
 * selected. Restore-purchase flags pass through unchanged, except the button's visibility, which
 * follows the unified flag.
 */
package com.dalralix.membership

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalralix.models.Brand
import com.dalralix.uitheme.MembershipOnboardingViewState
import com.dalralix.uitheme.MembershipPlans
import com.dalralix.uitheme.MembershipUnlockItem
import com.dalralix.uitheme.UnlockItemImage
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxDarkCharcoal
import com.selbevo.uitheme.R

fun MembershipOnboardingState.mapToViewState(): MembershipOnboardingViewState {
    // Uses visibleProducts, so the pricing list has the same order and size as that list; each
    // product gets the selected id and the unified flag so it can mark its own selection.
    val pricingScheme = visibleProducts.map { p ->
        p.mapToPricingScheme(selectedProductId, isUnified)
    }
    val showRestorePurchases = showRestorePurchasesDialog
    val isRestoringPurchases = isRestoringPurchases

    val restorePurchasesResult = restorePurchasesResult

    // Choosing FREE always gives the continue label. Any paid choice shows the free-trial label
    // only when every entry in products supports a trial, and because all() is true on an empty
    // list, no products at all also yields start_free_trial.
    val buttonLabel: Int = if (selectedSubscriptionPlan == SubscriptionLevel.FREE) {
        R.string.continue_global
    } else {
        if (products.all { it.product.supportsFreeTrial }) {
            R.string.start_free_trial
        } else {
            R.string.continue_global
        }
    }

    // The restore button is shown only for the non-unified case.
    val showRestorePurchasesForPlan = !isUnified

    // The plan cards depend on the account's current subscriptionLevel, while each card's selected
    // flag follows selectedSubscriptionPlan. Only the ABELTOWN brand gets any cards.
    val membershipPlans = when {
        selectedBrand == Brand.ABELTOWN -> {
            // VIP and any level other than FREE or PRO fall to else and show no cards, which
            // leaves no plan to switch to.
            when (subscriptionLevel) {
                SubscriptionLevel.FREE -> {
                    // A FREE account sees PRO, VIP and FREE, in that order, and only VIP is marked
                    // as offering a free trial. For example, with level FREE and VIP selected,
                    // only the second card is selected.
                    listOf(
                        MembershipPlans(
                            membershipPlanName = "PRO",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.PRO,
                            freeTrial = false,
                            R.string.pro_tier_name,
                            R.string.pro_tier_description
                        ),
                        MembershipPlans(
                            membershipPlanName = "VIP",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.VIP,
                            freeTrial = true,
                            R.string.vip_tier_name,
                            R.string.vip_tier_description
                        ),
                        MembershipPlans(
                            membershipPlanName = "FREE",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.FREE,
                            freeTrial = false,
                            R.string.free_tier_name,
                            R.string.free_tier_description
                        )
                    )
                }
                // A PRO account sees only the upgrade options, PRO and VIP, with no FREE card to
                // go back to.
                SubscriptionLevel.PRO -> {
                    listOf(
                        MembershipPlans(
                            membershipPlanName = "PRO",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.PRO,
                            freeTrial = false,
                            R.string.pro_tier_name,
                            R.string.pro_tier_description
                        ),
                        MembershipPlans(
                            membershipPlanName = "VIP",
                            selected = selectedSubscriptionPlan == SubscriptionLevel.VIP,
                            freeTrial = true,
                            R.string.vip_tier_name,
                            R.string.vip_tier_description
                        )
                    )
                }
                else -> emptyList()
            }
        }
        else -> emptyList()
    }

    // Branches are tested in order and the first match wins, so each state gets exactly one list.
    // The branch for the other brand is keyed on the current subscriptionLevel, while the ABELTOWN
    // branches are keyed on the selected plan, so their list changes as the user taps plans.
    val membershipUnlockItems = when {
        selectedBrand == Brand.MARVEL && subscriptionLevel == SubscriptionLevel.FREE -> {
            listOf(
                MembershipUnlockItem(
                    "xmen",
                    image = UnlockItemImage(R.drawable.x_men_colour),
                    itemDescription = R.string.xmen_item_description_unlock
                ),
                MembershipUnlockItem(
                    "thor",
                    image = UnlockItemImage(R.drawable.thor_silver),
                    itemDescription = R.string.thor_item_description_unlock
                ),
                MembershipUnlockItem(
                    "virtualRaces",
                    image = UnlockItemImage(R.drawable.strange_purple),
                    itemDescription = R.string.marvel_virtual_races
                ),
                MembershipUnlockItem(
                    "hero",
                    image = UnlockItemImage(R.drawable.hulk_green),
                    itemDescription = R.string.generic_item_description_unlock
                )
            )
        }
        // This list and the PRO list both start with the "zr" item, but each points to its own
        // tier's description string.
        selectedBrand == Brand.ABELTOWN && selectedSubscriptionPlan == SubscriptionLevel.FREE -> {
            listOf(
                MembershipUnlockItem(
                    "zr",
                    image = UnlockItemImage(R.drawable.zr_icon),
                    itemDescription = R.string.zr_item_free_description_unlock
                ),
                MembershipUnlockItem(
                    "interval",
                    image = UnlockItemImage(R.drawable.levelup_interval_training),
                    itemDescription = R.string.interval_item_free_description_unlock
                ),
                MembershipUnlockItem(
                    "radio",
                    image = UnlockItemImage(R.drawable.levelup_radio_mode),
                    itemDescription = R.string.radio_item_free_description_unlock
                )
            )
        }
        // Two items carry an itemAppUtm package identifier in addition to the image and text, and
        // one image is tinted and padded instead of drawn as is.
        selectedBrand == Brand.ABELTOWN && selectedSubscriptionPlan == SubscriptionLevel.PRO -> {
            listOf(
                MembershipUnlockItem(
                    "zr",
                    image = UnlockItemImage(R.drawable.zr_icon),
                    itemDescription = R.string.zr_item_pro_description_unlock
                ),
                MembershipUnlockItem(
                    "fivek",
                    image = UnlockItemImage(R.drawable.icon_fivek),
                    itemAppUtm = "com.dalralix.zombies5ktraining",
                    itemDescription = R.string.fivek_item_pro_description_unlock
                ),
                MembershipUnlockItem(
                    "interval",
                    image = UnlockItemImage(R.drawable.levelup_interval_training),
                    itemDescription = R.string.interval_item_pro_description_unlock
                ),
                MembershipUnlockItem(
                    "ventures",
                    image = UnlockItemImage(
                        R.drawable.brand_selection_na_logo,
                        color = Color.zrxDarkCharcoal,
                        padding = 4.dp
                    ),
                    itemDescription = R.string.venture_item_pro_description_unlock
                ),
                MembershipUnlockItem(
                    "walk",
                    image = UnlockItemImage(R.drawable.icon_walk),
                    itemAppUtm = "com.dalralix.thewalk2",
                    itemDescription = R.string.tw_item_pro_description_unlock
                )
            )
        }
        // The first item has a null image, so the renderer must handle an item with text only. The
        // last item reuses the "zr" key with a different drawable and description.
        selectedBrand == Brand.ABELTOWN && selectedSubscriptionPlan == SubscriptionLevel.VIP -> {
            listOf(
                MembershipUnlockItem(
                    "pluspro",
                    image = null,
                    itemDescription = R.string.plus_pro_description_upgrade_unlock
                ),
                MembershipUnlockItem(
                    "launcher",
                    image = UnlockItemImage(R.drawable.rofflenet_icon, color = Color.zrxBlack),
                    itemDescription = R.string.launcher_item_vip_description_upgrade_unlock
                ),
                MembershipUnlockItem(
                    "supply",
                    image = UnlockItemImage(R.drawable.levelup_supply_mode),
                    itemDescription = R.string.supply_item_vip_description_upgrade_unlock
                ),
                MembershipUnlockItem(
                    "zr",
                    image = UnlockItemImage(R.drawable.levelup_training_plans_mode),
                    itemDescription = R.string.vr_item_vip_description_upgrade_unlock
                )
            )
        }
        else -> emptyList()
    }

    // An ABELTOWN account at VIP level with VIP selected still gets unlock items but an empty plan
    // list, because the two lists use different keys.
    return MembershipOnboardingViewState(
        membershipPlans = membershipPlans,
        membershipUnlockItems = membershipUnlockItems,
        pricingScheme = pricingScheme,
        showRestorePurchasesDialog = showRestorePurchases,
        isRestoringPurchases = isRestoringPurchases,
        restorePurchasesResult = restorePurchasesResult,
        buttonLabel = buttonLabel,
        showRestorePurchases = showRestorePurchasesForPlan
    )
}
