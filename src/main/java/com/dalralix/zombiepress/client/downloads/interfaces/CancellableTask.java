/*
 * Declares a single no-argument cancel method that implementing tasks must provide.
 */
package com.dalralix.zombiepress.client.downloads.interfaces;

public interface CancellableTask
{
    void cancel();
}
