package com.dalralix.coreutils.tasks;

/**
 * Work for a {@link TaskQueue}: {@link #doInBackground()} runs off the main thread, then its result
 * goes to {@link #onPostExecute(Object)} on the main thread.
 */
public abstract class BackgroundTask<T> {
    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }
}
