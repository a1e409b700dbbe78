/*
 * Sets up the shared pieces for document handling: a loader for storage locations, a client for
 * the environment chosen in shared preferences, a temporary download folder, and one manifest
 * stream. Each manifest version the versioned manifest store provides is parsed on the task queue
 * and put into that stream. The constructor then starts a manifest download whose finished file is
 * added as a new version, which feeds back into the same stream. loadDocumentController builds a
 * per-document store, downloader and controller that share the manifest stream, task queue and
 * error handler.
 */
package com.dalralix.zombiepress.client.documents;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalralix.coreutils.errors.AppError;
import com.dalralix.coreutils.files.FileHandleGenerator;
import com.dalralix.coreutils.files.VersionedFileHandleGenerator;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.tasks.BackgroundTask;
import com.dalralix.coreutils.tasks.TaskQueue;
import com.dalralix.zombiepress.client.UrlProvider;
import com.dalralix.zombiepress.client.ZombiePressClient;
import com.dalralix.zombiepress.client.documents.files.DocumentLoader;
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;
import com.dalralix.zombiepress.client.downloads.DownloadErrorHandler;
import com.dalralix.zombiepress.client.downloads.DownloadResultHandler;
import com.dalralix.zombiepress.client.downloads.Downloader;
import com.dalralix.zombiepress.client.downloads.DownloaderImpl;
import com.dalralix.zombiepress.client.enums.DocumentGroup;

import java.io.File;
import java.util.UUID;

public class DocumentManager {
    private static final boolean DLOG = false;
    /**
     * Temporary download target, resolved under the loader's device storage location.
     */
    private static final String DOWNLOAD_FOLDER = "downloads/temp";
    private static final String TAG = "DocumentManager";
    private final DownloadErrorHandler mErrorHandler;
    private final Observable<DocumentsManifest> mDocumentsManifestObservable;
    private final DocumentLoader mDocumentLoader;
    private final File mDownloadFolder;
    private final ZombiePressClient mZombiePressClient;
    private final TaskQueue mTaskQueue;
    private final VersionedFileHandleGenerator mVersionedManifest;

    public DocumentManager(
            final Context context,
            final String fragmentId,
            final FileHandleGenerator preloadedContentFileHandleGenerator,
            final TaskQueue taskQueue) {

        mErrorHandler = new DownloadErrorHandler(context);
        mDocumentLoader = new DocumentLoader(context, preloadedContentFileHandleGenerator);
        mDownloadFolder = new File(mDocumentLoader.getDeviceStorageLocation(), DOWNLOAD_FOLDER);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The environment comes from a preference and falls back to the public live environment's
        // value when the preference is unset.
        UrlProvider.PRESS_ENVIRONMENTS environment = UrlProvider.PRESS_ENVIRONMENTS.getEnum(sharedPreferences.getString("pref_debug_zombiepress_environment", UrlProvider.PRESS_ENVIRONMENTS.LIVE_PUBLIC.getValue()));
        mZombiePressClient = new ZombiePressClient(fragmentId, environment, context);
        mTaskQueue = taskQueue;
        mVersionedManifest = mDocumentLoader.getManifestVersionedFileHandleGenerator();

        // The source starts out holding null, so observers of the manifest stream can see null
        // until the first manifest has been parsed.
        final Source<DocumentsManifest> manifestSource = new Source<>(null);
        mDocumentsManifestObservable = manifestSource.getObservable();

        // This observer is in place before the download below starts, so a version added when the
        // download finishes reaches the manifest source.
        mVersionedManifest.getFileHandleGenerator().addObserverImmediate(new Observer<VersionedFileHandleGenerator.FileHandleGeneratorProvider>() {
            public void observe(final VersionedFileHandleGenerator.FileHandleGeneratorProvider val) {
                // Parsing happens inside the background task, and the result leaves only through
                // the source, which is why onPostExecute has nothing to do.
                BackgroundTask<Void> task2 = new BackgroundTask<Void>() {
                    @Override
                    public Void doInBackground() {
                        manifestSource.put(new DocumentsManifest(val.getGenerator()));
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {

                    }
                };
                mTaskQueue.executeTask(task2);
            }
        });
        // Every manager starts a fresh manifest download as soon as it is built.
        startDocumentsManifestDownload();
    }

    public Observable<DocumentsManifest> getDocumentManifestObservable() {
        return mDocumentsManifestObservable;
    }

    public <T extends Script> DocumentController<T> loadDocumentController(
            DocumentGroup group,
            String docId,
            Class<T> scriptClass) {

        VersionedFileHandleGenerator fileHandleGenerator = mDocumentLoader.getDocumentBundleVersionedFileHandleGenerator(group, docId);
        // Each controller gets its own downloader bound to its group and id, writing into the
        // shared temporary folder.
        Downloader downloader = new DownloaderImpl(docId, group, mZombiePressClient, fileHandleGenerator, mDownloadFolder);
        return new DocumentController<>(getDocumentManifestObservable(), group, docId, scriptClass, mTaskQueue, fileHandleGenerator, downloader, mErrorHandler);
    }

    public CancellableTaskHandle startDocumentsManifestDownload() {
        // A random name keeps repeated or overlapping manifest downloads from writing to the same
        // temporary file.
        String filename = UUID.randomUUID().toString();
        return mZombiePressClient.downloadDocumentsManifest(new File(mDownloadFolder, filename), new DownloadResultHandler<File>() {
            @Override
            public void finished(File fileHandle) {
                mVersionedManifest.addVersion(fileHandle);
            }

            @Override
            public void failed(AppError appError) {
                // A failure is only logged, and the source keeps whatever manifest it last held.
                Log.e(TAG, "FAILED() DOC MANIFEST download " + appError.toString());
            }
        });
    }

    public void deleteLegacyData() {
        // Delegates to the loader, which removes the legacy register directory and the legacy
        // downloads directory.
        mDocumentLoader.deleteLegacyDocBundleDir();
    }
}
