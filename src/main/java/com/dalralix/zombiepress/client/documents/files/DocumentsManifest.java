/*
 * Locates and parses per-group document lists and script files through a FileHandleGenerator.
 * Paths are built from the group's identifier string: the list is at <group>/list.json and each
 * script at <group>/scripts/<name>.json. getDocumentList parses a group's list once and caches it
 * under that identifier, while scripts are parsed fresh on every createScript call.
 */
package com.dalralix.zombiepress.client.documents.files;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalralix.coreutils.files.FileHandle;
import com.dalralix.coreutils.files.FileHandleGenerator;
import com.dalralix.coreutils.files.FileHandleHelper;
import com.dalralix.zombiepress.client.documents.DocumentList;
import com.dalralix.zombiepress.client.documents.Script;
import com.dalralix.zombiepress.client.enums.DocumentGroup;

import java.io.File;
import java.util.HashMap;

public class DocumentsManifest {

    static final String EMPTY_JSON = "{}";
    static final String JSON_EXT = ".json";
    static final String LIST_JSON = "list" + JSON_EXT;
    static final String SCRIPTS_FOLDER = "scripts";
    private static final String TAG = "DocumentsManifest";
    private static final boolean DLOG = false;
    @NonNull
    private HashMap<String, DocumentList> mCachedDocumentLists = new HashMap<>();
    FileHandleGenerator mFileHandleGenerator;

    public DocumentsManifest(FileHandleGenerator generator) {
        mFileHandleGenerator = generator;
    }

    @NonNull
    private DocumentList createDocumentList(@NonNull DocumentGroup group) {
        DocumentList documentList;
        FileHandle listHandle = getDocumentListFile(group);
        if (listHandle == null) {
            return new DocumentList();
        }
        try {
            documentList = FileHandleHelper.getGsonedObject(listHandle, DocumentList.class);
        } catch (JsonSyntaxException ex) {
            // Caught before the general Exception handler so malformed JSON gets its own log
            // message.
            Crashlytics.getInstance().core.log("Json syntax exception in DocumentGroup " + group + "\n" + ex.getMessage());
            documentList = new DocumentList();
        } catch (Exception ex) {
            Crashlytics.getInstance().core.log("exception loading document list for DocumentGroup " + group + "\n" + ex.getMessage());
            documentList = new DocumentList();
        }
        return documentList;
    }

    private FileHandle getDocumentListFile(@NonNull DocumentGroup group) {
        String path = getDocumentListRelativePath(group);
        return mFileHandleGenerator.createFileHandle(path);
    }

    private String getDocumentListRelativePath(DocumentGroup group) {
        return group.getIdentifierString() +  File.separator + LIST_JSON;
    }

    @Nullable
    private FileHandle getScriptFile(@NonNull DocumentGroup group, String documentName) {
        String path = getScriptRelativePath(group, documentName);
        return mFileHandleGenerator.createFileHandle(path);
    }

    private String getScriptRelativePath(DocumentGroup group, String documentName) {
        // With identifier "g" and document "d" on a '/' platform this gives "g/scripts/d.json".
        return group.getIdentifierString() + File.separator + SCRIPTS_FOLDER + File.separator + documentName + JSON_EXT;
    }

    /**
     * Checks the path through the generator without reading or parsing the file.
     */
    public boolean containsScript(@NonNull DocumentGroup group, String documentName) {
        return mFileHandleGenerator.exists(getScriptRelativePath(group, documentName));
    }

    public <T extends Script> T createScript(@NonNull DocumentGroup group, String documentName, @NonNull Class<T> scriptClass) {
        FileHandle scriptFile = getScriptFile(group, documentName);
        T script;
        String jsonString = EMPTY_JSON;
        // With no file handle, parsing "{}" yields an instance of scriptClass with default field
        // values rather than null.
        if (scriptFile == null) {
            script = new Gson().fromJson(jsonString, scriptClass);
        } else {
            script = FileHandleHelper.getGsonedObject(scriptFile, scriptClass);
        }
        return script;
    }

    @NonNull
    public synchronized DocumentList getDocumentList(@NonNull DocumentGroup group) {
        String groupKey = group.getIdentifierString();
        DocumentList documentList = mCachedDocumentLists.get(groupKey);
        if (documentList == null) {
            documentList = createDocumentList(group);
            // The result is cached even when it is the empty fallback, so a failed load is not
            // retried for the life of this manifest.
            mCachedDocumentLists.put(groupKey, documentList);
        }
        return documentList;
    }


}
