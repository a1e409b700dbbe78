/*
 * Base for trackers: subclasses push values through update(), and observers read the same source
 * through getSignal(), which starts out holding null.
 */
package com.dalralix.gameengine.tracking;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;

public abstract class Tracker<T> implements ActivityTracker{
    private Source<T> mSource = new Source<>(null);

    public Observable<T> getSignal() {
        return mSource.getObservable();
    }

    protected void update(T value){
        mSource.getSink().put(value);
    }
}
