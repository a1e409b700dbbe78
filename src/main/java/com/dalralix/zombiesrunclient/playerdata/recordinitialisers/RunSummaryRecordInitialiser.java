/*
 * Copies a run summary into a summary record: the first mission identifier, materials, supplies
 * and successful chase count.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.database.DatabaseObjectInitialiser;
import com.dalralix.gameengine.data.RunSummary;
import com.dalralix.zombiesrunclient.playerdata.records.RunSummaryRecord;

public class RunSummaryRecordInitialiser implements DatabaseObjectInitialiser<RunSummaryRecord>
{
    private final RunSummary summary;

    public RunSummaryRecordInitialiser(RunSummary summary)
    {
        this.summary = summary;
    }

    @Override
    public void init(@NonNull RunSummaryRecord runSummaryRecord)
    {
        // The summary is read without a null check, so constructing this initialiser with null
        // makes init throw.
        runSummaryRecord.setFirstMissionIdentifier(summary.getFirstMissionIdentifier());
        runSummaryRecord.setMaterials(summary.getMaterials());
        runSummaryRecord.setSupplies(summary.getSupplies());
        runSummaryRecord.setSuccessfulChases(summary.getSuccessfulChases());
    }
}
