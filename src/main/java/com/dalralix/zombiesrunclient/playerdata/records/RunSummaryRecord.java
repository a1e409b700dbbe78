/*
 * Holds one run's summary counts for materials, supplies and successful chases, plus the first
 * mission's identifier, as a row with plain getters and setters.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class RunSummaryRecord extends BaseModel {
    /**
     * All four columns are not-null, but the fields are boxed and start null. Every setter must be
     * called before the row is inserted, or the database rejects it.
     */
    @DatabaseField(canBeNull = false) private Integer materials;
    @DatabaseField(canBeNull = false) private Integer supplies;
    @DatabaseField(canBeNull = false) private Integer successfulChases;
    @DatabaseField(canBeNull = false) private String firstMissionIdentifier;

    public RunSummaryRecord() { }

    public String getFirstMissionIdentifier() {
        return firstMissionIdentifier;
    }

    public Integer getMaterials() {
        return materials;
    }

    public Integer getSuccessfulChases() {
        return successfulChases;
    }

    public Integer getSupplies() {
        return supplies;
    }

    public void setFirstMissionIdentifier(String firstMissionIdentifier) {
        this.firstMissionIdentifier = firstMissionIdentifier;
    }

    public void setMaterials(Integer materials) {
        this.materials = materials;
    }

    public void setSuccessfulChases(Integer successfulChases) {
        this.successfulChases = successfulChases;
    }

    public void setSupplies(Integer supplies) {
        this.supplies = supplies;
    }
}
