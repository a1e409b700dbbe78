/*
 * A ContentManager subclass that adds no behaviour: the constructor passes both arguments up, and
 * the getDocumentManager override returns the parent's manager unchanged.
 */
package com.dalralix.zombiesrunclient.content;

import android.content.Context;

import com.dalralix.zombiepress.client.documents.DocumentManager;
import com.dalralix.zombiesrunclient.managers.DownloadEventTracker;

public class DebugContentManager extends ContentManager {

    public DebugContentManager(Context context, DownloadEventTracker downloadEventTracker) {
        super(context, downloadEventTracker);
    }

    @Override
    public DocumentManager getDocumentManager() {
        return super.getDocumentManager();
    }
}
