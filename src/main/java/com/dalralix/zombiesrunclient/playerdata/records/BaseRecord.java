package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.dalralix.database.BaseModel;

/**
 * Database record of the player's base.
 */
public class BaseRecord extends BaseModel {
    /**
     * Width of the base.
     */
    @DatabaseField
    Integer width;
    /**
     * Height of the base.
     */
    @DatabaseField
    Integer height;
    /**
     * Last synced version of the base.
     */
    @DatabaseField
    String lastSyncedVersion;
    /**
     * Whether there are any modifications to this base that require synchronisation with the server.
     */
    @DatabaseField
    Boolean hasLocalChanges;
    /**
     * Amount of damage taken by the base. 0 = no damage
     */
    @DatabaseField
    Double damage;
    /**
     * Current amount of materials stored in the base.
     */
    @DatabaseField
    Integer materials;
    /**
     * Current amount of supplies stored in the base.
     */
    @DatabaseField
    Integer supplies;
    /**
     * Lazy collection: iterating it queries the database. It holds the BuildingRecord rows whose
     * baseRecord points here, sorted by structureId ascending.
     */
    @ForeignCollectionField(foreignFieldName = "baseRecord", eager = false, orderColumnName = "structureId", orderAscending = true)
    ForeignCollection<BuildingRecord> buildingRecords;

    public ForeignCollection<BuildingRecord> getBuildingRecords() {
        return buildingRecords;
    }

    /**
     * A null column reads as 0.0, meaning no damage.
     */
    public double getDamage() {
        return (damage == null) ? 0.0 : damage;
    }

    /**
     * Unset size and stock columns read as 0, never null.
     */
    @NonNull
    public Integer getHeight() {
        return (height == null) ? 0 : height;
    }

    @NonNull
    public Integer getMaterials() {
        return (materials == null) ? 0 : materials;
    }

    @NonNull
    public Integer getSupplies() {
        return (supplies == null) ? 0 : supplies;
    }

    @NonNull
    public Integer getWidth() {
        return (width == null) ? 0 : width;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setMaterials(Integer materials) {
        this.materials = materials;
    }

    public void setSupplies(Integer supplies) {
        this.supplies = supplies;
    }

    /**
     * Takes a primitive, unlike the other setters, so width cannot be cleared to null through this
     * method.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
