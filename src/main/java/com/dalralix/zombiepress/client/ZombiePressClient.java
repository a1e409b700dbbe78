/*
 * Downloads press documents into local directories as AsyncTask-based file download tasks. Bundle
 * downloads go through a FIFO queue and run one at a time: queueDownload wraps the caller's
 * handler so that finishing or failing clears the current task and starts the next queued one. The
 * manifest download skips the queue and starts at once with an If-None-Match header. Each call
 * returns a handle over the task and its progress signal, and the constructor also builds a shared
 * Fetch instance.
 */
package com.dalralix.zombiepress.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.dalralix.coreutils.errors.AppError;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.utils.system.Progress;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;
import com.dalralix.zombiepress.client.downloads.DownloadResultHandler;
import com.dalralix.zombiepress.client.downloads.DownloadTask;
import com.dalralix.zombiepress.client.downloads.FileDownloadTask;
import com.dalralix.zombiepress.client.downloads.data.URLRequest;
import com.dalralix.zombiepress.client.enums.DocumentGroup;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import okhttp3.OkHttpClient;

public class ZombiePressClient {
    public static final String MANIFEST_ETAG_KEY = "manifest_etag";
    private static final String TAG = "ZombiePressClient";
    private static final boolean DLOG = false;

    /**
     * The running queued download, or null when none is; startNextDownloadIfAny sets it and
     * currentTaskFinished clears it.
     */
    @Nullable
    DownloadTask<Pair<String, File>> mCurrentDownloadTask;

    public UrlProvider mUrlProvider;
    private CancellableTaskHandle queueDownload(@NonNull URLRequest request,
                                                @NonNull File targetDir,
                                                @NonNull final DownloadResultHandler<Pair<String, File>> downloadResultHandler) {
        DownloadTask<Pair<String, File>> task = createDownloadTask(request, targetDir, new DownloadResultHandler<Pair<String, File>>() {
            @Override
            public void failed(AppError error) {
                // The caller is told first, then the queue advances; both outcomes do this so one
                // failure does not stall later downloads.
                downloadResultHandler.failed(error);
                currentTaskFinished();
            }

            @Override
            public void finished(Pair<String, File> result) {
                downloadResultHandler.finished(result);
                currentTaskFinished();
            }
        });

        mDownloadQueue.add(task);

        // Starts the task at once only if nothing else is running; otherwise it waits in the queue
        // until currentTaskFinished reaches it.
        startNextDownloadIfAny();

        Observable<Progress> progressObservable = task.getSignal();
        return new CancellableTaskHandle(task, progressObservable);
    }

    private void currentTaskFinished() {
        mCurrentDownloadTask = null;
        startNextDownloadIfAny();
    }


    @NonNull
    public final Fetch fetch;

    public ZombiePressClient(String prodVersionName, UrlProvider.PRESS_ENVIRONMENTS env,
                             @NonNull Context context) {
        mUrlProvider = new UrlProvider(prodVersionName, env);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();

        // Fetch may run up to five downloads at a time over the OkHttp client built above.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(5)
                .setHttpDownloader(new OkHttpDownloader(okHttpClient))
                .build();

        fetch = Fetch.Impl.getInstance(fetchConfiguration);
    }

    @NonNull
    public CancellableTaskHandle downloadDocumentBundle(DocumentGroup docGroupKey, String bundleId,
                                                        @NonNull File centralDocumentCache,
                                                        @NonNull final DownloadResultHandler<Pair<String, File>> downloadResultHandler) {
        URLRequest request = mUrlProvider.getDocumentBundleRequest(docGroupKey, bundleId);
        return queueDownload(request, centralDocumentCache, downloadResultHandler);
    }

    @NonNull
    public CancellableTaskHandle downloadDocumentsManifest(Context context, File targetDir, DownloadResultHandler<Pair<String, File>> downloadResultHandler) {
        URLRequest request = mUrlProvider.getManifestRequest();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The ETag saved under MANIFEST_ETAG_KEY is sent as If-None-Match; with none saved, the
        // literal "default" is sent.
        String etag = sharedPrefs.getString(ZombiePressClient.MANIFEST_ETAG_KEY, "default");
        request.getHeaders().put("If-None-Match", etag);
        DownloadTask<Pair<String, File>> downloadTask = createDownloadTask(request, targetDir, downloadResultHandler);
        Observable<Progress> progressObservable = downloadTask.getSignal();
        // Runs on the shared thread pool right away, alongside any queued bundle download.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return new CancellableTaskHandle(downloadTask, progressObservable);
    }

    private DownloadTask<Pair<String, File>> createDownloadTask(@NonNull URLRequest request,
                                                                File targetDir,
                                                                DownloadResultHandler<Pair<String, File>> downloadResultHandler) {
        return new FileDownloadTask(request, targetDir, downloadResultHandler);
    }

    /**
     * Pending bundle downloads in the order they were queued; poll takes the oldest first.
     */
    @NonNull
    Queue<DownloadTask<Pair<String, File>>> mDownloadQueue = new LinkedList<>();

    /**
     * Synchronized so the check of mCurrentDownloadTask and the poll happen as one step when the
     * queue is advanced from more than one thread.
     */
    private synchronized void startNextDownloadIfAny() {
        if (mCurrentDownloadTask != null) {
            return;
        }

        if (!mDownloadQueue.isEmpty()) {
            mCurrentDownloadTask = mDownloadQueue.poll();

            try {
                Log.e(TAG, "download status: " + mCurrentDownloadTask.getStatus());
                // An AsyncTask can be executed only once, so only a task still PENDING is started.
                if (mCurrentDownloadTask.getStatus() == AsyncTask.Status.PENDING) {
                    mCurrentDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch(Exception e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
        }
    }

}
