package com.dalralix.zombiesrunclient;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.reducers.Reducer;

/**
 * Observable to get the current application state aka  If an activity is in a started/resumed state or not
 */
public class ActivityLifecycleMonitor
{
    private static final String TAG = "ActivityLifecycleMonitor";
    private static final boolean DLOG = false;
    
    @Nullable
    private final Source<Boolean> lifecycleCallbackSource = new Source<>(null);

    // Number of activities currently between onActivityStarted and onActivityStopped
    private int startedActivityCount = 0;

    // Only passes on a value when it differs from the previous one
    private final Observable<Boolean> isActiveObservable = lifecycleCallbackSource.getObservable().reduce(true, new Reducer<Boolean, Boolean>()
    {
        @Override
        @Nullable
        public Boolean reduce(Boolean previous, Boolean next)
        {
            // put(true/false) autoboxes to the cached Boolean.TRUE/FALSE, so == compares values
            // here. Returning null suppresses the repeat.
            return previous==next ? null : next;
        }
    });

    public ActivityLifecycleMonitor(Application application)
    {
        // Every activity writes the latest state, whichever activity it is. A stop only reports
        // inactive once no started activities remain.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle)
            {
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                startedActivityCount++;
                lifecycleCallbackSource.put(true);
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                lifecycleCallbackSource.put(true);
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                lifecycleCallbackSource.put(false);
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                if (startedActivityCount > 0)
                {
                    startedActivityCount--;
                }
                lifecycleCallbackSource.put(startedActivityCount > 0);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
            }
        });
    }


    public Observable<Boolean> getIsActiveObservable()
    {
        return isActiveObservable;
    }
}
