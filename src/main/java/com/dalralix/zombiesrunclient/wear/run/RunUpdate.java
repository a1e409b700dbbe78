/*
 * Holds one snapshot of a run's state and carries it in two forms: a Wearable DataMap, through the
 * DataMap constructor and toDataMap, and a Parcel, through the Parcel constructor, writeToParcel
 * and CREATOR. Optional values are boxed and are null when unknown. The DataMap form omits null
 * keys, while the Parcel form writes -1 for them and maps any negative value back to null. Reading
 * a DataMap also fills in pace and speed when they were not sent, so a DataMap round trip can add
 * values.
 */
package com.dalralix.zombiesrunclient.wear.run;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;
import com.dalralix.zombiesrunclient.wear.util.PaceCalculator;

/**
 * Class for run update.
 */
public class RunUpdate implements Parcelable {

    /**
     * Key for suppliesCount; the other DataMap keys are declared at the end of the class.
     */
    private static final String SUPPLIES = "supplies";

    /**
     * A null dataMap leaves every field at its default. Title, status, supplies, metric, chase and
     * time are read without a containsKey check, so a missing key gives the DataMap default, while
     * the remaining fields stay null unless their key is present.
     */
    public RunUpdate(DataMap dataMap) {
        if (dataMap != null) {
            title = dataMap.getString(TITLE);
            status = dataMap.getInt(STATUS);
            suppliesCount = dataMap.getInt(SUPPLIES);
            isMetric = dataMap.getBoolean(METRIC);
            isChase = dataMap.getBoolean(CHASE);
            elapsed = dataMap.getDouble(TIME);
            if (dataMap.containsKey(DISTANCE)) {
                distance = dataMap.getDouble(DISTANCE);
            }
            if (dataMap.containsKey(SPEED)) {
                speed = dataMap.getDouble(SPEED);
            }
            if (dataMap.containsKey(PACE)) {
                pace = dataMap.getDouble(PACE);
            }
            // Derive pace when it wasn't sent
            if (pace == null && speed != null) {
                pace = PaceCalculator.getPaceFromSpeed(speed, isMetric);
            } else if (pace == null) {
                pace = PaceCalculator.getPaceFromSpeed(distance == null ? 0d : distance, elapsed, isMetric);
            }
            // Derive speed when it wasn't sent
            if (speed == null) {
                // Example: distance 5000 and elapsed 1000 with no speed key give speed 5.0; this
                // runs after the pace step, so pace never uses the derived speed.
                speed = ((distance == null ? 0d : distance) / elapsed);
            }
            if (dataMap.containsKey(STEPS)) {
                steps = dataMap.getLong(STEPS);
            }
            if (dataMap.containsKey(LOCAL_ID)) {
                localId = dataMap.getString(LOCAL_ID);
            }
            if (dataMap.containsKey(CHASE_DISTANCE_REMAINING)) {
                chaseDistanceRemaining = dataMap.getDouble(CHASE_DISTANCE_REMAINING);
            }
            if (dataMap.containsKey(CHASE_ZOMBIE_DISTANCE)) {
                chaseZombieDistance = dataMap.getDouble(CHASE_ZOMBIE_DISTANCE);
            }
        }
    }

    private String title;
    private int status;
    private int suppliesCount;
    private boolean isMetric;
    private boolean isChase;
    private Double distance;
    private double elapsed;
    private Long steps;
    private Double chaseDistanceRemaining;
    private Double chaseZombieDistance;
    private String localId;
    private Double speed;
    private Double pace;

    public RunUpdate() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, so a change to either
     * method needs the same change to the other.
     */
    public RunUpdate(Parcel in) {
        localId = in.readString();
        title = in.readString();
        status = in.readInt();
        suppliesCount = in.readInt();
        isMetric = in.readByte() != 0;
        isChase = in.readByte() != 0;
        distance = in.readDouble();
        elapsed = in.readDouble();
        steps = in.readLong();
        speed = in.readDouble();
        pace = in.readDouble();
        chaseDistanceRemaining = in.readDouble();
        chaseZombieDistance = in.readDouble();
        // Turns the -1 written for null back into null; any other negative value also becomes
        // null, e.g. a speed of -0.5 comes back as null, while elapsed and status are kept as
        // read.
        distance = distance < 0 ? null : distance;
        steps = steps < 0 ? null : steps;
        chaseDistanceRemaining = chaseDistanceRemaining < 0 ? null : chaseDistanceRemaining;
        chaseZombieDistance = chaseZombieDistance < 0 ? null : chaseZombieDistance;
        speed = speed < 0 ? null : speed;
        pace = pace < 0 ? null : pace;
    }

    public Double getChaseDistanceRemaining() {
        return chaseDistanceRemaining;
    }

    public Double getChaseZombieDistance() {
        return chaseZombieDistance;
    }

    public Double getDistance() {
        return distance;
    }

    public double getElapsed() {
        return elapsed;
    }

    public String getLocalId() {
        return localId;
    }

    public Double getPace() {
        return pace;
    }

    public Double getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public Long getSteps() {
        return steps;
    }

    public int getSuppliesCount() {
        return suppliesCount;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when a distance was present in the source; a Parcel distance below 0 reads as
     * absent.
     */
    public boolean hasDistance() {
        return distance != null;
    }

    public boolean hasSteps() {
        return steps != null;
    }

    public boolean isChase() {
        return isChase;
    }

    public boolean isMetric() {
        return isMetric;
    }

    public void setChase(boolean chase) {
        isChase = chase;
    }

    public void setChaseDistanceRemaining(Double chaseDistanceRemaining) {
        this.chaseDistanceRemaining = chaseDistanceRemaining;
    }

    public void setChaseZombieDistance(Double chaseZombieDistance) {
        this.chaseZombieDistance = chaseZombieDistance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setElapsed(double elapsed) {
        this.elapsed = elapsed;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setMetric(boolean metric) {
        isMetric = metric;
    }

    public void setPace(Double pace) {
        this.pace = pace;
    }

    /**
     * Takes a primitive, so speed can't be cleared to null here, unlike setPace; setSteps behaves
     * the same way for steps.
     */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    public void setSuppliesCount(int suppliesCount) {
        this.suppliesCount = suppliesCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Converts this object to DataMap object.
     *
     * @param dataMap DataMap object
     */
    public void toDataMap(DataMap dataMap) {
        // The five always-present values are written unconditionally; each optional one is put
        // only when non-null, which the DataMap constructor detects with containsKey.
        dataMap.putDouble(TIME, elapsed);
        dataMap.putBoolean(METRIC, isMetric);
        dataMap.putBoolean(CHASE, isChase);
        dataMap.putInt(SUPPLIES, suppliesCount);
        dataMap.putInt(STATUS, status);
        if (localId != null) {
            dataMap.putString(LOCAL_ID, localId);
        }
        if (title != null) {
            dataMap.putString(TITLE, title);
        }
        if (distance != null) {
            dataMap.putDouble(DISTANCE, distance);
        }
        if (steps != null) {
            dataMap.putLong(STEPS, steps);
        }
        if (chaseDistanceRemaining != null) {
            dataMap.putDouble(CHASE_DISTANCE_REMAINING, chaseDistanceRemaining);
        }
        if (chaseZombieDistance != null) {
            dataMap.putDouble(CHASE_ZOMBIE_DISTANCE, chaseZombieDistance);
        }
        if (speed != null) {
            dataMap.putDouble(SPEED, speed);
        }
        if (pace != null) {
            dataMap.putDouble(PACE, pace);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null numbers are written as -1, e.g. null steps becomes -1L and reads back as null,
        // while strings are written as they are.
        dest.writeString(localId);
        dest.writeString(title);
        dest.writeInt(status);
        dest.writeInt(suppliesCount);
        dest.writeByte((byte) (isMetric ? 1 : 0));
        dest.writeByte((byte) (isChase ? 1 : 0));
        dest.writeDouble(distance == null ? -1 : distance);
        dest.writeDouble(elapsed);
        dest.writeLong(steps == null ? -1 : steps);
        dest.writeDouble(speed == null ? -1 : speed);
        dest.writeDouble(pace == null ? -1 : pace);
        dest.writeDouble(chaseDistanceRemaining == null ? -1 : chaseDistanceRemaining);
        dest.writeDouble(chaseZombieDistance == null ? -1 : chaseZombieDistance);
    }

    /**
     * Required by the Parcelable contract to rebuild RunUpdate objects and arrays from a Parcel.
     */
    public static final Creator<RunUpdate> CREATOR = new Creator<RunUpdate>() {
        @Override
        public RunUpdate createFromParcel(Parcel source) {
            return new RunUpdate(source);
        }

        @Override
        public RunUpdate[] newArray(int size) {
            return new RunUpdate[size];
        }
    };
    /**
     * Keys shared by the DataMap constructor and toDataMap, so the sending and receiving sides
     * must use the same strings.
     */
    private static final String STATUS = "status";
    private static final String DISTANCE = "distance";
    private static final String TIME = "time";
    private static final String METRIC = "metric";
    private static final String STEPS = "steps";
    private static final String CHASE = "chase";
    private static final String CHASE_DISTANCE_REMAINING = "chaseDistanceRemaining";
    private static final String CHASE_ZOMBIE_DISTANCE = "chaseZombieDistance";
    private static final String TITLE = "title";
    private static final String LOCAL_ID = "localId";
    private static final String SPEED = "speed";
    private static final String PACE = "pace";
}
