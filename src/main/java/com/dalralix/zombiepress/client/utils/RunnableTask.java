/*
 * Runs one optional Runnable on the AsyncTask background thread, then another optional Runnable on
 * the main thread once that finishes.
 */
package com.dalralix.zombiepress.client.utils;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

public class RunnableTask extends AsyncTask<Void, Void, Void>
{
    @Nullable
    private final Runnable backgroundRunnable;
    
    @Nullable
    private final Runnable postCompleteRunnable;
    
    public RunnableTask(@Nullable Runnable backgroundRunnable, @Nullable Runnable postCompleteRunnable)
    {
        this.backgroundRunnable = backgroundRunnable;
        this.postCompleteRunnable = postCompleteRunnable;
    }

    @Override
    @Nullable
    protected Void doInBackground(Void... args)
    {
        // A null background step is skipped; the task still completes and reaches onPostExecute.
        if (backgroundRunnable != null)
        {
            backgroundRunnable.run();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // AsyncTask calls this on the main thread, and not at all if the task was cancelled.
        if (postCompleteRunnable != null)
        {
            postCompleteRunnable.run();
        }
    }
}
