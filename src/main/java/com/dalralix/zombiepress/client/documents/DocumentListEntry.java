/*
 * One row of a group's document list, filled by Gson, carrying version markers and a byte size for
 * a document.
 */
package com.dalralix.zombiepress.client.documents;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class DocumentListEntry {

    /**
     * The JSON key is documentName while the Java field is id; it defaults to empty so getId never
     * returns null even when the key is absent.
     */
    @SerializedName("documentName")
    @NonNull
    String id = "";
    private int currentVersion;
    private int lastAssetChangeVersion;
    private int minimumUsableVersion;
    /**
     * Has no setter, so it is only set by deserialization; getSizeBytes returns it.
     */
    private int documentSize;

    public int getCurrentVersion() {
        return currentVersion;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getLastAssetChangeVersion() {
        return lastAssetChangeVersion;
    }

    public int getMinimumUsableVersion() {
        return minimumUsableVersion;
    }

    public int getSizeBytes() {
        return documentSize;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setLastAssetChangeVersion(int lastAssetChangeVersion) {
        this.lastAssetChangeVersion = lastAssetChangeVersion;
    }

    public void setMinimumUsableVersion(int minimumUsableVersion) {
        this.minimumUsableVersion = minimumUsableVersion;
    }

    @NonNull
    @Override
    public String toString() {
        return id + " current version " + this.currentVersion +
                " last asset version " + lastAssetChangeVersion;
    }
}
