/*
 * Stores a chase during a run: whether it was escaped, the distance covered, and the lost-supply
 * rows that refer back to it through their chaseRecord field.
 */
package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

public class ChaseEventRecord extends RunEventRecord
{
    /**
     * Primitive column, so a record whose outcome was never set reads back as false.
     */
    @DatabaseField
    boolean escaped;

    /**
     * Boxed Double, so the column can hold null and getDistanceTravelled may return null.
     */
    @DatabaseField
    Double distanceTravelled;

    @ForeignCollectionField
    ForeignCollection<ChaseLostSupplyRecord> lostSupplies;

    public Double getDistanceTravelled()
    {
        return distanceTravelled;
    }

    public boolean getEscaped()
    {
        return this.escaped;
    }

    public ForeignCollection<ChaseLostSupplyRecord> getLostSupplies()
    {
        return lostSupplies;
    }

    public void setDistanceTravelled(Double distanceTravelled)
    {
        this.distanceTravelled = distanceTravelled;
    }

    public void setEscaped(boolean escaped)
    {
        this.escaped = escaped;
    }

    public void setLostSupplies(ForeignCollection<ChaseLostSupplyRecord> lostSupplies)
    {
        this.lostSupplies = lostSupplies;
    }
}
