/*
 * Renders a lazily scrolled vertical list of building cards from a BuildingListViewState, plus a
 * preview that feeds it four sample buildings. BuildingListView is an extension on ZrxTheme, so it
 * needs a ZrxTheme receiver, which the preview supplies as ZrxTheme.BuildingListView inside
 * ZrxTheme.Theme. Each BuildingInfo in the state's list goes to BuildingItemInfoView along with
 * the state's single onClick callback. The view keeps no state of its own; anything that changes
 * must arrive as a new BuildingListViewState.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier is applied first, then 16.dp of horizontal padding is added to it, so both
 * sides of the list are always inset.
 */
@Composable
fun ZrxTheme.BuildingListView(
    viewState: BuildingListViewState,
    modifier: Modifier = Modifier
) {
    // spacedBy(16.dp) puts a 16.dp gap between every pair of neighbouring items, including the
    // empty ones added at the start and end.
    LazyColumn(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // This empty item has no height, but the spacing after it still gives the first card a
        // 16.dp gap at the top of the scrolling area.
        item {  }
        // Each card gets a plain Modifier rather than the list's modifier, so the horizontal
        // padding is not applied a second time; with no key passed, items are identified by their
        // position.
        items(viewState.list) { item ->
            BuildingItemInfoView(
                Modifier,
                item,
                viewState.onClick
            )
        }
        // Mirrors the top item, so the last card ends 16.dp before the bottom of the scrolled
        // content.
        item {  }
    }
}

/**
 * Sample data covers a used building, unavailable ones with requirements, an empty benefits list
 * and multi-line info text.
 */
@Preview
@Composable
fun BuildingListViewPreview() {
    ZrxTheme.Theme {
        // The image lambdas draw nothing, and ::println fits (String) -> Unit, so a click only
        // prints the string it is given.
        ZrxTheme.BuildingListView(BuildingListViewState(
            listOf(
                BuildingInfo(
                    id = "Id 1",
                    image = { _, _, _ -> },
                    name = "Prison",
                    benefits = listOf(
                        BuildingValue(
                            type = BuildingValueType.MORALE,
                            info = "+5"
                        )
                    ),
                    costs = listOf(
                        BuildingValue(
                            type = BuildingValueType.POPULATION,
                            info = "1"
                        )
                    ),
                    requirement = null,
                    info = "Punish people for not working hard enough.\nThis is one line",
                    isAvailable = true,
                    isUsed = true
                ),
                BuildingInfo(
                    id = "Id 2",
                    image = { _, _, _ -> },
                    name = "Court Yard",
                    benefits = emptyList(),
                    costs = listOf(
                        BuildingValue(
                            type = BuildingValueType.MATERIALS,
                            info = "-10"
                        ),
                        BuildingValue(
                            type = BuildingValueType.SUPPLIES,
                            info = "-5"
                        )
                    ),
                    requirement = "Wiped out",
                    info = "Town council\nMeet with important people\nBlah Blah blah",
                    isAvailable = false,
                    isUsed = false
                ),
                BuildingInfo(
                    id = "Id 3",
                    image = { _, _, _ -> },
                    name = "Church",
                    benefits = listOf(
                        BuildingValue(
                            type = BuildingValueType.MORALE,
                            info = "+2"
                        )
                    ),
                    costs = listOf(
                        BuildingValue(
                            type = BuildingValueType.MATERIALS,
                            info = "-8"
                        )
                    ),
                    requirement = "Blah Thing",
                    info = "Forgiveness.",
                    isAvailable = false,
                    isUsed = false
                ),
                BuildingInfo(
                    id = "Id 4",
                    image = { _, _, _ -> },
                    name = "Library",
                    benefits = listOf(
                        BuildingValue(
                            type = BuildingValueType.MORALE,
                            info = "+1"
                        )
                    ),
                    costs = listOf(
                        BuildingValue(
                            type = BuildingValueType.POPULATION,
                            info = "1"
                        )
                    ),
                    requirement = "Scare needed",
                    info = "Buy Books\nRead Books then get smarter or whatever.",
                    isAvailable = false,
                    isUsed = false
                )
            ),
            onClick = ::println
        ))
    }
}
