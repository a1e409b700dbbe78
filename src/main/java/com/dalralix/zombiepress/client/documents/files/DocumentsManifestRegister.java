/*
 * Holds the string entries of the legacy documents-manifest register that DocumentLoader reads
 * from JSON, and getEntries hands back the held list itself.
 */
package com.dalralix.zombiepress.client.documents.files;

import java.util.ArrayList;
import java.util.List;

public class DocumentsManifestRegister {
    private List<String> docManifestEntries = new ArrayList<>();

    public DocumentsManifestRegister(List<String> docManifestEntries) {

        this.docManifestEntries = docManifestEntries;
    }

    public List<String> getEntries() {
        return docManifestEntries;
    }
}
