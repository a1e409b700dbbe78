/*
 * Closes or flushes a stream for cleanup, skipping a null stream and swallowing its IOException.
 */
package com.dalralix.coreutils;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Closes and flushes streams, ignoring their errors.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        // Only IOException is swallowed; runtime exceptions from close or flush still reach the
        // caller.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void flushQuietly(Flushable flushable) {
        if (flushable == null) return;
        try {
            flushable.flush();
        } catch (IOException ignored) {
        }
    }
}
