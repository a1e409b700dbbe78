package com.dalralix.zombiepress.client.documents;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.zombiepress.client.documents.files.DocumentBundle;

/**
 * Basic Document object holding a model of the document's Script object and the version of the script
 * @param <T> class of Script model to use when decoding this document's json
 */
public class Document<T extends Script> implements DocumentResourceProvider {

    private DocumentBundle<T> mBundle;
    private T mScript;
    private int mVersion;

    /**
     * Package-private. Version, bundle and script are set only here and never reassigned in this
     * class.
     */
    Document(int version, @NonNull DocumentBundle<T> bundle, @NonNull T script) {
        mVersion = version;
        mBundle = bundle;
        mScript = script;
    }

    /**
     * Get a resource file that exists in this document, if available
     * @param resourceName name of resource (with full relative path from document root  - no leading slash)
     * @return FileHandle representing resource file
     */
    @Override
    public FileHandle getResource(String resourceName) {
        // Delegates to the bundle, so the name is resolved under the bundle's "resources" folder.
        return mBundle.getResource(resourceName);
    }

    /**
     * Get the full relative path of the given resource
     * @param resourceName name of resource (with full relative path from document root  - no leading slash)
     * @return path of the resource relative to the document bundle
     */
    @NonNull
    public String getResourcePath(String resourceName) {
        // For example, "img/a.png" gives "resources/img/a.png" where the separator is '/'.
        return mBundle.getAssetRelativePath(resourceName);
    }

    /**
     * Get the document Script object
     * @return document Script object parsed from json
     */
    public T getScript() {
        return mScript;
    }

    /**
     * Get the version of the document's script
     * @return version number
     */
    public int getVersion() {
        return mVersion;
    }

    /**
     * Query if there are any assets associated with this document (if false, then there definitely are no assets; if true, there may or may not be some assets)
     * @return boolean true if document has assets, false otherwise
     */
    public boolean hasBundle() {
        // Gson leaves an absent version field at 0, so only a positive bundle version counts as
        // having a bundle.
        return mBundle.getInfo().getVersion() > 0;
    }

    /**
     * Query if this document's bundle was preloaded
     * @return boolean true if the bundle is preloaded, false otherwise
     */
    public boolean isPreloaded() {
        return mBundle.getIsPreloaded();
    }

    @NonNull
    @Override
    public String toString() {
        // Multi-line, tab-indented text for logs. Reading the bundle version may load info.json on
        // first use.
        return Document.class.getSimpleName() + "\n" +
                "\tscript version: " + mVersion + "\n" +
                "\tbundle version: " + mBundle.getInfo().getVersion() + "\n" +
                "\tscript: " + getScript().toString();
    }
}
