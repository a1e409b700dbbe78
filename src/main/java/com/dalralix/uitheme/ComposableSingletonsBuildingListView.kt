/*
 * Sample composable lambdas for the building list. buildingListContent renders BuildingListView
 * with two copies of mockBuildingInfo and a no-op click handler. buildingListPreview wraps that
 * content in a Scaffold, which supplies its padding.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$BuildingListViewKt` {
  /**
   * Adds an 8 dp vertical gap when used as a lazy list item.
   */
  internal val `lambda$1505197396` : @Composable LazyItemScope.() -> Unit =
          {
            Spacer(Modifier.height(8.dp))
          }
  /**
   * Adds the same 8 dp gap as the item lambda above.
   */
  internal val `lambda$521911947` : @Composable LazyItemScope.() -> Unit =
          {
            Spacer(Modifier.height(8.dp))
          }
  /**
   * The Scaffold padding is applied through the modifier, so the list keeps clear of the space
   * Scaffold reserves.
   */
  internal val buildingListContent : @Composable (PaddingValues) -> Unit =
          { padding ->
                BuildingListView(
                ZrxTheme,
                BuildingListViewState(
                  list = listOf(mockBuildingInfo, mockBuildingInfo),
                  onClickedBuilding = {  },
                ),
                modifier = Modifier.padding(padding),
              )
          }
  /**
   * Scaffold calls buildingListContent with the PaddingValues it computes.
   */
  internal val buildingListPreview : @Composable () -> Unit =
    { 
        Scaffold(
            content = buildingListContent
        ) }

}
