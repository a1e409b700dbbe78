/*
 * Renders the shared ZrxTheme composables under compose test rules and checks what they show and
 * which callbacks they call. Tests that change state hold it in mutableStateOf, so a change
 * recomposes before the next node lookup or waitForIdle. Lifecycle and pagination tests count
 * callback calls to show each fires once per trigger.
 */
package com.dalralix.uitheme

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.dalralix.models.HealthConnectAvailability
import com.dalralix.uitheme.more.HealthConnectView
import com.dalralix.uitheme.more.SettingsGroup
import com.dalralix.uitheme.pickers.NumberPicker
import com.dalralix.uitheme.pickers.SinglePicker
import com.dalralix.uitheme.more.SettingsSwitchData
import com.dalralix.uitheme.utils.tooltips.AnchorEdge
import com.dalralix.uitheme.utils.tooltips.Tooltip
import org.junit.Assert.assertEquals
import com.dalralix.testing.composeHost
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedComposablesTest {
    @get:Rule(order = 0)
    val host = composeHost()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun conflictDialogShowsItsTextAndHandsOnTheChoice() {
        // Stays empty until a button's callback writes to it.
        var kept = ""
        compose.setContent {
            ZrxTheme.Theme {
                ZrxTheme.AlertConflictDialog(
                    title = "Two versions",
                    description = "Keep which one?",
                    onDismissRequest = null,
                    onKeepRemoteButtonText = "Keep remote",
                    onKeepRemoteButtonClick = { kept = "remote" },
                    onKeepLocalButtonText = "Keep local",
                    onKeepLocalButtonClick = { kept = "local" },
                )
            }
        }
        compose.onNodeWithText("Two versions").assertIsDisplayed()
        compose.onNodeWithText("Keep which one?").assertIsDisplayed()
        // Only the keep-local callback may run: kept must end as "local".
        compose.onNodeWithText("Keep local").performClick()
        assertEquals("local", kept)
    }

    @Test
    fun settingsSwitchRowSendsTheInvertedValue() {
        val sent = mutableListOf<Boolean>()
        compose.setContent {
            ZrxTheme.Theme {
                ZrxTheme.SettingsGroup(
                    title = "Game",
                    settingsOptions = listOf(
                        SettingsSwitchData(title = "Radio mode", checked = true, onCheckedChange = { sent += it }),
                        SettingsSwitchData(label = "Hidden", value = false, valueChanged = {}).copy(isVisible = false),
                    ),
                )
            }
        }
        compose.onNodeWithText("Radio mode").performClick()
        // The switch starts checked, so one click sends false.
        assertEquals(listOf(false), sent)
        compose.onNodeWithText("Hidden").assertDoesNotExist()
    }

    @Test
    fun tooltipShowsItsContentOnlyWhileVisible() {
        // Held in compose state, so setting it below recomposes the tooltip.
        var visible by mutableStateOf(false)
        compose.setContent {
            ZrxTheme.Theme {
                Box {
                    Text("Anchor")
                    Tooltip(AnchorEdge.Top, fadeIn(), fadeOut(), visible = visible) { Text("Tip text") }
                }
            }
        }
        compose.onNodeWithText("Tip text").assertDoesNotExist()
        visible = true
        // The node lookup waits for the UI to go idle, so the recomposition after the change is
        // done before the check.
        compose.onNodeWithText("Tip text").assertIsDisplayed()
    }

    @Test
    fun numberPickerPicksTheTappedNeighbour() {
        var picked = -1
        compose.setContent {
            // The value is 5 within the range 0 to 10, so both neighbours, 4 and 6, exist.
            ZrxTheme.Theme { ZrxTheme.NumberPicker(value = 5, onValueChange = { picked = it }, range = 0..10) }
        }
        compose.onNodeWithText("5").assertIsDisplayed()
        compose.onNodeWithText("6").performClick()
        assertEquals(6, picked)
    }

    @Test
    fun singlePickerWithNoItemsTakesADrag() {
        compose.setContent {
            // No items and a fixed 100 dp width. The test passes if the swipe and the settling
            // after it throw nothing.
            ZrxTheme.Theme { SinglePicker(androidx.compose.ui.Modifier.testTag("picker").width(100.dp), value = 0, onValueChange = {}, items = emptyList<Int>()) }
        }
        compose.onNodeWithTag("picker").performTouchInput { swipeUp() }
        compose.waitForIdle()
    }

    @Test
    fun expandableViewOpensAndClosesItsContentFromTheButton() {
        compose.setContent {
            ZrxTheme.Theme {
                // startExpanded false: the content is absent until the button is pressed.
                ZrxTheme.ExpandableView(
                    title = "Season 1", subtitle = null, imageView = { _, _ -> }, expandIconContent = null,
                    credits = null, extraContent = null, startExpanded = false,
                ) { Text("Missions") }
            }
        }
        compose.onNodeWithText("Missions").assertDoesNotExist()
        // The button's content description switches between "Show more" and "Show less" with the
        // expanded state.
        compose.onNodeWithContentDescription("Show more").performClick()
        compose.onNodeWithText("Missions").assertIsDisplayed()
        compose.onNodeWithContentDescription("Show less").performClick()
        compose.onNodeWithText("Missions").assertDoesNotExist()
    }

    @Test
    fun workoutListPaginatesByItsLatestState() {
        var requested = 0
        // Compose state, so turning it on recomposes the list with pagination allowed.
        var canPaginate by mutableStateOf(false)
        compose.setContent {
            ZrxTheme.Theme {
                ZrxTheme.WorkoutListView(
                    androidx.compose.ui.Modifier,
                    WorkoutListViewState(listOf(), canPaginate, ListState.IDLE, {}, {}, false, {}, false, {}, {}, { requested++ }),
                )
            }
        }
        compose.waitForIdle()
        // No request is made while the list may not paginate.
        assertEquals(0, requested)
        // A page that may have more behind it: the list, at its end, asks for the next
        canPaginate = true
        compose.waitForIdle()
        assertEquals(1, requested)
    }

    @Test
    fun workoutListAsksForTheNextPageOnceAPageHasLoaded() {
        var requested = 0
        // Compose state, so each change below recomposes the list.
        var listState by mutableStateOf(ListState.IDLE)
        compose.setContent {
            ZrxTheme.Theme {
                ZrxTheme.WorkoutListView(
                    androidx.compose.ui.Modifier,
                    WorkoutListViewState(listOf(), true, listState, {}, {}, false, {}, false, {}, {}, { requested++ }),
                )
            }
        }
        compose.waitForIdle()
        // The list can paginate and sits at its end, so the first composition asks once.
        assertEquals(1, requested)
        // The page loads and the list, still at its end, asks for the one after it
        listState = ListState.PAGINATING
        compose.waitForIdle()
        listState = ListState.IDLE
        compose.waitForIdle()
        // Going to PAGINATING and back to IDLE adds exactly one request to the first.
        assertEquals(2, requested)
    }

    @Test
    fun carouselShowsItsItemsOnceTheyLoad() {
        // isLoading is true and there are no items, so only the loading indicator shows.
        var view by mutableStateOf(CarouselItemView("Races", null, listOf(), {}, true, null, null, "View all", {}))
        compose.setContent { ZrxTheme.Theme { ZrxTheme.Carousel(carouselItemView = view) } }
        compose.onNodeWithTag(TAG_CAROUSEL_LOADING).assertIsDisplayed()
        // One item and loading off. The state change recomposes the carousel.
        view = view.copy(carouselData = listOf(BorderlessCarouselDataItem("1", { m, _ -> Box(m.testTag("item")) })), isLoading = false)
        // The tags sit inside merged semantics nodes, so they are searched in the unmerged tree.
        compose.onNodeWithTag("item", useUnmergedTree = true).assertIsDisplayed()
        compose.onNodeWithTag(TAG_CAROUSEL_VIEWMORE, useUnmergedTree = true).assertIsDisplayed()
    }

    @Test
    fun activityListPadsItsRowsOnceByItsModifier() {
        compose.setContent {
            ZrxTheme.Theme {
                ZrxTheme.ActivityListNoScroll(
                    androidx.compose.ui.Modifier.padding(start = 20.dp),
                    listOf(NumberedListDataItem("1", { m, _ -> Box(m.testTag("image")) }, "Scene", null, activityItemType = ImageShape.SQUARE)),
                    showRightArrow = false, showBottomDivider = false,
                )
            }
        }
        // The image starts at 20 dp, not 40, so the padding is applied once.
        compose.onNodeWithTag("image", useUnmergedTree = true).assertLeftPositionInRootIsEqualTo(20.dp)
    }

    @Test
    fun healthConnectViewTakesItsModifierAndChecksAvailabilityOnEachResume() {
        // A lifecycle owner the test controls, starting resumed, passed in through
        // LocalLifecycleOwner.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        var checks = 0
        compose.setContent {
            CompositionLocalProvider(LocalLifecycleOwner provides owner) {
                ZrxTheme.Theme {
                    ZrxTheme.HealthConnectView(
                        androidx.compose.ui.Modifier.testTag("healthConnect"), HealthConnectAvailability.NOT_INSTALLED, emptySet(), false,
                        onPermissionsLaunch = {}, onResumeAvailabilityCheck = { checks++ }, onPermissionsUnlink = {},
                    )
                }
            }
        }
        compose.onNodeWithTag("healthConnect").assertIsDisplayed()
        // Left (Health Connect installed meanwhile) and back: checked once on showing and again on the return
        compose.runOnIdle { owner.lifecycle.currentState = Lifecycle.State.STARTED }
        compose.runOnIdle { owner.lifecycle.currentState = Lifecycle.State.RESUMED }
        // Two checks: one when the view was first shown resumed, and one on the return from
        // STARTED to RESUMED.
        compose.runOnIdle { assertEquals(2, checks) }
    }
}
