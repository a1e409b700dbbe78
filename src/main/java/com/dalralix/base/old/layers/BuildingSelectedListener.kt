/*
 * Listener told which building was tapped, with the asset provider that rendered it.
 */
package com.dalralix.base.old.layers

import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding

interface BuildingSelectedListener {

    fun onBuildingSelected(building: ResolvedBuilding, provider: BuildingAssetProvider)
}
