/*
 * Describes one tutorial page that Gson fills from the manifest, and loads its images from the
 * tutorial's asset folder. Tutorial must call setRootPath and setContext on each page before any
 * image getter is used, because getBitmap builds the asset path from the root path and loads
 * through the context. StackedItem images go through the owning page's getBitmap. Unset style
 * values fall back to the parent style that Tutorial attaches.
 */
package com.dalralix.zombiesrunclient.data.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.utils.BitmapUtils;

@SuppressWarnings("WeakerAccess")
public class Page {
    private String caption;
    private Annotation[] annotations;
    private String imageName;
    private String backgroundImage;
    private String fallbackImage;
    private StackedItem[] stackedItems;

    /**
     * Starts as an empty Style so getStyle is non-null even when the manifest omits it, unless
     * Gson replaces it.
     */
    private Style style = new Style();

    private String rootPath;
    private Context context;

    @Nullable
    protected Bitmap getBitmap(@Nullable String filename) {
        if (filename == null)
            return null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 drops alpha and uses two bytes per pixel. A sample size of 2 asks for half
            // the width and height, so 1000x800 becomes 500x400.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;

            // The filename is relative to the tutorial folder. For folder "tut" and file "a.png",
            // this loads "tut/a.png".
            return BitmapUtils.getBitmapForAssetPath(getRootPath() + "/" + filename, this.getContext(), options);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Annotation[] getAnnotations() {
        return annotations;
    }

    @Nullable
    public Bitmap getBackgroundImage() {
        return getBitmap(backgroundImage);
    }

    @NonNull
    public String getCaption() {
        // Requires a caption. Each slash becomes a line break, the same rule Annotation text
        // follows.
        return caption.replace('/', '\n');
    }

    public Context getContext() {
        return context;
    }

    @Nullable
    public Bitmap getFallbackImage() {
        return getBitmap(fallbackImage);
    }

    @Nullable
    public Bitmap getImage() {
        return getBitmap(imageName);
    }


    public String getRootPath() {
        return rootPath;
    }

    public StackedItem[] getStackedItems() {
        return stackedItems;
    }

    public Style getStyle() {
        return style;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /**
     * One entry in a page's stacked list. Its image is loaded through a page passed in by the
     * caller, not an owning page.
     */
    public class StackedItem {
        private String imageName;
        private String title;
        private String detail;
        private String color;

        public int getColor() {
            // A missing color gives transparent. The string must be in a form Color.parseColor
            // accepts, such as "#FF0000", or it throws.
            return color != null ? Color.parseColor(color) : Color.TRANSPARENT;
        }

        public String getDetail() {
            return detail;
        }

        @Nullable
        public Bitmap getImage(@Nullable Page page) {
            // A null page gives no image. Otherwise the imageName is resolved against that page's
            // root path.
            return page == null ? null : page.getBitmap(imageName);
        }

        public String getTitle() {
            return title;
        }
    }
}
