/*
 * Callback that applies a single change to a building through its controller.
 */
package com.dalralix.zombiesrunclient.base.editors;

import com.dalralix.zombiesrunclient.playerdata.base.BuildingController;

public interface BuildingEditAction {
    void act(BuildingController controller);
}
