/*
 * Stores one kind of supply and how many were lost in a chase, as a child row of a
 * ChaseEventRecord.
 */
package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class ChaseLostSupplyRecord extends BaseModel
{
    /**
     * Holds the parent chase's id; set it with setChaseRecord before saving, or the row will not
     * appear in that chase's lostSupplies collection.
     */
    @DatabaseField(foreign = true)
    ChaseEventRecord chaseRecord;

    @DatabaseField
    int quantity;

    @DatabaseField
    String supplyIdentifier;

    public int getQuantity()
    {
        return quantity;
    }

    public String getSupplyIdentifier()
    {
        return supplyIdentifier;
    }

    public void setChaseRecord(ChaseEventRecord chaseRecord)
    {
        this.chaseRecord = chaseRecord;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setSupplyIdentifier(String supplyIdentifier)
    {
        this.supplyIdentifier = supplyIdentifier;
    }
}
