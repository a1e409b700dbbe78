/*
 * Pairs the buildings to display with one callback that receives a String.
 */
package com.dalralix.uitheme

data class BuildingListViewState(
    val list: List<BuildingInfo>,
    val onClick: (String) -> Unit
)
