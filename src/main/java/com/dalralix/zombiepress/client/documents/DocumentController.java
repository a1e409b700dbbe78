/*
 * Turns two streams into one stream of documents for a single group and document id: the
 * document's versioned file store becomes a stream of bundles, and the shared manifest stream is
 * narrowed to manifests that raise this document's current version. The task queue joins each
 * accepted manifest with the latest bundle and picks either the bundle's script or one built from
 * the manifest. The same versioned file store also takes new downloaded versions and is wiped on
 * delete, which cancels any running download. The downloader and error handler are only passed
 * through for starting and tracking downloads.
 */
package com.dalralix.zombiepress.client.documents;

import android.support.annotation.Nullable;
import android.util.Pair;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.files.VersionedFileHandleGenerator;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.reducers.Reducer;
import com.dalralix.coreutils.tasks.TaskQueue;
import com.dalralix.zombiepress.client.documents.files.DocumentBundle;
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;
import com.dalralix.zombiepress.client.downloads.DownloadErrorHandler;
import com.dalralix.zombiepress.client.downloads.Downloader;
import com.dalralix.zombiepress.client.enums.DocumentGroup;

import java.io.File;

public class DocumentController<T extends Script> implements DocumentBundleConsumer {
    private final Observable<DocumentBundle<T>> mDocBundleObs;
    private final Observable<Document<T>> mDocumentObservable;
    private final Downloader mDownloader;
    private final DownloadErrorHandler mErrorHandler;
    private final VersionedFileHandleGenerator mFileHandleGenerator;

    public DocumentController(final Observable<DocumentsManifest> manifestObservable,
                              final DocumentGroup docGroup,
                              final String docId,
                              final Class<T> scriptClass,
                              TaskQueue tq,
                              VersionedFileHandleGenerator fileHandleGenerator,
                              Downloader downloader,
                              DownloadErrorHandler errorHandler) {
        mDownloader = downloader;
        mErrorHandler = errorHandler;
        mFileHandleGenerator = fileHandleGenerator;

        // Each provider the versioned store emits becomes a bundle built from its generator, its
        // preloaded flag and the script class, so adding a version can yield a new bundle.
        mDocBundleObs = tq.map(fileHandleGenerator.getFileHandleGenerator(), new Mapper<VersionedFileHandleGenerator.FileHandleGeneratorProvider, DocumentBundle<T>>() {
            @Override
            public DocumentBundle<T> map(VersionedFileHandleGenerator.FileHandleGeneratorProvider item) {
                return new DocumentBundle<>(item.isPreloaded(), item.getGenerator(), scriptClass);
            }
        });

        mDocumentObservable = tq.map(manifestObservable
                .reduce(new Pair<>(new DocumentListEntry(), null), new Reducer<Pair<DocumentListEntry, DocumentsManifest>, DocumentsManifest>() {
                    public Pair<DocumentListEntry, DocumentsManifest> reduce(Pair<DocumentListEntry, DocumentsManifest> oldValue, DocumentsManifest val) {
                        DocumentList documentList = val.getDocumentList(docGroup);
                        if (documentList != null) {
                            DocumentListEntry newEntry = documentList.getEntry(docId);
                            // Only a strictly higher current version yields a new pair. For
                            // example, if the last accepted entry has version 3, a manifest
                            // listing 3 returns null and one listing 4 returns a new pair.
                            if (oldValue.first.getCurrentVersion() < newEntry.getCurrentVersion()) {
                                return new Pair<>(newEntry, val);
                            }
                        }
                        // Reached when the group is missing from the manifest or the version did
                        // not rise, so no new pair is produced.
                        return null;
                    }
                })
                .map(new Mapper<Pair<DocumentListEntry, DocumentsManifest>, DocumentsManifest>() {
                    @Override
                    public DocumentsManifest map(Pair<DocumentListEntry, DocumentsManifest> item) {
                        // The entry is dropped here and only the manifest goes on to be joined
                        // with the latest bundle.
                        return item.second;
                    }
                })
                .join(mDocBundleObs), new Mapper<Pair<DocumentsManifest, DocumentBundle<T>>, Document<T>>() {
            @Override
            public Document<T> map(Pair<DocumentsManifest, DocumentBundle<T>> pair) {
                DocumentsManifest manifest = pair.first;
                DocumentBundle<T> docBundle = pair.second;
                // The entry is read again from the manifest in the joined pair rather than taken
                // from the reduced pair.
                DocumentListEntry docListEntry = manifest.getDocumentList(docGroup).getEntry(docId);
                int docVersion = docBundle.getInfo().getVersion();
                T script;

                // Use the bundle's own script only if its version is valid and within the manifest's range;
                // otherwise build the script from the manifest.
                boolean containsDocVersion = docVersion > 0;
                boolean upToDate = manifest.getDocumentList(docGroup).getEntry(docId).getCurrentVersion() >= docVersion;
                boolean notTooOld = docVersion >= docListEntry.getLastAssetChange();
                // Worked case with a manifest whose current version is 7 and last asset change is
                // 5: a bundle at 6 keeps its own script and version 6, while bundles at 0, 4 or 8
                // fall back to the manifest script with version 7.
                if (containsDocVersion && upToDate && notTooOld) {
                    script = docBundle.getScript();
                } else {
                    script = manifest.createScript(docGroup, docId, scriptClass);
                    // On fallback the document reports the manifest's current version, not the
                    // bundle's, even though the bundle object is still attached.
                    docVersion = docListEntry.getCurrentVersion();
                }

                return new Document<>(docVersion, docBundle, script);
            }
        });
    }

    /**
     * Progress and the running task are exposed through getDownloadProgressObservable rather than
     * returned here.
     */
    public void download() {
        mDownloader.download(mErrorHandler);
    }

    public Observable<Document<T>> getDocumentObservable() {
        return mDocumentObservable;
    }

    @Nullable
    public DocumentBundle<T> getCurrentDocumentBundle() {
        // Returns the bundle last produced from the versioned store, or null as the annotation
        // allows.
        return mDocBundleObs.getCurrent();
    }

    @Override
    public void setDocumentDownloadTaskHandle(CancellableTaskHandle taskHandle) {
        throw new RuntimeException("nuh-uh");
    }

    @Override
    public void addVersion(File fileHandle) {
        // Forwards the file to the versioned store whose provider stream feeds the bundle stream
        // above.
        mFileHandleGenerator.addVersion(fileHandle);
    }

    public Observable<Box<CancellableTaskHandle>> getDownloadProgressObservable() {
        return mDownloader.getTaskHandleObservable();
    }

    /**
     * Stored versions are removed first, then any running download is cancelled so it stops
     * working for a deleted document.
     */
    public void delete() {
        mFileHandleGenerator.delete();
        // The boxed value is null when no download task exists, hence the check before cancelling.
        CancellableTaskHandle downloadTask = getDownloadProgressObservable().getCurrent().getValue();
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }
}
