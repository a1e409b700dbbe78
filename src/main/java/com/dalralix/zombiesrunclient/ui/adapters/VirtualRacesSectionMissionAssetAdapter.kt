/*
 * Builds a multi-view list adapter over a stream of items, each shown by one of three card layouts
 * through one holder class. Items match on row type and identifier and count as unchanged only
 * when equal.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import com.dalralix.listview.RecyclerMultiViewAdapter
import com.dalralix.zombiesrunclient.R

import io.reactivex.Flowable

class VirtualRacesSectionMissionAssetAdapter (itemsFlow: Flowable<List<VirtualRacesSectionMissionAssetAdapterItem>>) : RecyclerMultiViewAdapter<VirtualRacesSectionMissionAssetViewHolder, VirtualRacesSectionMissionAssetAdapterItem> (
    itemsFlow,
    { lhs, rhs -> lhs.rowType == rhs.rowType && lhs.identifier == rhs.identifier },
    { lhs, rhs -> lhs == rhs }
) {
    enum class RowType{
        MISSION, ASSET, DOWNLOAD
    }

    init {
        registerProvider(RowType.MISSION, R.layout.zr9_extended_assets_mission_card)
        registerProvider(RowType.ASSET, R.layout.zr9_extended_assets_card)
        registerProvider(RowType.DOWNLOAD, R.layout.zr9_extended_assets_download_card)
    }

    private fun registerProvider(type: RowType, layout: Int) {
        // The enum ordinal is the view type, so reordering RowType changes these ids.
        viewHolderProvider.registerViewHolderFactory(type.ordinal, layout) {
            VirtualRacesSectionMissionAssetViewHolder(it)
        }
    }
}
