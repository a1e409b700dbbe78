/*
 * Fixed set of three buildings, each naming a structure id and an x/y position. getIntialiser
 * gives a database initialiser that hands a base record and the chosen constant to
 * BuildingRecord.setDefaults.
 */
package com.dalralix.zombiesrunclient.playerdata.base;

import androidx.annotation.NonNull;

import com.dalralix.database.DatabaseObjectInitialiser;
import com.dalralix.zombiesrunclient.playerdata.records.BaseRecord;
import com.dalralix.zombiesrunclient.playerdata.records.BuildingRecord;

public enum  DefaultBuilding {
    /**
     * For example, QUAD uses structure QUAD at x 3, y 4.
     */
    QUAD("QUAD",3,4),
    TOWR("TOWR",1,0),
    ARMO("ARMO",1,1);

    private String structureId;
    private int positionX;
    private int positionY;

    DefaultBuilding(String structureId, int positionX, int positionY) {
        this.structureId = structureId;
        this.positionX = positionX;
        this.positionY = positionY;
    }

    public DatabaseObjectInitialiser<BuildingRecord> getIntialiser(final BaseRecord base) {
        return new DatabaseObjectInitialiser<BuildingRecord>() {
            @Override
            public void init(@NonNull BuildingRecord building) {
                // DefaultBuilding.this passes the enclosing constant, not the anonymous
                // initialiser, alongside the captured base.
                building.setDefaults(base, DefaultBuilding.this);
            }
        };
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public String getStructureId() {
        return structureId;
    }
}
