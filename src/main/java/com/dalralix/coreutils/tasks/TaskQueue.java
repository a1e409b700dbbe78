package com.dalralix.coreutils.tasks;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;

/**
 * Runs background tasks, higher priority first.
 */
public interface TaskQueue {
    <T> void executeTask(BackgroundTask<T> task);

    <T> void executeTask(int priority, BackgroundTask<T> task);

    /** The values of the observable, mapped in the background. */
    <T, S> Observable<S> map(Observable<T> observable, Mapper<T, S> mapper);
}
