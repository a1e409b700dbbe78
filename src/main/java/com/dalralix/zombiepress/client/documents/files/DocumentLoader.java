/*
 * Maps documents and the documents manifest onto disk: downloaded versions live under the device
 * storage location, and preloaded content is reached through the given generator wrapped at a
 * fixed relative path. Each getter builds a versioned store that combines these two sources. The
 * constructor reads two legacy JSON registers. For a document bundle, the newest path recorded in
 * the legacy bundle register is added to the new versioned store as a version, provided that path
 * still exists on disk. deleteLegacyDocBundleDir removes the legacy register directory and the
 * legacy download directory.
 */
package com.dalralix.zombiepress.client.documents.files;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalralix.coreutils.files.FileHandleGenerator;
import com.dalralix.coreutils.files.VersionedFileHandleGenerator;
import com.dalralix.coreutils.files.WrappingHandleGenerator;
import com.dalralix.zombiepress.client.enums.DocumentGroup;
import com.dalralix.zombiesrunclient.utils.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentLoader {
    private static final boolean DLOG = false;
    private static final String PRELOADED_DOCUMENTS_PATH = "contents/document_bundles";
    private static final String PRELOADED_DOCS_MANIFEST_PATH = "contents/manifest";
    private static final String DOWNLOADED_VERSIONED_DOCUMENTS_PATH = "downloads/content/document_bundles";
    private static final String DOWNLOADED_VERSIONED_MANIFEST_PATH = "downloads/content/manifest";
    private static final String DOC_ID_SEPARATOR = "/";
    private static final String LEGACY_REGISTERS_PATH = "registers";
    private static final String LEGACY_DOC_BUNDLE_REGISTER_FILE = LEGACY_REGISTERS_PATH + "/docBundleRegister.json";
    private static final String LEGACY_DOCS_MANIFEST_REGISTER_FILE = LEGACY_REGISTERS_PATH + "/docsManifestRegister.json";
    private static final String LEGACY_DOWNLOADED_DOCUMENTS_PATH = "downloads/contents";
    private static final String TAG = "DocumentLoader";
    /**
     * Starts as an empty list and is replaced by the legacy manifest register's entries when that
     * file loads.
     */
    List<String> mDownloadedDocumentsManifestRegister;
    /**
     * Keys have the form group identifier, slash, document id, and each list holds bundle paths
     * whose last element is the one carried over.
     */
    Map<String, List<String>> mDownloadedDocumentBundleRegister;
    FileHandleGenerator mPreloadedContentFileHandleGenerator;
    private Context mContext;

    public DocumentLoader(Context context, FileHandleGenerator preloadedContentFileHandleGenerator) {
        mContext = context;
        mPreloadedContentFileHandleGenerator = preloadedContentFileHandleGenerator;
        // Defaults are set before loading, so a missing or unreadable register leaves empty
        // collections rather than null.
        mDownloadedDocumentsManifestRegister = new ArrayList<>();
        mDownloadedDocumentBundleRegister = new HashMap<>();
        loadDocsManifestRegister();
        loadDocBundleRegister();
    }

    public void deleteLegacyDocBundleDir() {
        // The register directory sits in internal files storage, while the legacy downloads sit
        // under the device storage location, which may be external.
        deleteRecursive(new File(mContext.getFilesDir(), LEGACY_REGISTERS_PATH));
        deleteRecursive(new File(getDeviceStorageLocation(), LEGACY_DOWNLOADED_DOCUMENTS_PATH));
    }

    private void deleteRecursive(File fileOrDirectory) {
        // Children are deleted before their directory, since a directory must be empty before it
        // can be removed.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    private void loadDocsManifestRegister() {
        // A null result is treated as having no legacy register, and the default empty list is
        // kept.
        DocumentsManifestRegister docsManifestRegister = GsonUtils.loadGsonedObjectFromFile(DocumentsManifestRegister.class, new File(mContext.getFilesDir().getAbsolutePath(), LEGACY_DOCS_MANIFEST_REGISTER_FILE));

        if (docsManifestRegister != null) {
            mDownloadedDocumentsManifestRegister = docsManifestRegister.getEntries();
        }
    }

    private void loadDocBundleRegister() {
        DocumentBundleRegister docBundleRegister = GsonUtils.loadGsonedObjectFromFile(DocumentBundleRegister.class, new File(mContext.getFilesDir().getAbsolutePath(), LEGACY_DOC_BUNDLE_REGISTER_FILE));

        if (docBundleRegister != null) {
            mDownloadedDocumentBundleRegister = docBundleRegister.getEntries();
        }
    }

    @NonNull
    public VersionedFileHandleGenerator getManifestVersionedFileHandleGenerator() {
        File rootVersionedDirectory = new File(getDeviceStorageLocation(), DOWNLOADED_VERSIONED_MANIFEST_PATH);
        // Preloaded manifest files are looked up under the contents/manifest path within the
        // preloaded content generator.
        WrappingHandleGenerator preloadedFilesWrapper = new WrappingHandleGenerator(mPreloadedContentFileHandleGenerator, new File(PRELOADED_DOCS_MANIFEST_PATH));
        return new VersionedFileHandleGenerator(rootVersionedDirectory, preloadedFilesWrapper);
    }

    @NonNull
    public VersionedFileHandleGenerator getDocumentBundleVersionedFileHandleGenerator(DocumentGroup group, String docId) {
        // The path begins with a separator. For a group identifier g and document id 42 it is
        // /g/42, which gives downloads/content/document_bundles/g/42 for downloads and
        // contents/document_bundles/g/42 for preloaded files.
        String pathForDocumentVersionsGroupAndDocId = File.separator + group.getIdentifierString() + File.separator + docId;
        File rootVersionedDirectory = new File(getDeviceStorageLocation(), DOWNLOADED_VERSIONED_DOCUMENTS_PATH + pathForDocumentVersionsGroupAndDocId);
        String pathForPreloadedDocumentBundleDirectory = PRELOADED_DOCUMENTS_PATH + pathForDocumentVersionsGroupAndDocId;
        // This relative path is resolved through the preloaded content generator, not against the
        // working directory.
        File preloadedDocumentBundleDirectory = new File(pathForPreloadedDocumentBundleDirectory);
        WrappingHandleGenerator preloadedFilesWrapper = new WrappingHandleGenerator(mPreloadedContentFileHandleGenerator, preloadedDocumentBundleDirectory);
        VersionedFileHandleGenerator versionHandler = new VersionedFileHandleGenerator(rootVersionedDirectory, preloadedFilesWrapper);

        // Carry over the last bundle recorded in the legacy register, if it still exists on disk
        String legacyRegisterEntry = getLastDownloadedDocumentBundleRegisterEntry(group, docId);
        if (legacyRegisterEntry != null) {
            File legacyDocumentBundle = new File(legacyRegisterEntry);
            if (legacyDocumentBundle.exists()) {
                versionHandler.addVersion(legacyDocumentBundle);
            }
        }

        return versionHandler;
    }

    public File getDeviceStorageLocation() {
        // Android returns null here when external storage is unavailable, so internal files
        // storage is used instead.
        File deviceStorageLocation = mContext.getExternalFilesDir(null);
        if (deviceStorageLocation == null) {
            deviceStorageLocation = mContext.getFilesDir();
        }
        return deviceStorageLocation;
    }

    private String getLastDownloadedDocumentBundleRegisterEntry(DocumentGroup group, String id) {
        String docRegisterKey = getDocumentBundleRegisterKey(group, id);
        List<String> entryList = mDownloadedDocumentBundleRegister.get(docRegisterKey);

        // With no entry recorded for this document there is nothing legacy to carry over.
        if (entryList == null || entryList.isEmpty()) {
            return null;
        }

        return entryList.get(entryList.size() - 1);
    }

    private String getDocumentBundleRegisterKey(DocumentGroup group, String id) {
        // This key must match the group/id keys stored in the legacy register JSON, for example
        // g/42.
        return group.getIdentifierString() + DOC_ID_SEPARATOR + id;
    }
}
