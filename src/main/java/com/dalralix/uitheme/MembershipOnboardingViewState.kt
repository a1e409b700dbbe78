package com.dalralix.uitheme

import com.selbevo.uitheme.R

// Membership states
data class MembershipOnboardingViewState(
    val membershipPlans: List<MembershipPlans>,
    val membershipUnlockItems: List<MembershipUnlockItem>,
    val membershipPricingSchemas: List<MembershipPricingScheme> = emptyList(),
    val showRestorePurchasesDialog: Boolean = false,
    val isRestoringPurchases: Boolean = false,
    val restorePurchasesResult: RestoreResult? = null,
    val buttonText: Int = R.string.continue_global,
    val isButtonEnabled: Boolean = true
)
