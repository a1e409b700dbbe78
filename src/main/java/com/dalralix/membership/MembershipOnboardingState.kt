package com.dalralix.membership

import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.subscriptions.billing.Product
import com.dalralix.uitheme.RestoreResult

/**
 * Every field has a default, so MembershipOnboardingState() is the starting state: free
 * subscription, PRO plan preselected, ABELTOWN brand, no products, and no navigation, dialog,
 * restore or purchase pending.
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
