/*
 * Converts a loaded Document whose script has type T into content of type S. getScriptClass
 * supplies T at run time, which callers cannot read from the type parameter because of erasure.
 */
package com.dalralix.zombiesrunclient.content;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiepress.client.documents.Document;
import com.dalralix.zombiepress.client.documents.Script;
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle;

public interface ContentGenerator<T extends Script, S> {
	Class<T> getScriptClass();
	/**
	 * Implementations may return null; the membership-benefits generator does so when the document
	 * has no script.
	 */
	S generate(ContentManager contentManager, String uniqueId, Document<T> document, Observable<Box<CancellableTaskHandle>> loadingObservable);
}
