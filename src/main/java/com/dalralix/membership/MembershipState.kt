package com.dalralix.membership

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.subscriptions.billing.Product
import com.dalralix.uitheme.RestoreResult

/**
 * Every field has a default, so MembershipState() can serve as the starting value that is shown
 * before the store first emits.
 */
data class MembershipState(

    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,

    val showRestorePurchasesDialog: Boolean = false,
    val isRestoringPurchases: Boolean = false,
    val restorePurchasesResult: RestoreResult? = null,

    val membershipUnlockItemToOpen: String? = null,

    val productToStartPurchaseFlowFor: Product? = null,
    val brandLogo: Identifier.NcsAsset? = null,
    val discountAvailable: Boolean = false,
    val selectedBrand: Brand = Brand.ABELTOWN,
    val isUnified: Boolean = false,
    val subscriptionLevel: SubscriptionLevel = SubscriptionLevel.NONE,
    val products: List<ExtendedProduct> = emptyList(),
    val selectedProductId: String? = null,
    val showOnboardingSpecificSkipButton: Boolean = false,
    val remainingFreeTrialDays: Long? = null

)
