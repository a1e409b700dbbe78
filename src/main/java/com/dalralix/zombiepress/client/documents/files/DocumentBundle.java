/*
 * Gives access to one document's files through a FileHandleGenerator: info.json and script.json at
 * the bundle root, and resource files under a resources folder. Info and script are parsed from
 * JSON lazily on first request and then kept, while the preloaded flag is fixed at construction.
 */
package com.dalralix.zombiepress.client.documents.files;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.files.FileHandleGenerator;
import com.dalralix.coreutils.files.FileHandleHelper;
import com.dalralix.zombiepress.client.documents.DocumentInfo;
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider;
import com.dalralix.zombiepress.client.documents.Script;

import java.io.File;

public class DocumentBundle<T extends Script> implements DocumentResourceProvider {

    private static final String INFO_JSON = "info.json";
    private static final String SCRIPT_JSON = "script.json";
    private static final String RESOURCES_FOLDER = "resources";

    public final String documentName;
    private final FileHandleGenerator mGenerator;
    private T mScript;
    private DocumentInfo mInfo;
    private final Class<T> mScriptClass;
    private final boolean mIsPreloaded;

    public DocumentBundle(String documentName, boolean isPreloaded, FileHandleGenerator generator, Class<T> scriptClass) {
        this.documentName = documentName;
        mGenerator = generator;
        mScriptClass = scriptClass;
        mIsPreloaded = isPreloaded;
    }

    private FileHandle getInfoFile() {
        return mGenerator.createFileHandle(INFO_JSON);
    }

    private FileHandle getScriptFile() {
        return mGenerator.createFileHandle(SCRIPT_JSON);
    }

    @NonNull
    public String getAssetRelativePath(String resourceName) {
        // For resource "img/a.png" on a platform whose separator is '/', this yields
        // "resources/img/a.png", which getResource then hands to the generator.
        return RESOURCES_FOLDER + File.separator + resourceName;
    }

    @Nullable
    public DocumentInfo getInfo() {
        // Cached only once a non-null value is loaded; if loading yields null, the next call tries
        // again.
        if (mInfo == null) {
            mInfo = FileHandleHelper.getGsonFromPossiblyNullFileHandle(getInfoFile(), DocumentInfo.class);
        }
        return mInfo;
    }

    public boolean getIsPreloaded() {
        return mIsPreloaded;
    }

    @Override
    public FileHandle getResource(String resourceName) {
        String assetRelativePath = getAssetRelativePath(resourceName);
        return mGenerator.createFileHandle(assetRelativePath);
    }

    @NonNull
    public String getResourcePath(String resourceName) {
        return getAssetRelativePath(resourceName);
    }

    @Nullable
    public T getScript() {
        // Same lazy caching as getInfo, decoding into the class passed to the constructor so the
        // result is typed as T.
        if (mScript == null) {
            mScript = FileHandleHelper.getGsonFromPossiblyNullFileHandle(getScriptFile(), mScriptClass);
        }
        return mScript;
    }


}
