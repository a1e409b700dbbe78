/*
 * Copies a run metrics snapshot into a metric record, field by field. It stores the start and end
 * times as getTime() values, the unpaused duration and active energy, optional distance and steps,
 * and the best times for set distances.
 */
package com.dalralix.zombiesrunclient.playerdata.recordinitialisers;

import androidx.annotation.NonNull;

import com.dalralix.database.DatabaseObjectInitialiser;
import com.dalralix.gameengine.data.RunMetricsSnapshot;
import com.dalralix.zombiesrunclient.playerdata.records.RunMetricRecord;

public class RunMetricsRecordInitialiser implements DatabaseObjectInitialiser<RunMetricRecord>
{
    private final RunMetricsSnapshot metrics;

    public RunMetricsRecordInitialiser(RunMetricsSnapshot metrics)
    {
        this.metrics = metrics;
    }

    @Override
    public void init(@NonNull RunMetricRecord runMetricRecord)
    {
        // Start and end are read without a null check, so the snapshot must hold both.
        runMetricRecord.setRunStarted(metrics.getRunStarted().getTime());
        runMetricRecord.setRunEnded(metrics.getRunEnded().getTime());
        runMetricRecord.setUnpausedDuration(metrics.getUnpausedDuration());

        runMetricRecord.setActive_energy_kj(metrics.getActiveEnergyKj());

        // Distance and steps are optional. When one is null its setter is skipped, and the record
        // keeps whatever value it already had.
        if(metrics.getDistance() != null)
            runMetricRecord.setDistance(metrics.getDistance().getSIValue());

        if(metrics.getSteps() != null)
            runMetricRecord.setSteps(metrics.getSteps().getSIValue().intValue());

        runMetricRecord.setBest1kmTime(metrics.getBest1kmTime());
        runMetricRecord.setBest1miTime(metrics.getBest1miTime());

        runMetricRecord.setBest5kmTime(metrics.getBest5kmTime());
        runMetricRecord.setBest10kmTime(metrics.getBest10kmTime());

        runMetricRecord.setBestHalfTime(metrics.getBestHalfTime());
        runMetricRecord.setBestMarathonTime(metrics.getBestMarathonTime());
    }
}
