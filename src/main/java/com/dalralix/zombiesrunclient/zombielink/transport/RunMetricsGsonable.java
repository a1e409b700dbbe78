/*
 * Holds a run's metrics as plain fields and converts them to and from a RunMetricsSnapshot.
 * populate copies a snapshot in, turning dates into strings and distance and steps into plain
 * numbers. The package-private readers turn those values back into Date, Distance and Steps for
 * RunGsonable.getMetrics. Nullable fields stay null where the snapshot had no value.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.data.RunMetricsSnapshot;
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance;
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Steps;
import com.dalralix.zombiesrunclient.utils.RunDataGsonUtils;
import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.util.Date;

/**
 * RunMetricsGsonable is a model which contains
 * the gson format of a run's metrics.
 */
@SuppressWarnings("WeakerAccess")
public class RunMetricsGsonable implements Gsonable {
    /**
     * Written only through setVersion. populate leaves it unchanged, and this class has no getter
     * for it.
     */
    private String version;

    private String start_time;
    private String end_time;
    /**
     * Taken from the snapshot's unpaused duration, so paused time is not counted.
     */
    private Double duration;
    @Nullable
    private Double distance;
    @Nullable
    private Integer steps;
    @Nullable
    private Double active_energy_kj;
    @Nullable
    private Integer best_1km_time;
    @Nullable
    private Integer best_1mi_time;
    @Nullable
    private Integer best_5km_time;
    @Nullable
    private Integer best_10km_time;
    @Nullable
    private Integer best_half_time;
    @Nullable
    private Integer best_marathon_time;

    @Nullable
    Double activeEnergy() {
        return active_energy_kj;
    }

    @Nullable
    Distance distanceScalar() {
        return distance != null ? new Distance(distance) : null;
    }

    Date endDate() {
        return RunDataGsonUtils.toDate(end_time);
    }

    @Nullable
    public Integer getBest10kmTime() {
        return best_10km_time;
    }

    @Nullable
    public Integer getBest1kmTime() {
        return best_1km_time;
    }

    @Nullable
    public Integer getBest1miTime() {
        return best_1mi_time;
    }

    @Nullable
    public Integer getBest5kmTime() {
        return best_5km_time;
    }

    @Nullable
    public Integer getBestHalfTime() {
        return best_half_time;
    }

    @Nullable
    public Integer getBestMarathonTime() {
        return best_marathon_time;
    }

    public Double getDuration() {
        return duration;
    }

    public void populate(@NonNull RunMetricsSnapshot snapshot) {
        // Both times pass through their millisecond values into RunDataGsonUtils strings, and
        // startDate and endDate parse them back.
        start_time = RunDataGsonUtils.fromTime(snapshot.getRunStarted().getTime());
        end_time = RunDataGsonUtils.fromTime(snapshot.getRunEnded().getTime());
        duration = snapshot.getUnpausedDuration();
        distance = snapshot.getDistance() == null ? null : snapshot.getDistance().getSIValue();
        // A missing distance or step count stays null. Otherwise intValue cuts the steps down to
        // an int, so an SI value of 1234.9 is stored as 1234.
        steps = snapshot.getSteps() != null ? snapshot.getSteps().getSIValue().intValue() : null;
        active_energy_kj = snapshot.getActiveEnergyKj();
        best_1km_time = snapshot.getBest1kmTime();
        best_1mi_time = snapshot.getBest1miTime();
        best_5km_time = snapshot.getBest5kmTime();
        best_10km_time = snapshot.getBest10kmTime();
        best_half_time = snapshot.getBestHalfTime();
        best_marathon_time = snapshot.getBestMarathonTime();
    }

    public void setVersion(String version) {
        this.version = version;
    }

    Date startDate() {
        return RunDataGsonUtils.toDate(start_time);
    }

    @Nullable
    Steps stepsScalar() {
        return steps != null ? new Steps((double) steps) : null;
    }
}
