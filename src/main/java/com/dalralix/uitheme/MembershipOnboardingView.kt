/*
 * Builds the membership onboarding screen in Compose, plus three sample lists of plans, prices and
 * unlock items. The main entry, MembershipOnboardingView, stacks a scrolling LazyColumn under a
 * fixed bottom panel and draws dialogs on top. The list holds a header image with title, then
 * FullMembershipScreenContent, which places PricingPlanRow (one PricingPlanItem card per plan)
 * above PlanBenefitsSection (one MembershipBenefitView per unlock item). The screen keeps no
 * selection of its own: every tap goes out as a callback with an id, and the caller must return an
 * updated MembershipOnboardingViewState for the change to show. The only local state is the bottom
 * panel's measured height, which keeps the list's last rows from hiding under the panel.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R

/**
 * Three sample plans in display order; only "PRO" has selected = true, so it gets the green border
 * and filled dot, and only "VIP" has isVip, so only its name gets the badge.
 */
val membershipOnboardingPlansMock = listOf(
    MembershipPlans(
        id = "PRO",
        isVip = false,
        selected = true,
        tierName = R.string.pro_tier_name,
        description = R.string.pro_tier_description,
    ),
    MembershipPlans(
        id = "VIP",
        isVip = true,
        selected = false,
        tierName = R.string.vip_tier_name,
        description = R.string.vip_tier_description,
    ),
    MembershipPlans(
        id = "FREE",
        isVip = false,
        selected = false,
        tierName = R.string.free_tier_name,
        description = R.string.free_tier_description,
    ),
)

/**
 * Two sample price schemes, neither selected; only "yearly" sets formattedPriceMonthlyAmount, so
 * any per-month line the pricing list draws can appear for that entry alone.
 */
val membershipOnboardingPricesMock = listOf(
    MembershipPricingScheme(
        id = "yearly",
        selected = false,
        isVip = false,
        formattedPriceAmount = "$19.99",
        timePeriod = R.string.global_year,
        description = null,
        formattedPriceMonthlyAmount = "$1.67",
    ),
    MembershipPricingScheme(
        id = "monthly",
        selected = false,
        isVip = false,
        formattedPriceAmount = "$7.99",
        timePeriod = R.string.global_month,
        description = null,
    ),
)

/**
 * Three sample unlock items; the last has a null image, so MembershipBenefitView draws its row as
 * text only, with no icon box or spacer.
 */
val membershipOnboardingUnlockItemsMock = listOf(
    MembershipUnlockItem(
        id = "zr",
        image = UnlockItemImage(
            imageResource = R.drawable.zr_icon,
        ),
        description = R.string.zr_item_pro_description_unlock,
    ),
    MembershipUnlockItem(
        id = "interval",
        image = UnlockItemImage(
            imageResource = R.drawable.levelup_interval_training,
        ),
        description = R.string.interval_item_pro_description_unlock,
    ),
    MembershipUnlockItem(
        id = "pluspro",
        image = null,
        description = R.string.plus_pro_description_upgrade_unlock,
    ),
)

/**
 * Draws one plan as a tappable card. Whether it looks selected comes only from scheme.selected,
 * and onClick only reports the tap, so the highlight moves only after the caller updates the plan
 * list.
 */
@Composable
fun PricingPlanItem(
    scheme: MembershipPlans,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip and the border use the same 16dp rounded shape as the Card, so the tap ripple and
    // the green outline follow the card's corners.
    Card(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .border(
                width = if (scheme.selected) 2.dp else 0.dp,
                color = if (scheme.selected) Color.zrxSupplyGreen else Color.Transparent,
                shape = RoundedCornerShape(16.dp),
            )
            .clickable(onClick = onClick),
        backgroundColor = Color.zrxDarkCharcoal,
        shape = RoundedCornerShape(16.dp),
        elevation = 0.dp,
    ) {
        // fillMaxHeight lets the card stretch to the row height set by IntrinsicSize.Max in
        // PricingPlanRow, so cards with shorter descriptions still match the tallest one.
        Column(
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 15.dp)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // A 28dp ring with a 2dp white stroke acts as a radio button.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .border(2.dp, Color.zrxWhite, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // When selected, a solid 16dp dot sits centred in the ring, leaving a 6dp gap
                    // on each side.
                    if (scheme.selected) {
                        Box(
                            modifier = Modifier
                                .size(16.dp)
                                .background(Color.zrxWhite, CircleShape),
                        )
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                val tierName = stringResource(id = scheme.tierName)

                // VIP names sit on an orange badge with black text. The plain branch uses the same
                // 2dp vertical padding as the badge, so names line up across cards either way.
                if (scheme.isVip) {
                    Box(
                        modifier = Modifier
                            .background(Color.zrxOrange, RoundedCornerShape(6.dp))
                            .padding(horizontal = 10.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = tierName,
                            color = Color.zrxBlack,
                            style = MaterialTheme.typography.zrxMembershipPlanTier,
                        )
                    }
                } else {
                    Text(
                        text = tierName,
                        style = MaterialTheme.typography.zrxMembershipPlanTier,
                        modifier = Modifier.padding(vertical = 2.dp),
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // The description is centred under the name and wraps inside the card's 10dp side
            // padding.
            Text(
                text = stringResource(id = scheme.description),
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxMembershipPlanTierDescription,
                textAlign = TextAlign.Center,
            )
        }
    }
}



/**
 * Lays plans out side by side. Each card's tap is turned into onPlanSelected(plan.id), so callers
 * get the id string, not the plan object.
 */
@Composable
fun PricingPlanRow(
    plans: List<MembershipPlans>,
    onPlanSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) gives each card an equal share of the width. Example: on a 360dp screen, 360
        // − 32 (horizontal padding) − 24 (two 12dp gaps) = 304dp, so three plans get about 101.3dp
        // each. An empty list draws an empty padded row, but FullMembershipScreenContent skips the
        // row in that case.
        plans.forEach { plan ->
            PricingPlanItem(
                scheme = plan,
                onClick = { onPlanSelected(plan.id) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * One benefit row: an optional icon box followed by the description text, which takes the
 * remaining width through weight(1f).
 */
@Composable
fun MembershipBenefitView(
    item: MembershipUnlockItem,
    onUnlockItemTapped: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickable { item.uri?.let { onUnlockItemTapped(it) } },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // With no image, neither the box nor the 16dp spacer is drawn, so the text starts at the
        // row's left edge.
        item.image?.let { image ->
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(image.background ?: Color.zrxDarkCharcoal.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                // A null imageResource leaves the 56dp box empty but still shows its background.
                // The description string doubles as the image's content description.
                image.imageResource?.let { resourceId ->
                    Image(
                        painter = painterResource(id = resourceId),
                        contentDescription = stringResource(item.description),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = image.horizontalPadding),
                        colorFilter = image.tintColor?.let { ColorFilter.tint(it) },
                    )
                }
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        Text(
            text = stringResource(id = item.description),
            modifier = Modifier.weight(1f),
            color = Color.zrxWhite,
            style = MaterialTheme.typography.body1,
        )
    }
}

/**
 * Shows a heading built from the selected plan's name, followed by one MembershipBenefitView per
 * item, in list order.
 */
@Composable
fun PlanBenefitsSection(
    selectedSchemeDescriptionRes: Int?,
    schemeBenefits: List<MembershipUnlockItem>,
    onUnlockItemTapped: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no selected plan, the heading's format argument falls back to the literal text "member"
    // instead of a string resource.
    val plan = if (selectedSchemeDescriptionRes != null) {
        stringResource(id = selectedSchemeDescriptionRes)
    } else {
        "member"
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.membership_plan_benefits_title, plan),
            color = Color.zrxWhite,
            style = MaterialTheme.typography.h6,
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
        )
        schemeBenefits.forEach { item ->
            MembershipBenefitView(item = item, onUnlockItemTapped = onUnlockItemTapped)
        }
    }
}

/**
 * Joins the plan row and the benefits section on a black background and hands each callback
 * through unchanged.
 */
@Composable
fun FullMembershipScreenContent(
    plans: List<MembershipPlans>,
    benefits: List<MembershipUnlockItem>,
    onPlanSelected: (String) -> Unit,
    onUnlockItemTapped: (String) -> Unit,
    modifier: Modifier = Modifier,
    ) {
    // The first plan with selected = true wins. If several are flagged, later ones are ignored for
    // the heading; if none are, this is null and the heading uses the fallback.
    val selectedPlan = plans.firstOrNull { it.selected }

    Column(
        modifier = modifier.background(Color.zrxBlack),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each section is dropped entirely when its list is empty, so an empty view state gives an
        // empty black column.
        if (plans.isNotEmpty()) {
            PricingPlanRow(plans = plans, onPlanSelected = onPlanSelected)
        }
        if (benefits.isNotEmpty()) {
            PlanBenefitsSection(
                selectedSchemeDescriptionRes = selectedPlan?.tierName,
                schemeBenefits = benefits,
                onUnlockItemTapped = onUnlockItemTapped,
            )
        }
    }
}

/**
 * Modal result dialog. Back press, a tap outside and the OK text all call the same onDismiss, and
 * the caller must clear the result so the dialog stops showing.
 */
@Composable
fun RestoreResultDialog(success: Boolean, onDismiss: () -> Unit) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.zrxDarkCharcoal)
                .padding(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // success picks one of two messages; there is no third state here.
            Text(
                text = stringResource(
                    id = if (success) R.string.restore_purchases_success else R.string.restore_purchases_failure,
                ),
                color = Color.zrxWhite,
                style = MaterialTheme.typography.body1,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(id = R.string.ok),
                color = Color.zrxBlueFrench,
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable(onClick = onDismiss),
            )
        }
    }
}

/**
 * Draws the full screen from viewState and forwards every user action through the callbacks. The
 * dialogs' visibility also comes only from viewState, so dismiss callbacks must change that state
 * for the dialogs to close.
 */
@Composable
fun ZrxTheme.MembershipOnboardingView(
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    title: String,
    subtitle: String,
    imageView: @Composable (Modifier, contentScale: ContentScale) -> Unit,
    viewState: MembershipOnboardingViewState,
    subscriptionPlanSelected: (String) -> Unit,
    priceSelected: (String) -> Unit,
    continueTapped: () -> Unit,
    restorePurchasesTapped: () -> Unit,
    privacyPolicyTapped: () -> Unit,
    termsOfUseTapped: () -> Unit,
    onDialogFirstChoiceSelected: () -> Unit,
    onDialogSecondChoiceSelected: () -> Unit,
    onDialogDismiss: () -> Unit,
    onRestoreResultDismiss: () -> Unit,
    unlockItemTapped: (String) -> Unit,
    bottomPadding: Dp = deviceBottomNavigationHeight(),
) {
    Theme {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.zrxBlack),
            contentAlignment = Alignment.TopStart,
        ) {
            // Height of the bottom panel, kept clear at the end of the list
            var bottomInset by remember { mutableStateOf(0.dp) }
            // density converts the panel's pixel height, reported by onSizeChanged, into dp for
            // the list padding.
            val density = LocalDensity.current

            // The bottom panel is drawn over the list, so contentPadding adds the panel's height
            // to the end of the list. Example: a 480px panel at density 2.0 gives bottomInset =
            // 240.dp. On the first frame bottomInset is still 0.dp until the panel is measured.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = topPadding),
                contentPadding = PaddingValues(bottom = bottomInset),
            ) {
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.zrxBlack),
                    ) {
                        Box(modifier = Modifier.fillMaxWidth()) {
                            // The caller supplies the header image; it gets a full-width modifier
                            // and FillWidth scaling, so its height follows its aspect ratio.
                            imageView(Modifier.fillMaxWidth(), ContentScale.FillWidth)
                            // The title column is anchored to the bottom of the image box and
                            // overlaps the lower part of the image.
                            Column(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .fillMaxWidth()
                                    .background(
                                        Brush.verticalGradient(
                                            colorStops = *arrayOf(
                                                0.0f to Color.Transparent,
                                                0.6f to Color.Black.copy(alpha = 0.6f),
                                                1.0f to Color.Black,
                                            ),
                                        ),
                                    )
                                    .padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 10.dp),
                            ) {
                                Text(
                                    text = title,
                                    color = Color.zrxWhite,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    style = MaterialTheme.typography.zrxEpisodeTitle,
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.zrxSubtitle,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = 16.dp),
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }

                // Plans and unlock items come straight from viewState, and plan taps go out as
                // subscriptionPlanSelected with the plan id.
                item {
                    FullMembershipScreenContent(
                        plans = viewState.membershipPlans,
                        benefits = viewState.membershipUnlockItems,
                        onPlanSelected = subscriptionPlanSelected,
                        onUnlockItemTapped = unlockItemTapped,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                // Adds 100dp of extra scroll room on top of the measured bottomInset.
                item {
                    Spacer(modifier = Modifier.height(100.dp))
                }
            }

            // Each time the panel's size changes, such as when the pricing list appears or the
            // restore row changes, onSizeChanged writes bottomInset. That recomposes the
            // LazyColumn with the new padding.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.zrxDarkCharcoal)
                    .onSizeChanged { size ->
                        bottomInset = with(density) { size.height.toDp() }
                    },
            ) {
                // The pricing list is shown only when there are schemes, and taps are forwarded as
                // priceSelected with the scheme id.
                if (viewState.membershipPricingSchemas.isNotEmpty()) {
                    MembershipPricingSchemasList(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp),
                        onItemSelected = priceSelected,
                        items = viewState.membershipPricingSchemas
                    )
                }

                // The label is a string resource id taken from viewState.buttonText, and
                // isButtonEnabled alone decides whether continueTapped can fire.
                ZrxTheme.ButtonBlue(
                    onClick = continueTapped,
                    enabled = viewState.isButtonEnabled,
                    text = stringResource(id = viewState.buttonText),
                    contentPadding = PaddingValues(start = 75.dp, top = 10.dp, end = 75.dp, bottom = 10.dp),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                )

                // IntrinsicSize.Min with fillMaxHeight children makes the three link cells as tall
                // as the tallest wrapped label, so their tap areas line up. Each cell takes a
                // third of the width through weight(1f).
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .padding(top = 8.dp, bottom = 14.dp)
                        .padding(horizontal = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(onClick = privacyPolicyTapped),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(id = R.string.membership_privacyPolicy),
                            color = Color.zrxGraySilver,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.zrxSubtitle,
                        )
                    }
                    // While restoring, the restore link is replaced by a spinner and label with no
                    // click handler, so restorePurchasesTapped cannot fire again until
                    // isRestoringPurchases turns false.
                    if (viewState.isRestoringPurchases) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(14.dp),
                                    strokeWidth = 2.dp,
                                    color = Color.zrxGraySilver,
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = stringResource(id = R.string.restoring_purchases),
                                    color = Color.zrxGraySilver,
                                    style = MaterialTheme.typography.zrxSubtitle,
                                )
                            }
                        }
                    } else {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .clickable(onClick = restorePurchasesTapped),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = stringResource(id = R.string.membership_already_have_a_subscription),
                                color = Color.zrxGraySilver,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.zrxSubtitle,
                            )
                        }
                    }

                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(onClick = termsOfUseTapped),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = stringResource(id = R.string.membership_eula),
                            color = Color.zrxGraySilver,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.zrxSubtitle,
                        )
                    }
                }

                // bottomPadding, by default the device navigation height, keeps the links above
                // the system bar. It sits inside the measured panel, so it also counts toward
                // bottomInset.
                Spacer(modifier = Modifier.height(bottomPadding))
            }

            // This check and the result check below are independent, so both dialogs show if both
            // fields are set at once.
            if (viewState.showRestorePurchasesDialog) {
                RestorePurchasesDialog(
                    onFirstChoiceClicked = onDialogFirstChoiceSelected,
                    onSecondChoiceClicked = onDialogSecondChoiceSelected,
                    onDialogDismiss = onDialogDismiss,
                )
            }

            // Any result other than RestoreResult.SUCCESS shows the failure message.
            viewState.restorePurchasesResult?.let { result ->
                RestoreResultDialog(
                    success = result == RestoreResult.SUCCESS,
                    onDismiss = onRestoreResultDismiss,
                )
            }
        }
    }
}


/**
 * The preview renders only an empty ZrxTheme.Theme block, so it shows none of this screen's
 * content.
 */
@Composable
@Preview
fun MembershipOnboardingPreview() {
    ZrxTheme.Theme {
    }
}
