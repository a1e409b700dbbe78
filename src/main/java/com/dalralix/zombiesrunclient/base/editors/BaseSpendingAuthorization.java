/*
 * One-shot permission to spend a fixed cost from a base controller: the first spend() passes the
 * cost to the controller and returns true, and later calls return false without spending.
 */
package com.dalralix.zombiesrunclient.base.editors;

import com.dalralix.zombiesrunclient.content.structures.StructureCost;
import com.dalralix.zombiesrunclient.playerdata.base.BaseController;

public class BaseSpendingAuthorization {
    private final BaseController baseController;
    private final StructureCost cost;
    private boolean isSpent = false;

    public BaseSpendingAuthorization(final BaseController baseController, final StructureCost cost) {
        this.baseController = baseController;
        this.cost = cost;
    }

    public boolean spend() {
        if (isSpent) return false;
        baseController.spend(cost);
        isSpent = true;
        return true;
    }
}
