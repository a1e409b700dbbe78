/*
 * Gson-shaped list of document entries for one group, looked up by id and rendered one entry per
 * line.
 */
package com.dalralix.zombiepress.client.documents;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class DocumentList {

    @NonNull
    private List<DocumentListEntry> entries = new ArrayList<>();

    @NonNull
    public List<DocumentListEntry> getEntries() {
        return entries;
    }

    @NonNull
    public DocumentListEntry getEntry(String id) {
        for (DocumentListEntry entry : getEntries()) {
            if (entry.getId().equals(id)) {
                return entry;
            }
        }
        return new DocumentListEntry();
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder("DocumentList:");
        for (DocumentListEntry entry : entries) {
            str.append("\n");
            str.append("\t" + entry.toString());
        }
        return str.toString();
    }
}
