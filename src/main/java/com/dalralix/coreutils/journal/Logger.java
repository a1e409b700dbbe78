package com.dalralix.coreutils.journal;

/**
 * Writes a journal's messages somewhere.
 */
interface Logger {
    void log(Configuration.LogLevel level, String message);
}
