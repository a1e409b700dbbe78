/*
 * Holds everything a membership screen displays as one immutable value: restore-purchases dialog
 * and progress, button label and state, trial messaging, pricing schemes and unlock items.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle

/**
 * Text style and logo are composable lambdas, run only during composition; imageLogo may be null,
 * and otherwise the caller supplies its modifier and scaling.
 */
data class MembershipViewState(
    val showRestorePurchasesDialog: Boolean,
    val isRestoringPurchases: Boolean = false,
    val restorePurchasesResult: RestoreResult? = null,
    val buttonText: Int,
    val isButtonEnabled: Boolean,
    val hidePriceSection: Boolean,
    val showTrialPeriodMessage: Boolean,
    val remainingFreeTrialTime: String?,
    val composableTextStyle: @Composable () -> TextStyle,
    val imageLogo: (@Composable (modifier: Modifier, contentScale: ContentScale) -> Unit)?,
    val membershipPricingSchemas: List<MembershipPricingScheme>,
    val membershipUnlockItems: List<MembershipUnlockItem>
)
