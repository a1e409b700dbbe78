/*
 * Defines the closed set of events that membership screen logic can receive: user taps, dialog
 * results, navigation requests, and results loaded for login, subscription, brand icon, free
 * trial, products and purchase restore. Events without data are singleton objects, so every
 * reference to one is the same instance. Events that carry data are subclasses with fields.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination

/**
 * Being sealed, a `when` over this type can be exhaustive without an else branch. Adding a
 * subclass then forces every such `when` to handle it. The data-carrying subclasses are plain
 * classes, not data classes, so two instances with equal fields are not equal to each other.
 */
public sealed class MembershipAction {
  public object ButtonTapped : MembershipAction()

  public object DialogDismissed : MembershipAction()

  public object DialogLoginButtonTapped : MembershipAction()

  public object DialogPurchaseButtonTapped : MembershipAction()

  public object Navigated : MembershipAction()

  public object NavigateToNextScreen : MembershipAction()

  public object MembershipUnlockItemOpened : MembershipAction()

  public object UserSubscribedToMembership : MembershipAction()

  public object OnViewGone : MembershipAction()

  public object NavigateToLogin : MembershipAction()

  public object BillingFlowLaunched : MembershipAction()

  public object TermsOfUseTapped : MembershipAction()

  public object RestorePurchasesTapped : MembershipAction()

  public object PrivacyPolicyTapped : MembershipAction()

  public object SkipTapped : MembershipAction()

  public object RestoreResultDismissed : MembershipAction()

  public class NavigateToDestination(
    public val destinationRoute: ZrxMainDestination,
    public val destinationRouteToPopUpTo: String? = null,
  ) : MembershipAction()

  public class MembershipUnlockItemTapped(
    public val packageName: String,
  ) : MembershipAction()

  public class NavigateToExternalLink(
    public val link: String,
  ) : MembershipAction()

  public class OnAppear(
    public val brand: Brand,
  ) : MembershipAction()

  public class LoginStatusLoaded(
    public val isLoggedIn: Boolean,
  ) : MembershipAction()

  public class SubscriptionLevelLoaded(
    public val subscriptionLevel: SubscriptionLevel,
    public val isUnified: Boolean,
  ) : MembershipAction()

  public class BrandIconLoaded(
    public val logo: Identifier.NcsAsset?,
  ) : MembershipAction()

  public class PricePlanSelected(
    public val id: String,
  ) : MembershipAction()

  public class DiscountAvailabilityChanged(
    public val supportsDiscount: Boolean,
  ) : MembershipAction()

  public class RemainingFreeTrialDays(
    public val freeTrialDays: Long?,
  ) : MembershipAction()

  public class ProductsLoaded(
    public val products: List<ExtendedProduct>,
  ) : MembershipAction()

  public class RestorePurchasesCompleted(
    public val success: Boolean,
  ) : MembershipAction()
}
