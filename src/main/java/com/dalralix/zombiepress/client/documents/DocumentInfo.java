/*
 * Bundle metadata that DocumentBundle reads from info.json, holding only a version.
 */
package com.dalralix.zombiepress.client.documents;

public class DocumentInfo {

    private int version;

    public int getVersion() {
        return version;
    }
}
