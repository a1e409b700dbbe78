/*
 * Draws a membership purchase screen in Jetpack Compose from a MembershipViewState and a set of
 * callbacks. MembershipView splits the height into two parts. The upper part is weighted and
 * scrolls, holding the brand logo and one row per unlock item. The lower part is fixed and holds
 * the price section, remaining trial time, the restore link, a bottom spacer and two dialogs that
 * appear only when needed. Apart from a remembered scroll state and remembered click lambdas, the
 * view keeps no state: what is shown, selected or enabled comes from the view state, and each tap
 * is passed up through a callback for the caller to handle. Smaller composables build the price
 * rows, the VIP badge and the restore dialog, and preview functions render them with the mock data
 * at the end.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R

/**
 * Test tag set on the PricesSection column so UI tests can find the price area.
 */
const val TAG_MEMBERSHIP_PRICE_SECTION = "TAG_MEMBERSHIP_PRICE_SECTION"

/**
 * Test tag on each plan description text, present only for plans whose description is non-null.
 */
const val TAG_MEMBERSHIP_PRICE_DESCRIPTION = "TAG_MEMBERSHIP_PRICE_DESCRIPTION"

/**
 * Test tag on the VIP badge box, present only for plans with isVip set.
 */
const val TAG_MEMBERSHIP_VIP_TAG = "TAG_MEMBERSHIP_VIP_TAG"

/**
 * Declared as an extension on ZrxTheme, so callers need that receiver, as the previews get through
 * ZrxTheme.run. bottomPadding defaults to deviceBottomNavigationHeight() and becomes the height of
 * the spacer below the links. onRestoreResultDismiss is the only callback with a default, a no-op.
 */
@Composable
fun ZrxTheme.MembershipView(
    modifier: Modifier = Modifier,
    lazyListModifier: Modifier = Modifier,
    lazyListPadding: PaddingValues,
    viewState: MembershipViewState,
    priceSelected: (String) -> Unit,
    continueTapped: () -> Unit,
    privacyPolicyTapped: () -> Unit,
    restorePurchasesTapped: () -> Unit,
    onDialogFirstChoiceSelected: () -> Unit,
    onDialogSecondChoiceSelected: () -> Unit,
    onDialogDismiss: () -> Unit,
    onRestoreResultDismiss: () -> Unit = {},
    termsOfUseTapped: () -> Unit,
    unlockItemTapped: (String) -> Unit,
    bottomPadding: Dp = deviceBottomNavigationHeight(),
) {
    // Outer column fills the parent, with 16dp top and 24dp bottom padding around both parts.
    Column(modifier.fillMaxSize().padding(top = 16.dp, bottom = 24.dp)) {

        // With weight 1f, this column is measured after the unweighted bottom column and takes
        // only the height left over. The bottom column therefore stays pinned, and only the logo
        // and unlock list scroll.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .weight(
                    weight = 1f
                ), content = {
            Column(
                modifier = lazyListModifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Logo first; nothing is drawn when the view state's imageLogo is null.
                BrandLogoSection(Modifier, viewState.imageLogo)
                // One row per unlock item, in list order. The click lambda is remembered per item
                // and callback, so the row gets the same instance across recompositions. It
                // ignores the string the row passes and calls unlockItemTapped with item.uri,
                // doing nothing when uri is null. In the mock data, "5k" forwards its uri while
                // "zr" does nothing.
                viewState.membershipUnlockItems.map { item ->
                    val onClick = remember(item, unlockItemTapped) { { _: String -> item.uri?.let { unlockItemTapped(it) }; Unit } }
                    // Arguments after textStyle are positional: the white colour, then onClick by
                    // name, then a plain Modifier as the last parameter.
                    ZrxTheme.ListSimpleItem(
                        item.id,
                        imageView = { modifier, _ ->
                            item.image?.imageResource?.let { res ->
                                item.image?.tintColor?.let {
                                    // The image slot picks one of three branches. A resource with
                                    // a tintColor gives a tinted Icon. A resource without a tint
                                    // gives an Image with ContentScale.Fit over the item
                                    // background, transparent if unset. No resource gives an empty
                                    // Box painted with that background. In the mock, "xmen" takes
                                    // the Icon branch, "venture" takes the Image branch over dark
                                    // charcoal, and "empty" takes the gray Box branch.
                                    Icon(
                                        painter = painterResource(id = res),
                                        contentDescription = null,
                                        modifier = modifier,
                                        tint = it
                                    )
                                }
                                    ?: Image(
                                        painter = painterResource(id = res),
                                        contentDescription = null,
                                        modifier = modifier.background(item.image?.background
                                            ?: Color.Transparent),
                                        contentScale = ContentScale.Fit
                                    )
                            }
                                ?: Box(
                                    modifier = modifier.background(
                                        item.image?.background ?: Color.Transparent
                                    )
                                )
                        },
                        imageShape = ImageShape.SQUARE,
                        text = stringResource(id = item.description),
                        textStyle = viewState.composableTextStyle,
                        Color.White,
                        onClick = onClick,
                        Modifier,
                    )
                }
            }
        }
        )

        // Sits outside the scrolling column, so everything here stays visible beneath the list.
        Column(Modifier) {
            // When hidePriceSection is true, the whole price block, including the continue button,
            // is left out of composition.
            if (viewState.hidePriceSection.not()) {
                PricesSection(
                    buttonText = stringResource(id = viewState.buttonText),
                    isButtonEnabled = viewState.isButtonEnabled,
                    showTrialPeriodMessage = viewState.showTrialPeriodMessage,
                    membershipPrices = viewState.membershipPricingSchemas,
                    priceSelected = priceSelected,
                    continueTapped = continueTapped
                )
            }
            // Shown only when remainingFreeTrialTime is non-null. The value is inserted as-is into
            // a format string, so the caller supplies it already formatted.
            viewState.remainingFreeTrialTime?.let {
                RemainingTimeSection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 2.dp), remainingFreeTrialTime = it
                )
            }
            // Links row follows the prices, or the trial time when that is shown.
            LinksSection(
                privacyPolicyTapped = privacyPolicyTapped,
                restorePurchasesTapped = restorePurchasesTapped,
                termsOfUseTapped = termsOfUseTapped
            )
            // Reserves bottomPadding of empty height under the links, by default
            // deviceBottomNavigationHeight().
            Spacer(modifier = Modifier.height(bottomPadding))
            // The choice dialog stays on screen for as long as showRestorePurchasesDialog is true.
            // Its choices and dismissal only invoke callbacks, so the caller must clear the flag
            // to close it.
            if (viewState.showRestorePurchasesDialog) {
                RestorePurchasesDialog(
                    onFirstChoiceClicked = onDialogFirstChoiceSelected,
                    onSecondChoiceClicked = onDialogSecondChoiceSelected,
                    onDialogDismiss = onDialogDismiss
                )
            }
            // Shown whenever restorePurchasesResult is non-null. Any value other than
            // RestoreResult.SUCCESS is passed as success = false, and the dialog keeps reappearing
            // until the caller clears the result.
            viewState.restorePurchasesResult?.let { result ->
                RestoreResultDialog(success = result == RestoreResult.SUCCESS, onDismiss = onRestoreResultDismiss)
            }
        }
    }
}

/**
 * Calls the logo slot with full width, a 60dp height and ContentScale.Fit. A null slot emits
 * nothing.
 */
@Composable
fun BrandLogoSection(
    modifier: Modifier,
    image: @Composable ((Modifier, ContentScale) -> Unit)?
) {
    image?.let {
        it(modifier.fillMaxWidth().height(60.dp), ContentScale.Fit)
    }
}

/**
 * Near-black panel with 10dp rounded corners, centring a single line. Background is applied before
 * padding, so the 10dp by 20dp padding falls inside the coloured area.
 */
@Composable
fun RemainingTimeSection(modifier: Modifier, remainingFreeTrialTime: String) {
    Row(
        modifier = modifier
            .background(
                color = Color.ZrxNearBlack,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(
                horizontal = 10.dp,
                vertical = 20.dp
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The remaining time is the only format argument, at 15sp.
        Text(
            modifier = Modifier,
            text = stringResource(
                id = R.string.trial_remaining_time_format,
                remainingFreeTrialTime
            ),
            fontSize = 15.sp
        )
    }
}

/**
 * Stacks, centred horizontally: a divider, an optional free-trial line, the radio list of plans
 * and the continue button. Selection is not stored here. priceSelected hands the choice up, and
 * the caller must update the selected flags in the list it passes back.
 */
@Composable
fun PricesSection(
    buttonText: String,
    isButtonEnabled: Boolean,
    showTrialPeriodMessage: Boolean,
    membershipPrices: List<MembershipPricingScheme>,
    priceSelected: (String) -> Unit,
    continueTapped: () -> Unit
) {
    Column(
        modifier = Modifier.testTag(TAG_MEMBERSHIP_PRICE_SECTION),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Run with ZrxTheme as receiver, so the Divider resolves in that scope.
        ZrxTheme.run { Divider(Modifier.padding(top = 0.dp)) }
        // Trial text is one fixed string resource, the same whichever plan is selected.
        if (showTrialPeriodMessage) {
            Text(
                text = stringResource(id = R.string.seven_days_free),
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp)
                    .padding(horizontal = 16.dp)
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxSubtitle,
            )
        }
        // List gets 16dp side padding and a 2dp gap below the trial line or divider.
        MembershipPricingSchemasList(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 2.dp),
            onItemSelected = priceSelected,
            items = membershipPrices
        )
        // Enabled only by isButtonEnabled, which this composable does not derive from the current
        // selection. The 75dp horizontal content padding widens the button beyond its text.
        ZrxTheme.ButtonBlue(
            text = buttonText,
            onClick = continueTapped,
            enabled = isButtonEnabled,
            contentPadding = PaddingValues(
                start = 75.dp,
                top = 10.dp,
                end = 75.dp,
                bottom = 10.dp
            ),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    horizontal = 20.dp,
                    vertical = 0.dp
                )
        )
    }
}

/**
 * Row of link texts under the price area. The restore purchases text calls restorePurchasesTapped
 * when clicked.
 */
@Composable
fun LinksSection(
    privacyPolicyTapped: () -> Unit,
    restorePurchasesTapped: () -> Unit,
    termsOfUseTapped: () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(top = 14.dp)
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(id = R.string.membership_restorePurchases),
            modifier = Modifier.clickable { restorePurchasesTapped() },
            color = Color.ZrxGraySilver,
            style = MaterialTheme.typography.zrxSubtitle
        )
    }
}

/**
 * Maps each pricing scheme to a RadioOptionsDataDynamic that keeps its id and selected flag, using
 * the same blue for checked and unchecked and passing an empty lambda positionally. The primary
 * row is the price title. The secondary row shows a description only when the scheme has one; the
 * inner it there is the description resource id, not the scheme.
 */
@Composable
fun MembershipPricingSchemasList(
    modifier: Modifier = Modifier,
    onItemSelected: (String) -> Unit,
    items: List<MembershipPricingScheme>
) {
    val options = items.map {
        RadioOptionsDataDynamic(
            id = it.id,
            selected = it.selected,
            checkedColor = Color.ZrxBlueFrench,
            uncheckedColor = Color.ZrxBlueFrench,
            {},
            primaryRow = { MembershipTitleRow(it) },
            secondaryRow = {
                it.description?.let {
                    MembershipDescriptionRow(it)
                }
            },
        )

    }
    // onItemSelected is passed through unchanged, so what it receives is decided by
    // RadioButtonMultipleOptions.
    ZrxTheme.RadioButtonMultipleOptions(
        items = options,
        modifier = modifier,
        onItemSelected = onItemSelected
    )
}


/**
 * Small orange badge. Clip comes before background so the fill gets the 3dp rounded corners, and
 * padding comes after so the text sits inside the coloured area.
 */
@Composable
fun VipBox(text: String) {
    Box(
        modifier = Modifier
            .testTag(TAG_MEMBERSHIP_VIP_TAG)
            .clip(RoundedCornerShape(3.dp))
            .background(Color.ZrxOrange)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = Color.ZrxBlack,
            style = MaterialTheme.typography.zrxVipSalesBullets
        )
    }
}

/**
 * Renders "price / period" in white and adds a VIP badge for VIP plans.
 */
@Composable
fun MembershipTitleRow(data: MembershipPricingScheme) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Kotlin's lowercase() ignores the device locale, so a period string "Year" always becomes
        // "year", giving for example "$19.99 / year".
        val time = stringResource(id = data.timePeriod).lowercase()
        Text(
            text = "${data.formattedPriceAmount} / $time",
            color = Color.White,
            style = MaterialTheme.typography.zrxVipSalesBullets
        )
        // The badge sits in a full-width column aligned End, which pushes it to the far right of
        // the row after the price text.
        if (data.isVip) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End
            ) {
                VipBox(text = stringResource(id = R.string.membership_VIP))
            }
        }
    }
}

/**
 * Takes a string resource id, not text, and resolves it on each composition.
 */
@Composable
fun MembershipDescriptionRow(description: Int) {
    Text(
        text = stringResource(id = description),
        modifier = Modifier
            .padding(top = 3.dp).testTag(TAG_MEMBERSHIP_PRICE_DESCRIPTION),
        style = MaterialTheme.typography.zrxSubtitle,
    )
}

/**
 * AlertDialog offering two restore routes, with English text written in code rather than from
 * resources. Each choice is a right-aligned clickable text that only calls its callback. Back
 * press and taps outside call onDialogDismiss, and the caller decides whether to stop showing it.
 */
@Composable
fun RestorePurchasesDialog(
    onFirstChoiceClicked: () -> Unit,
    onSecondChoiceClicked: () -> Unit,
    onDialogDismiss: () -> Unit
) {
    AlertDialog(
        backgroundColor = Color.ZrxDarkCharcoal,
        title = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Text(
                    text = "Restore membership",
                    textAlign = TextAlign.Center
                )
            }
        },
        text = {
            Text(
                text = "Choose how you want to restore your membership"
            )
        },
        buttons = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp).padding(bottom = 24.dp)
            ) {
                Text(
                    text = "Restore from Play Store",
                    modifier = Modifier
                        .align(Alignment.End)
                        .clickable { onFirstChoiceClicked() },
                    color = Color.ZrxBlueFrench
                )

                // The Spacer has no size of its own; its 16dp top padding makes the gap between
                // the two choices.
                Spacer(modifier = Modifier.padding(top = 16.dp))

                Text(
                    text = "Sign in to ZRX",
                    modifier = Modifier
                        .align(Alignment.End)
                        .clickable { onSecondChoiceClicked() },
                    color = Color.ZrxBlueFrench
                )
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        ),
        onDismissRequest = onDialogDismiss,
    )
}

/**
 * Full-screen preview using the mock plans and unlock items. The price section is shown, the
 * button is disabled, the trial message is off and the remaining trial time is "1". The
 * paddingValues parameter is not passed on.
 */
@Preview
@Composable
internal fun MembershipPreview(
    paddingValues: PaddingValues = PaddingValues()
) {
    ZrxTheme.run {
        MembershipView(
            lazyListPadding = PaddingValues(),
            viewState = MembershipViewState(
                showRestorePurchasesDialog = false,
                buttonText = R.string.continue_global,
                hidePriceSection = false,
                isButtonEnabled = false,
                showTrialPeriodMessage = false,
                remainingFreeTrialTime = "1",
                composableTextStyle = { TextStyle.Default.copy() },
                imageLogo = {
                    modifier, scale -> Box(modifier = modifier.background(Color.ZrxNearBlack))
                },
                membershipPricingSchemas = membershipPricesMock,
                membershipUnlockItems = membershipUnlockItemsMock.values.toList()
            ),
            priceSelected = {},
            continueTapped = {},
            privacyPolicyTapped = {},
            restorePurchasesTapped = {},
            onDialogFirstChoiceSelected = {},
            onDialogSecondChoiceSelected = {},
            onDialogDismiss = {},
            termsOfUseTapped = {},
            unlockItemTapped = {},
        )
    }
}

/**
 * Same preview wrapped in ZrxTheme.Theme, so the theme's colours and typography apply around it.
 */
@Preview
@Composable
internal fun MembershipPreviewWithTheme() {
    ZrxTheme.Theme {
        MembershipPreview()
    }
}

/**
 * Full-screen preview with the same view state as MembershipPreview except for a remaining trial
 * time of "3".
 */
@Preview
@Composable
internal fun MembershipHidePricesPreview() {
    ZrxTheme.run {
        MembershipView(
            lazyListPadding = PaddingValues(),
            viewState = MembershipViewState(
                showRestorePurchasesDialog = false,
                buttonText = R.string.continue_global,
                hidePriceSection = false,
                isButtonEnabled = false,
                showTrialPeriodMessage = false,
                remainingFreeTrialTime = "3",
                composableTextStyle = { TextStyle.Default.copy() },
                imageLogo = {
                    modifier, scale -> Box(modifier = modifier.background(Color.ZrxNearBlack))
                },
                membershipPricingSchemas = membershipPricesMock,
                membershipUnlockItems = membershipUnlockItemsMock.values.toList()
            ),
            priceSelected = {},
            continueTapped = {},
            privacyPolicyTapped = {},
            restorePurchasesTapped = {},
            onDialogFirstChoiceSelected = {},
            onDialogSecondChoiceSelected = {},
            onDialogDismiss = {},
            termsOfUseTapped = {},
            unlockItemTapped = {},
        )
    }
}

/**
 * Price section alone, with an enabled button and a literal button text.
 */
@Preview
@Composable
fun PricesFooterPreview() {
    PricesSection(
        buttonText = "Continue",
        isButtonEnabled = true,
        showTrialPeriodMessage = false,
        membershipPrices = membershipPricesMock,
        priceSelected = {},
        continueTapped = {}
    )
}

/**
 * Radio list of the three mock plans, with the first one selected.
 */
@Preview
@Composable
fun MembershipPricingSchemesPreview() {
    MembershipPricingSchemasList(
        items = membershipPricesMock,
        onItemSelected = {}
    )
}

/**
 * Index 2 is the only VIP mock plan, so this preview shows the badge next to the price.
 */
@Preview
@Composable
fun MembershipTitleRowPreview() {
    MembershipTitleRow(
        data = membershipPricesMock[2]
    )
}

/**
 * Badge alone with the literal text "VIP".
 */
@Preview
@Composable
fun VipBoxPreview() {
    VipBox(
        text = "VIP"
    )
}

/**
 * Restore dialog inside the theme, with no-op callbacks.
 */
@Preview
@Composable
fun RestorePurchasesDialogPreview() {
    ZrxTheme.Theme {
        RestorePurchasesDialog(
            onFirstChoiceClicked = {},
            onSecondChoiceClicked = {},
            onDialogDismiss = {}
        )
    }
}

/**
 * Three mock plans: the first is selected, and only the third has isVip set and a non-null
 * description. Together they cover both title variants and the optional description row.
 */
val membershipPricesMock = listOf(
    MembershipPricingScheme(
        id = "yearly",
        selected = true,
        isVip = false,
        formattedPriceAmount = "$19.99",
        timePeriod = R.string.global_year,
        description = null
    ),
    MembershipPricingScheme(
        id = "monhtly",
        selected = false,
        isVip = false,
        formattedPriceAmount = "$7.99",
        timePeriod = R.string.global_month,
        description = null
    ),
    MembershipPricingScheme(
        id = "vip",
        selected = false,
        isVip = true,
        formattedPriceAmount = "$89.99",
        timePeriod = R.string.global_year,
        description = R.string.vip_plan_description
    )
)

/**
 * Mock unlock items keyed by string. Previews use values.toList(), which keeps the mapOf insertion
 * order. The keys need not match the ids, as "empty" holds "virtualRaces". The entries cover every
 * image branch: tinted icons, plain images, an image over a background and resource-less boxes.
 * Only "5k" and "tw" carry a uri, so only their taps reach unlockItemTapped.
 */
val membershipUnlockItemsMock: Map<String, MembershipUnlockItem> = mapOf(
    "zr" to MembershipUnlockItem(
        id = "zr",
        image = UnlockItemImage(
            imageResource = R.drawable.zr_icon,
        ), description = R.string.zr_item_description_unlock
    ),
    "interval" to MembershipUnlockItem(
        id = "interval",
        image = UnlockItemImage(
            imageResource = R.drawable.levelup_interval_training,
        ),
        description = R.string.interval_item_description_unlock
    ),
    "venture" to MembershipUnlockItem(
        id = "venture",
        image = UnlockItemImage(
            imageResource = R.drawable.new_adventures,
            background = Color.ZrxDarkCharcoal
        ),
        description = R.string.venture_item_description_unlocked
    ),
    "5k" to MembershipUnlockItem(
        id = "5k",
        uri = "com.dalralix.zombies5ktraining",
        image = UnlockItemImage(
            imageResource = R.drawable.icon_fivek,
        ),
        description = R.string.fivek_item_description_unlock
    ),
    "tw" to MembershipUnlockItem(
        id = "tw",
        uri = "com.dalralix.thewalk2",
        image = UnlockItemImage(
            imageResource = R.drawable.icon_walk,
        ),
        description = R.string.tw_item_description_unlock
    ),
    "xmen" to MembershipUnlockItem(
        id = "xmen",
        image = UnlockItemImage(
            imageResource = R.drawable.xmen_icon,
            tintColor = Color.ZrxSupplyYellow
        ),
        description = R.string.xmen_item_description_unlock
    ),
    "thor" to MembershipUnlockItem(
        id = "thor",
        image = UnlockItemImage(
            imageResource = R.drawable.thor_icon,
            tintColor = Color.White
        ),
        description = R.string.thor_item_description_unlock
    ),
    "empty" to MembershipUnlockItem(
        id = "virtualRaces",
        image = UnlockItemImage(
            background = Color.ZrxGrayDivider
        ),
        description = R.string.marvel_virtual_races
    ),
    "empty2" to MembershipUnlockItem(
        id = "hero",
        image = UnlockItemImage(
            background = Color.ZrxGrayDivider
        ),
        description = R.string.generic_item_description_unlock
    )
)
