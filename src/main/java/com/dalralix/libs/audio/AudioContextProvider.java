/*
 * Holds one process-wide Context for the audio library: setContext stores it, and getContext
 * throws a RuntimeException until a context has been set.
 */
package com.dalralix.libs.audio;

import android.content.Context;

/**
 * provides the application context with which this library was initialized
 */
public class AudioContextProvider {

    private static Context singleton;

    public static Context getContext(){
        if (singleton == null){
            throw new RuntimeException("no audio context assigned; you should set this to application context in Application.onCreate()");
        }
        return singleton;
    }

    public static void setContext(Context context){
        // Setting an equal context again is accepted; a different one throws, so the first
        // assignment stays.
        if (singleton != null && !singleton.equals(context)){
            throw new RuntimeException("can only assign one audio context");
        }
        singleton = context;
    }

}
