/*
 * Loads a tutorial from an asset folder's manifest.json with Gson, giving one root Style and an
 * array of Pages. It then prepares each page: the folder becomes the page's image root, the
 * context is stored for asset loading, and the root style becomes the page style's parent. Pages
 * are read by index afterwards.
 */
package com.dalralix.zombiesrunclient.data.tutorial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalralix.zombiesrunclient.utils.text.RawStringHelper;

@SuppressWarnings("WeakerAccess")
public class Tutorial {
    private Manifest manifest;

    /**
     * A JsonSyntaxException is only printed, so the manifest can stay unset after a parse failure.
     */
    public Tutorial(@NonNull Context context, String folder) {
        try {
            String data = RawStringHelper.getAsset(context, folder + "/manifest.json");
            Gson gson = new Gson();
            manifest = gson.fromJson(data, Manifest.class);

            // Read after parsing so every page's style can fall back to the manifest's top-level
            // style.
            Style rootStyle = getStyle();

            for (Page page : manifest.pages) {
                page.setRootPath(folder);
                page.setContext(context);
                page.getStyle().setParentStyle(rootStyle);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public Page getPage(int page) {
        // Valid indexes run from 0 to getPageCount() - 1. Any other index throws
        // ArrayIndexOutOfBoundsException.
        return manifest.pages[page];
    }

    public int getPageCount() {
        return manifest.pages.length;
    }

    public Style getStyle() {
        return manifest.style;
    }

    private class Manifest {
        Style style;
        Page[] pages;

    }
}
