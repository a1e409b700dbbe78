/*
 * Holds the measured figures for one run as a database row: start and end values, unpaused
 * duration, and optional distance, energy, steps and best split times. It is a plain holder with
 * matching getters and setters and a multi-line toString for logging, and nothing is computed
 * here.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;

public class RunMetricRecord extends BaseModel {
    /**
     * Primitive longs default to 0 when never set, so a row can be stored with zero start and end
     * values without breaking the not-null rule.
     */
    @DatabaseField(canBeNull = false) private long runStarted;
    @DatabaseField(canBeNull = false) private long runEnded;
    /**
     * Boxed and marked not-null, so this must be set before the row is created. A null here fails
     * the column's not-null constraint when ORMLite inserts the row.
     */
    @DatabaseField(canBeNull = false) private Double unpausedDuration;
    /**
     * The remaining columns allow null, so each may be left unset, and null stays distinct from
     * zero in a way a primitive could not.
     */
    @Nullable @DatabaseField(canBeNull = true) private Double distance;
    @Nullable @DatabaseField(canBeNull = true) private Double active_energy_kj;
    @Nullable @DatabaseField(canBeNull = true) private Integer steps;
    /**
     * Each best-time field is independent and nullable, and nothing here checks it against
     * distance or duration.
     */
    @Nullable @DatabaseField(canBeNull = true) private Integer best1kmTime;
    @Nullable @DatabaseField(canBeNull = true) private Integer best1miTime;
    @Nullable @DatabaseField(canBeNull = true) private Integer best5kmTime;
    @Nullable @DatabaseField(canBeNull = true) private Integer best10kmTime;
    @Nullable @DatabaseField(canBeNull = true) private Integer bestHalfTime;
    @Nullable @DatabaseField(canBeNull = true) private Integer bestMarathonTime;

    /**
     * ORMLite uses this no-argument constructor to build instances when reading rows.
     */
    public RunMetricRecord() { }

    @Nullable
    public Double getActive_energy_kj() {
        return active_energy_kj;
    }

    @Nullable
    public Integer getBest10kmTime() {
        return best10kmTime;
    }

    @Nullable
    public Integer getBest1kmTime() {
        return best1kmTime;
    }

    @Nullable
    public Integer getBest1miTime() {
        return best1miTime;
    }

    @Nullable
    public Integer getBest5kmTime() {
        return best5kmTime;
    }

    @Nullable
    public Integer getBestHalfTime() {
        return bestHalfTime;
    }

    @Nullable
    public Integer getBestMarathonTime() {
        return bestMarathonTime;
    }

    @Nullable
    public Double getDistance() {
        return distance;
    }

    public long getRunEnded() {
        return runEnded;
    }

    public long getRunStarted() {
        return runStarted;
    }

    @Nullable
    public Integer getSteps() {
        return steps;
    }

    public Double getUnpausedDuration() {
        return unpausedDuration;
    }

    public void setActive_energy_kj(@Nullable Double active_energy_kj) {
        this.active_energy_kj = active_energy_kj;
    }

    public void setBest10kmTime(@Nullable Integer best10kmTime) {
        this.best10kmTime = best10kmTime;
    }

    public void setBest1kmTime(@Nullable Integer best1kmTime) {
        this.best1kmTime = best1kmTime;
    }

    public void setBest1miTime(@Nullable Integer best1miTime) {
        this.best1miTime = best1miTime;
    }

    public void setBest5kmTime(@Nullable Integer best5kmTime) {
        this.best5kmTime = best5kmTime;
    }

    public void setBestHalfTime(@Nullable Integer bestHalfTime) {
        this.bestHalfTime = bestHalfTime;
    }

    public void setBestMarathonTime(@Nullable Integer bestMarathonTime) {
        this.bestMarathonTime = bestMarathonTime;
    }

    public void setDistance(@Nullable Double distance) {
        this.distance = distance;
    }

    public void setRunEnded(long runEnded) {
        this.runEnded = runEnded;
    }

    public void setRunStarted(long runStarted) {
        this.runStarted = runStarted;
    }

    public void setSteps(@Nullable Integer steps) {
        this.steps = steps;
    }

    public void setUnpausedDuration(Double unpausedDuration) {
        this.unpausedDuration = unpausedDuration;
    }

    /**
     * Unset nullable fields print as the word null through string concatenation, and each field
     * gets its own line between the opening and closing angle brackets.
     */
    @NonNull @Override public String toString() {
        return "<RunMetricsRecord \n"
                + " date started: " + runStarted + '\n'
                + " date ended: " + runEnded + '\n'
                + " duration: " + unpausedDuration + '\n'
                + " distance: " + distance + '\n'
                + " steps: " + steps + '\n'
                + " active_energy_kj: " + active_energy_kj + '\n'
                + " best1kmTime: " + best1kmTime + '\n'
                + " best1miTime: " + best1miTime + '\n'
                + " best5kmTime: " + best5kmTime + '\n'
                + " best10kmTime: " + best10kmTime + '\n'
                + " bestHalfTime: " + bestHalfTime + '\n'
                + " bestMarathonTime: " + bestMarathonTime + '\n'
                + '>';
    }
}
