package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

import com.j256.ormlite.field.DatabaseField;

/**
 * Run event for a supply pickup, keyed by the supply's identifier, with the quantity picked up.
 */
public class SupplyPickupEventRecord extends RunEventRecord
{
    @DatabaseField
    String identifier;

    @DatabaseField
    int quantity;

    public String getIdentifier()
    {
        return identifier;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }
}
