/*
 * Computes a value on a TaskQueue and publishes it through a Source whose observable starts at
 * null. Construction submits the generator at the given priority, and increasePriority submits it
 * again. A run that finds the generator gone returns without publishing, so once the value has
 * been produced later requests do nothing.
 */
package com.dalralix.coreutils;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.tasks.BackgroundTask;
import com.dalralix.coreutils.tasks.TaskQueue;

/**
 * Calculates and provides access to a future value of type T.
 * <p>
 * Requests with a priority below -1000 are not executed.
 */
public class Future<T> {

    private Generator<T> generator;

    private final Source<T> mSource = new Source<>(null);

    private final TaskQueue taskQueue;

    public Future(@NonNull TaskQueue taskQueue, @NonNull Generator<T> generator) {
        this(taskQueue, 0, generator);
    }

    private void execute(int priority) {

        // Requests below -1000 are ignored; for example, -1001 schedules nothing.
        if (priority < -1000) {
            return;
        }
        // Once the value has been produced there is nothing left to schedule.
        if (generator == null) {
            return;
        }

        taskQueue.executeTask(priority, new BackgroundTask<T>() {

            private boolean generated;

            @Override
            public T doInBackground() {
                if (generator == null) {
                    return null;
                }

                T output = generator.generate();
                generated = true;

                // The value has been produced; drop the generator so it is not run again
                generator = null;

                return output;
            }

            @Override
            public void onPostExecute(T result) {
                // Only a run that actually invoked the generator publishes, so a duplicate run
                // does not overwrite the value with null.
                if (generated) {
                    mSource.put(result);
                }
            }
        });

    }

    public void addObserverImmediate(@NonNull Observer<T> listener) {
        mSource.getObservable().addObserverImmediate(listener);
    }

    public Observable<T> getObservable() {
        return mSource.getObservable();
    }

    public void increasePriority(int priority) {
        execute(priority);
    }

    public Future(@NonNull TaskQueue taskQueue, int priority, @NonNull Generator<T> generator) {
        this.taskQueue = taskQueue;
        this.generator = generator;
        execute(priority);
    }

}
