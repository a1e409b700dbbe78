/*
 * Stores document-bundle name lists per key as arrays and hands them back as fresh, mutable lists.
 */
package com.dalralix.zombiepress.client.documents.files;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentBundleRegister {

    @NonNull
    private Map<String, String[]> docBundleEntries = new HashMap<>();

    public DocumentBundleRegister(Map<String, List<String>> entries) {

        for (Map.Entry<String, List<String>> entry : entries.entrySet()) {
            // Each list is copied into an array, so later changes to the caller's lists do not
            // affect this register.
            docBundleEntries.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
    }

    @NonNull
    public Map<String, List<String>> getEntries() {

        Map<String, List<String>> entries = new HashMap<>();

        for (Map.Entry<String, String[]> entry : docBundleEntries.entrySet()) {
            // Keys whose array is empty are left out, so for {a=[], b=[x]} getEntries returns only
            // b.
            if (entry.getValue() == null || entry.getValue().length <= 0) {
                continue;
            }
            entries.put(entry.getKey(), new ArrayList<>(Arrays.asList(entry.getValue())));
        }

        return entries;
    }
}
