package com.dalralix.coreutils.observable;

/**
 * Ends a subscription or a scheduled task.
 */
public interface Disposable {
    void dispose();
}
