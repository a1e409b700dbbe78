package com.dalralix.membership

import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination

/**
 * Sealed, so a when over these actions can be exhaustive. Payload types are plain classes, not
 * data classes, so two instances are equal only by identity.
 */
sealed class MembershipOnboardingAction {
    object ButtonTapped : MembershipOnboardingAction()
    class OnAppear(val brand: Brand) : MembershipOnboardingAction()
    object OnViewGone : MembershipOnboardingAction()
    class LoginStatusLoaded(val isLoggedIn: Boolean) : MembershipOnboardingAction()
    class DiscountAvailabilityChanged(val supportsDiscount: Boolean) :
        MembershipOnboardingAction()

    /**
     * Carries the level itself, while PricePlanSelected carries only a string id.
     */
    class SelectedSubscriptionPlanTapped(val selectedSubscriptionPlan: SubscriptionLevel) :
        MembershipOnboardingAction()

    class PricePlanSelected(val id: String) : MembershipOnboardingAction()
    object PrivacyPolicyTapped : MembershipOnboardingAction()
    object TermsOfUseTapped : MembershipOnboardingAction()
    /**
     * Null is a separate case from zero days and needs its own handling.
     */
    class RemainingFreeTrialDays(val freeTrialDays: Long?) : MembershipOnboardingAction()
    object SkipTapped : MembershipOnboardingAction()
    object DialogPurchaseButtonTapped : MembershipOnboardingAction()
    object DialogLoginButtonTapped : MembershipOnboardingAction()
    object DialogDismissed : MembershipOnboardingAction()
    object UserSubscribedToMembership : MembershipOnboardingAction()
    object NavigateToLogin : MembershipOnboardingAction()

    /**
     * The pop-up-to route defaults to null, so callers may omit it.
     */
    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination,
        val destinationRouteToPopUpTo: String? = null,
    ) : MembershipOnboardingAction()

    object NavigateToNextScreen : MembershipOnboardingAction()

    class NavigateToExternalLink(val link: String) : MembershipOnboardingAction()

    object Navigated : MembershipOnboardingAction()

    object BillingFlowLaunched : MembershipOnboardingAction()
    class ProductsLoaded(val products: List<ExtendedProduct>) : MembershipOnboardingAction()

    class SubscriptionLevelLoaded(
        val subscriptionLevel: SubscriptionLevel,
        val isUnified: Boolean,
    ) : MembershipOnboardingAction()

    object MembershipUnlockItemOpened : MembershipOnboardingAction()
    class MembershipUnlockItemTapped(val packageName: String) : MembershipOnboardingAction()
    object RestorePurchasesTapped : MembershipOnboardingAction()
    class RestorePurchasesCompleted(val success: Boolean) : MembershipOnboardingAction()
    object RestoreResultDismissed : MembershipOnboardingAction()
}
