/*
 * Builds a scrollable codex screen from a CodexViewState: a title and up to three sections, each
 * drawn by CodexSection either as a placeholder box for an empty list or as a carousel with a
 * pluralized "view all" label. The view state supplies the item lists, their totals, one
 * item-click callback shared by every section, the back callback and the dialog flag. Each
 * section's id string is passed through as its carousel's view-all button id. The onboarding
 * dialog is emitted after the BackButton content, outside it, and its only button is the confirm
 * button, wired to onDialogDismiss.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R

/**
 * Codex screen showing the achievements, collectibles and supplies sections behind a back button,
 * with an optional onboarding dialog.
 */
@Composable
fun ZrxTheme.CodexView(
    modifier: Modifier = Modifier,
    viewState: CodexViewState,
    topPadding: Dp = deviceStatusBarHeight(),
    bottomPadding: Dp = deviceBottomNavigationHeight()
) {
    // All screen content sits inside BackButton, whose back action is the view state's
    // onNavigateBack.
    BackButton(
        onBack = viewState.onNavigateBack
    ) {
        // The top padding adds 64.dp to the status bar height, so a 24.dp status bar gives 88.dp
        // above the title. Padding comes before verticalScroll, so it stays fixed outside the
        // scrolling area. The caller's modifier applies to this column, not to the sections.
        Column(
            modifier = modifier
                .padding(top = topPadding + 64.dp, bottom = bottomPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.title_codex),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxEpisodeTitle
            )

            // Achievements are left out entirely when their list is empty, so the empty text ""
            // passed below is never shown. Collectibles and supplies always render and fall back
            // to their placeholder.
            if (viewState.achievements.isNotEmpty()) {
                CodexSection(
                    title = stringResource(R.string.codex_achievements_title),
                    description = stringResource(R.string.codex_achievements_caption),
                    emptyListText = "",
                    carouselItems = viewState.achievements,
                    sectionId = "ACHIEVEMENTS",
                    onClickItem = viewState.onItemClick,
                    totalNumber = viewState.achievementsTotalNumber
                )
            }

            CodexSection(
                title = stringResource(R.string._todo_Codex_Collectibles_title),
                description = stringResource(R.string.todo_codex_artefacts_caption),
                emptyListText = stringResource(R.string.empty_collectibles),
                carouselItems = viewState.collectibles,
                sectionId = "COLLECTIBLES",
                onClickItem = viewState.onItemClick,
                totalNumber = viewState.collectiblesTotalNumber
            )

            CodexSection(
                title = stringResource(R.string.global_supplies),
                description = stringResource(R.string.todo_codex_supplies_caption),
                emptyListText = stringResource(R.string.empty_supplies),
                carouselItems = viewState.supplies,
                sectionId = "SUPPLIES",
                onClickItem = viewState.onItemClick,
                totalNumber = viewState.suppliesTotalNumber
            )
        }
    }
    // The dialog depends only on showDialog, independently of the content above. No dismiss button
    // or dismiss handler is given, so confirming is its only action.
    if (viewState.showDialog) {
        AlertDialog(
            title = R.string.codex_onboarding_title,
            description = R.string.todo_codex_onboarding_message,
            onDismissRequest = null,
            confirmButtonText = R.string.global_ok,
            onConfirmButtonClick = viewState.onDialogDismiss,
            dismissButtonText = null,
            onDismissButtonClick = null
        )
    }
}

/**
 * Picks a layout by whether carouselItems is empty. An empty list shows the title, the description
 * and a fixed placeholder with emptyListText. Otherwise it builds a CarouselSection whose view-all
 * button uses sectionId as its id. The caller's modifier goes onto the placeholder box or the
 * carousel, never the outer column.
 */
@Composable
fun CodexSection(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    emptyListText: String,
    carouselItems: List<CarouselDataItem>,
    sectionId: String,
    onClickItem: (String) -> Unit = {},
    totalNumber:Int
) {
    if (carouselItems.isEmpty()) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.zrxCarouselTitle
            )
            Text(
                text = description,
                style = MaterialTheme.typography.zrxSubtitle
            )
            // The box is 120.dp tall and full width. Clip and border use the same 10.dp rounded
            // shape so the background and outline corners match. The text inside overrides the
            // TopStart alignment with align(Center).
            Box(
                modifier = modifier
                    .padding(top = 10.dp)
                    .height(120.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.zrxNearBlack)
                    .border(
                        width = 1.dp,
                        color = Color.zrxDarkCharcoal,
                        shape = RoundedCornerShape(10.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = emptyListText,
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.zrxCarouselBanner
                )
            }
        }
    } else {
        // totalNumber is passed twice: first to pick the plural form, then as the format argument.
        // For 1 and 5 the label may use different forms, each showing its number. The label uses
        // totalNumber, not carouselItems.size, so it can report more items than the carousel
        // holds.
        CarouselSection(
            modifier = modifier,
            carouselSection = CarouselSection(
                title = title,
                description = description,
                carouselItems = carouselItems,
                viewAllButtonId = sectionId,
                viewAllButtonText = pluralStringResource(
                    id = R.plurals.viewAll_plural_format,
                    totalNumber,totalNumber
                )
            ),
            onClickItem = onClickItem
        )
    }
}

@Preview
@Composable
fun CodexPreview() {
    // The preview wraps an empty content block in ZrxTheme.Theme, so it renders the theme with no
    // codex content.
    ZrxTheme.Theme {
    }
}
