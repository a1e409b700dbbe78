/*
 * Starts at most one bundle download at a time for one document, and tracks the running task in a
 * behavior processor that holds an empty box while idle. download() checks that box, asks the
 * client to download into a randomly named file in the download folder, and publishes the returned
 * handle. The failure and finish callbacks both reset the box to empty, so a later call can start
 * again. On finish, the file is registered with the version generator on the file scheduler.
 * getTaskHandleObservable gives observers the current handle and every later change.
 */
package com.dalralix.zombiepress.client.downloads;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.errors.AppError;
import com.dalralix.coreutils.files.VersionedFileHandleGenerator;
import com.dalralix.coreutils.observable.BridgingObservable;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.react.Breadcrumb;
import com.dalralix.zombiepress.client.ZombiePressClient;
import com.dalralix.zombiepress.client.enums.DocumentGroup;
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.processors.BehaviorProcessor;

import java.io.File;
import java.util.UUID;

public class DownloaderImpl implements Downloader {

    private static final String TAG = "DownloaderImpl";
    private static final boolean DLOG = false;

    /**
     * Seeded with an empty box so getValue() is non-null on the first download call and new
     * subscribers at once see that no task is running.
     */
    private final BehaviorProcessor<Box<CancellableTaskHandle>> mTaskHandleSource = BehaviorProcessor.createDefault(new Box<>(null));

    private final String                    mDocId;
    private final DocumentGroup             mDocGroup;
    private final ZombiePressClient         mZombiePressClient;
    private final VersionedFileHandleGenerator mGenerator;
    private final File                      mDownloadFolder;

    /**
     * Holds only the subscription from the most recent finish; each later finish overwrites it.
     */
    private Disposable completableDisposable;

    public DownloaderImpl(String docId,
                    DocumentGroup docGroup,
                    ZombiePressClient zombiePressClient,
                    VersionedFileHandleGenerator generator,
                    File downloadFolder) {
        mDocId = docId;
        mDocGroup = docGroup;
        mZombiePressClient = zombiePressClient;
        mGenerator = generator;
        mDownloadFolder = downloadFolder;
    }

    @Override
    public void download(@Nullable DownloadErrorHandler errorHandler) {
        // While a handle is held, a call does nothing at all, and errorHandler is not called.
        if (mTaskHandleSource.getValue().valueNotNull()) {
            // A download task is already running.

        } else {
            // A random UUID name gives each attempt its own file in the download folder.
            String filename = UUID.randomUUID().toString();
            mTaskHandleSource.onNext(new Box<>(mZombiePressClient.downloadDocumentBundle(mDocGroup, mDocId, new File(mDownloadFolder, filename),
                    new DownloadResultHandler<Pair<String, File>>(){

                @Override
                public void failed(final AppError error) {
                    // The handle is cleared before the error is reported, so the error handler can
                    // start a new download from inside its callback.
                    mTaskHandleSource.onNext(new Box<CancellableTaskHandle>(null));
                    if (errorHandler != null) {
                        errorHandler.onDownloadError(mDocGroup, mDocId, error);
                    }
                }

                @Override
                public void finished(@NonNull Pair<String, File> fileAndItWasUpdated) {
                    completableDisposable = Completable.fromAction(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Only the file (second) is used; the first element of the
                                    // pair is ignored here.
                                    mGenerator.addVersion(fileAndItWasUpdated.second);
                                }
                            }).compose(new Breadcrumb<>())
                            .subscribeOn(ZrSchedulers.Companion.file()).subscribe();
                    // The handle is cleared at once, without waiting for addVersion to finish on
                    // the file scheduler.
                    mTaskHandleSource.onNext(new Box<CancellableTaskHandle>(null));
                }

            })));
        }
    }

    @NonNull
    @Override public Observable<Box<CancellableTaskHandle>> getTaskHandleObservable() {
        // Because the source is a BehaviorProcessor, each new subscriber first receives the latest
        // box and then later updates.
        return BridgingObservable.Companion.create(mTaskHandleSource.toObservable());
    }

}
