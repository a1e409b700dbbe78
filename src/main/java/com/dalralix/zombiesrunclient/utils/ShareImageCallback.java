/*
 * Callback invoked with no arguments once a share image is ready.
 */
package com.dalralix.zombiesrunclient.utils;

public interface ShareImageCallback {
    void onShareImageReady();
}
