/*
 * Contract for an object that supplies content of type T. It is bound to a ContentManager and a
 * DocumentManager and can start a download, optionally reporting to a tracker. It accepts updated
 * document list entries, can delete its content, and exposes the current value through an
 * Observable.
 */
package com.dalralix.zombiesrunclient.content;

import android.support.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiepress.client.documents.DocumentListEntry;
import com.dalralix.zombiepress.client.documents.DocumentManager;
import com.dalralix.zombiesrunclient.managers.DownloadEventTracker;

public interface ContentController<T> {
	void startDownloadIfNeeded(@Nullable DownloadEventTracker downloadEventTracker);

	void bind(ContentManager contentManager, DocumentManager documentManager);

	void updateDocumentListEntry(DocumentListEntry listEntry);

	void delete();

	Observable<T> getObservable();
}
