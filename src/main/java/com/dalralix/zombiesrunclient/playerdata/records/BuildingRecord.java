/*
 * Persists one building in a base as a row linked to its BaseRecord, holding a structure id, a
 * grid position, an optional level and an addon list. setDefaults fills the required columns from
 * a DefaultBuilding. The addon list round-trips through a JSON text column via the private Addons
 * wrapper, so callers work with lists while the table holds text.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;
import com.dalralix.zombiesrunclient.playerdata.base.DefaultBuilding;

import java.util.ArrayList;
import java.util.List;

public class BuildingRecord extends BaseModel {

    /**
     * BaseRecord's lazy building collection joins on this field's name, sorted by structureId;
     * auto-refresh loads the whole base whenever a building is read.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private BaseRecord baseRecord;
    @DatabaseField(canBeNull = false)
    private String structureId;
    @DatabaseField(canBeNull = false)
    private Integer positionX;
    @DatabaseField(canBeNull = false)
    private Integer positionY;
    @DatabaseField
    private Integer level;
    @DatabaseField
    private String addons;
    @DatabaseField(canBeNull = false, defaultValue = "true")
    private Boolean canDemolish;

    /**
     * Each call parses the stored JSON afresh, so editing the returned list leaves the record
     * unchanged until it is passed to setAddons; a null column gives a new empty list.
     */
    public List<String> getAddons() {
        if (this.addons != null) {
            return new Gson().fromJson(addons, Addons.class).addonIds;
        } else {
            return new ArrayList<>();
        }
    }

    public int getLevel() {
        return (level == null) ? 1 : level;
    }

    public Integer getPositionX() {
        return positionX;
    }

    public Integer getPositionY() {
        return positionY;
    }

    public String getStructureId() {
        return structureId;
    }

    public void setAddons(List<String> addonIds) {
        this.addons = new Gson().toJson(new Addons(addonIds));
    }

    public void setBaseRecord(BaseRecord baseRecord) {
        this.baseRecord = baseRecord;
    }

    /**
     * Sets the parent and the three non-null columns; level, addons and canDemolish keep their
     * current values.
     */
    public void setDefaults(BaseRecord baseRecord, @NonNull DefaultBuilding defaultBuildingSpot) {
        this.baseRecord = baseRecord;
        this.setStructureId(defaultBuildingSpot.getStructureId());
        this.setPositionX(defaultBuildingSpot.getPositionX());
        this.setPositionY(defaultBuildingSpot.getPositionY());
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setPositionX(Integer positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(Integer positionY) {
        this.positionY = positionY;
    }

    public void setStructureId(String structureId) {
        this.structureId = structureId;
    }

    private static class Addons {
        List<String> addonIds;

        public Addons(List<String> addonIds) {
            this.addonIds = addonIds;
        }
    }
}
