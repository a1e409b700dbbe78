/*
 * Abstraction for taking a Google Maps snapshot and passing it to the given callback.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;

public interface MapSnapper {
    void takeSnapshot(@NonNull GoogleMap.SnapshotReadyCallback snapshotCallback);
}
