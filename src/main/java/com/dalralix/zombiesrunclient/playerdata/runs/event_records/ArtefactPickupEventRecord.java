/*
 * Stores an artefact pickup as a run event row, adding one identifier column to the common timing
 * and run-link fields.
 */
package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

import com.j256.ormlite.field.DatabaseField;

public class ArtefactPickupEventRecord extends RunEventRecord
{
    @DatabaseField
    String identifier;

    public String getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }
}
