/*
 * Starts downloads, reporting errors to an optional handler, and publishes boxed handles for
 * cancelling and watching tasks.
 */
package com.dalralix.zombiepress.client.downloads;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observable;

public interface Downloader {

  void download(@Nullable DownloadErrorHandler downloadErrorHandler);

  Observable<Box<CancellableTaskHandle>> getTaskHandleObservable();
}
