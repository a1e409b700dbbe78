/*
 * Holds a supply pickup's code, time and quantity; time and quantity default to zero but are
 * marked nullable, while code starts null.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.Nullable;

public class ScriptedSupplyPickupScript {
    String code;
    @Nullable
    Double time = 0.0;
    @Nullable
    Integer quantity = 0;

    public String getCode() {
        return code;
    }

    @Nullable
    public Integer getQuantity() {
        return quantity;
    }

    @Nullable
    public Double getTime() {
        return time;
    }
}
