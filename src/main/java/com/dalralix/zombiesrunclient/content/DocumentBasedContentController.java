/*
 * Adapts a DocumentController for one document id into a ContentController of generated content.
 * bind loads the controller from the DocumentManager and turns each delivered document into
 * content with the ContentGenerator on the main thread. It also registers a retry for downloads
 * that were asked for before a bundle was present. A download starts when the bundle's version is
 * below the entry's last asset change, either automatically on each manifest entry or on request.
 */
package com.dalralix.zombiesrunclient.content;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiepress.client.documents.DocumentController;
import com.dalralix.zombiepress.client.documents.DocumentListEntry;
import com.dalralix.zombiepress.client.documents.DocumentManager;
import com.dalralix.zombiepress.client.documents.Script;
import com.dalralix.zombiepress.client.documents.files.DocumentBundle;
import com.dalralix.zombiepress.client.enums.DocumentGroup;
import com.dalralix.zombiesrunclient.managers.DownloadEventTracker;

public class DocumentBasedContentController<T extends Script, S> implements ContentController<S> {
    private static final String TAG = "DocumentBasedContentController";
    private static final boolean DLOG = false;

    /**
     * Static, so every instance posts content generation through the same main-looper handler.
     */
    private static final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());

    private final DocumentGroup mDocumentGroup;
    private final ContentGenerator<T, S> mGenerator;
    private final String mIdentifier;

    /**
     * Set when a download is asked for while no bundle exists; the document observer registered in
     * bind then retries it.
     */
    private boolean mPendingDownloadRequest = false;
    /**
     * When false, manifest entries are stored but never start a download; only an explicit
     * startDownloadIfNeeded call does.
     */
    private final boolean mShouldDownloadAutomatically;

    /**
     * Null until bind runs; getObservable returns it as is.
     */
    private Observable<S> mObservable;
    private DocumentController<T> mDocumentController;
    /**
     * Latest manifest entry; its last asset change is the version a bundle must reach.
     */
    private DocumentListEntry mEntry;

    public DocumentBasedContentController(DocumentGroup documentGroup, String identifier, ContentGenerator<T, S> generator) {
        // Downloads automatically by default.
        this(documentGroup, identifier, generator, true);
    }

    public DocumentBasedContentController(DocumentGroup documentGroup, String identifier, ContentGenerator<T, S> generator, boolean shouldDownloadAutomatically) {
        this.mDocumentGroup = documentGroup;
        this.mGenerator = generator;
        this.mIdentifier = identifier;
        this.mShouldDownloadAutomatically = shouldDownloadAutomatically;
    }

    /**
     * Needs to be called in order for any events to be observable or downloads to be started.
     */
    @Override
    public void bind(final ContentManager contentManager, DocumentManager documentManager) {
        Class<T> scriptClass = mGenerator.getScriptClass();
        // getObservable, startDownloadIfNeeded and delete all depend on this controller, so bind
        // must come first.
        mDocumentController = documentManager.loadDocumentController(mDocumentGroup, mIdentifier, scriptClass);

        Observable<Document<T>> documentObservable = mDocumentController.getDocumentObservable();
        // Handed to the generator along with each document.
        final Observable prog = mDocumentController.getDownloadProgressObservable();
        // Content stays null until the first generated value has been posted.
        final Source<S> contentSource = new Source<S>(null);

        // Observe the current document and generate a custom piece of content, e.g. MissionController -> ZombieMission.
        documentObservable.addObserverImmediate(new Observer<Document<T>>() {
            @Override
            public void observe(final Document<T> document) {
                // Generation runs on the main thread, so contentSource receives values in posting
                // order.
                mUIThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        contentSource.put(mGenerator.generate(contentManager, mIdentifier, document, prog));
                    }
                });
            }
        });
        mObservable = contentSource.getObservable();

        // Retry a pending download once the document arrives.
        mDocumentController.getDocumentObservable().addObserver(new Observer<Document<T>>() {
            @Override
            public void observe(Document<T> document) {
                if (mPendingDownloadRequest) {
                    // Passes a null tracker, so a retried download sends no started event even if
                    // the original request had one.
                    startDownloadIfNeeded(null);
                }
            }
        });
    }

    /**
     * The DocumentController being monitored needs to be bound to the Document Manager at this
     * point.
     * @return A modified Observable based on the one the Document Manager is generating.
     */
    @Override
    public Observable<S> getObservable() {
        return mObservable;
    }

    @Override
    public void updateDocumentListEntry(DocumentListEntry entry) {
        this.mEntry = entry;
        // With automatic download off, the entry is still kept so a later explicit request can
        // compare versions.
        if (!mShouldDownloadAutomatically) return;
        startDownloadIfNeeded(null);
    }

    @Override
    public void startDownloadIfNeeded(@Nullable DownloadEventTracker downloadEventTracker) {
        // Before bind there is no controller; that is treated like a missing bundle and saved as a
        // pending request.
        DocumentBundle bundle = mDocumentController == null ? null : mDocumentController.getCurrentDocumentBundle();
        mPendingDownloadRequest = false;
        if (bundle == null) {
            mPendingDownloadRequest = true;
        } else {
            // For example, bundle version 3 and last asset change 5 start a download, while 5 and
            // 5 do nothing. This step needs mEntry, which updateDocumentListEntry sets.
            if (bundle.getInfo().getVersion() < mEntry.getLastAssetChange()) {
                mDocumentController.download();
                if (downloadEventTracker != null) {
                    downloadEventTracker.sendDownloadStartedEvent(mIdentifier);
                }
            }
        }
    }

    @Override
    public void delete() {
        // Requires bind first, since mDocumentController is only set there.
        mDocumentController.delete();
    }


}
