/*
 * Models one timed step of an interval workout as a type key and a duration, and mirrors both into
 * observable sources for UI binding. The plain `duration` and `type` fields hold the state, and
 * the transient sources are left out of Java serialization. A setter writes the plain field and
 * pushes to its source only when the value changes. The observable getters seed both sources
 * lazily from the fields through `init()` the first time either source is still null, which covers
 * objects built with the empty constructor.
 */
package com.dalralix.zombiesrunclient.playerdata.interval_training;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails;

public class IntervalTrainingActivity {
    
    @NonNull
    private static String TAG = "IntervalTrainingActivity";
    
    private static boolean DLOG;
    
    private int duration;
    
    private String type;
    
    /**
     * Starts at false and is independent of the type and duration sources; `init()` never touches
     * it.
     */
    private final transient Source<Boolean> isSelected = new Source<>(false);
    
    @Nullable
    private final transient Source<IntervalDetails.IntervalTrainingActivityType> typeSource = new Source<>(null);
    
    @Nullable
    private final transient Source<Integer> durationSource = new Source<>(null);
    
    /**
     * Leaves `type` null and `duration` at 0 with both sources unseeded until an observable getter
     * or `init()` runs.
     */
    public IntervalTrainingActivity() {
    }
    
    public int getDuration() {
        return duration;
    }
    
    /**
     * The null check triggers seeding only once. After `init()` the duration source holds a
     * non-null Integer, so later calls return it directly.
     */
    public Observable<Integer> getDurationObservable() {
        if (durationSource.getObservable()
            .getCurrent() == null) init();
        return durationSource.getObservable();
    }
    
    public Observable<Boolean> getIsSelected() {
        return isSelected.getObservable();
    }
    
    @NonNull
    public IntervalDetails.IntervalTrainingActivityType getType() {
        // Derived from the stored key on each call rather than read from `typeSource`, so it
        // reflects the field even before `init()`.
        return IntervalDetails.IntervalTrainingActivityType.Companion.getEnum(type);
    }
    
    public Observable<IntervalDetails.IntervalTrainingActivityType> getTypeObservable() {
        if (typeSource.getObservable()
            .getCurrent() == null) init();
        return typeSource.getObservable();
    }
    
    /**
     * Pushes both sources unconditionally, so calling it again re-emits the current values even
     * when nothing changed.
     */
    public void init() {
        typeSource.put(IntervalDetails.IntervalTrainingActivityType.Companion.getEnum(type));
        
        durationSource.put(duration);
    }
    
    public void setDuration(int duration) {
        Integer rTime = durationSource.getObservable()
            .getCurrent();
        if (DLOG) Log.d(TAG, "setDuration() to: " + duration + " current: " + rTime);
        // The comparison unboxes `rTime` and compares numbers. For example, calling it with 30
        // while the source holds 30 emits nothing, but the field is still assigned.
        if (rTime == null || rTime != duration) durationSource.put(duration);
        this.duration = duration;
    }
    
    public void setIsSelected(boolean selected) {
        this.isSelected.put(selected);
    }
    
    public void setType(@NonNull IntervalDetails.IntervalTrainingActivityType type) {
        IntervalDetails.IntervalTrainingActivityType rType = typeSource.getObservable()
            .getCurrent();
        if (DLOG) Log.d(TAG, "setDuration() to: " + type + " current: " + rType);
        // Enum constants are compared by identity, so only a different constant or an unseeded
        // source causes an emission.
        if (rType == null || rType != type) typeSource.put(type);
        this.type = type.getKeyValue();
    }
    
    @NonNull
    @Override
    public String toString() {
        return "<" + IntervalTrainingActivity.class.getSimpleName() + ": " + type + " " + duration + ">";
    }
    
    /**
     * Calls `init()` at once, so instances built this way have both sources seeded without waiting
     * for an observable getter.
     */
    public IntervalTrainingActivity(IntervalDetails.IntervalTrainingActivityType type, int duration) {
        this.duration = duration;
        this.type = type.getKeyValue();
        init();
    }
}
