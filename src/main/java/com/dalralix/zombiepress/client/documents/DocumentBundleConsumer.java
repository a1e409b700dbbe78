/*
 * Receives a document download's cancellable task handle and each downloaded bundle file as a new
 * version.
 */
package com.dalralix.zombiepress.client.documents;

import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;

import java.io.File;

public interface DocumentBundleConsumer {
    void setDocumentDownloadTaskHandle(CancellableTaskHandle taskHandle);
    void addVersion(File fileHandle);
}
