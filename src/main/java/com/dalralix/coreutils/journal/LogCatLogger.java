/*
 * Writes journal messages to Android's Log under the tag given at construction, mapping DETAIL,
 * INFO, WARNING and ERROR to the debug, info, warn and error calls.
 */
package com.dalralix.coreutils.journal;

import android.util.Log;

class LogCatLogger implements Logger {
    private final String mName;

    LogCatLogger(String name) {
        mName = name;
    }

    @Override
    public void log(Configuration.LogLevel level, String message) {
        switch (level) {
            case DETAIL:
                Log.d(mName, message);
                break;
            case INFO:
                Log.i(mName, message);
                break;
            case WARNING:
                Log.w(mName, message);
                break;
            case ERROR:
                Log.e(mName, message);
                break;
            // Reached only by a level not listed above, and reports it under this class's simple
            // name.
            default:
                Log.e(LogCatLogger.class.getSimpleName(), "unhandled logLevel " + level + " for error message " + message);
        }
    }
}
