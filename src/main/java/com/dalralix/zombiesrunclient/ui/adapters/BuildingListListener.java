/*
 * Callback whose one method receives a StructurePlacementHandler to start placing.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import com.dalralix.zombiesrunclient.base.StructurePlacementHandler;

public interface BuildingListListener
{
    void startPlacing(StructurePlacementHandler builder);
}
