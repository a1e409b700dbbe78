package com.dalralix.zombiesrunclient.base.layers;

import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;

/**
 * Receives the tapped building and the provider that supplies its asset.
 */
public interface BuildingSelectedListener {
    void onBuildingSelected(ResolvedBuilding resolvedBuilding, BuildingAssetProvider buildingAssetProvider);
}
