/*
 * Builds a shareable PNG and share text for the player's resolved base. The constructor maps the
 * player manager's resolve result into a Box that is empty on failure, and derives the share text
 * from that stream. prepare takes a crop of the current screenshot, inflates a share layout whose
 * stats are bound to the base, and renders it off-screen to a bitmap. It then writes that bitmap
 * to share.png and records a URI that getImageUri returns. Callers should call prepare before
 * reading the URI.
 */
package com.dalralix.zombiesrunclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.StreamUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.errors.Result;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.base.old.zombielink.ScreenshotController;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError;
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseStatsViewController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

public class BaseShareItem {
    private static final String TAG = "BaseShareItem";
    private static final boolean DLOG = false;

    /**
     * Each prepare overwrites the same file, so only the latest image is ever kept.
     */
    private static final String sSeparator = "/";
    private static final String sFolder = "downloads";
    private static final String sFile = "share.png";

    @Nullable
    private File mUriFile = null;
    private Uri sharableUri;

    private final Observable<Box<ResolvedBase>> resolvedBase;
    private final Observable<String> shareText;
    @NonNull
    private final String shareTitle;
    private final ScreenshotController screenshotController;

    public BaseShareItem(@NonNull ScreenshotController screenshotController, @NonNull Context context, @NonNull final Environment environment) {

        this.shareTitle = context.getString(R.string.base_share_title);
        this.screenshotController = screenshotController;
        // Failed resolves become an empty Box, so downstream code sees a null base instead of the
        // error list.
        this.resolvedBase = environment.getPlayerManager().getResolvedBase().map(new Mapper<Result<ResolvedBase, List<ResolverError>>, Box<ResolvedBase>>() {
            @Nullable
            @Override
            public Box<ResolvedBase> map(@NonNull Result<ResolvedBase, List<ResolverError>> input) {
                if (input.didSucceed()) {
                    return new Box<>(input.getValue());
                }
                return new Box<>(null);
            }
        });
        this.shareText = createShareTextObs(context, this.resolvedBase);
    }

    /**
     * Runs on the calling thread. The callback fires even when the bitmap could not be built or
     * saved. If the bitmap is null, the URI from the previous prepare stays in place.
     */
    public void prepare(@NonNull Context context, int imageX, int imageY, @NonNull ShareImageCallback callback) {
        Bitmap base = createShareBitmap(context, imageX, imageY);
        saveShareImageToDisk(context, base);

        callback.onShareImageReady();
    }

    /**
     * Stays null until prepare has saved an image at least once, and is cleared when the image
     * file cannot be opened for writing.
     */
    @Nullable
    public Uri getImageUri() {
        if (sharableUri == null) {
            Log.e(TAG, "null uriPath! Make sure loadBitmap has been called");
        }

        return sharableUri;
    }

    @NonNull
    public String getShareTitle() {
        return shareTitle;
    }

    @NonNull
    public String getShareString() {
        // Shows the not-ready text until a base resolves. After that, the text follows the base's
        // population as it changes.
        return shareText.getCurrent();
    }

    @Nullable
    private Bitmap createShareBitmap(@NonNull Context context, int imageX, int imageY) {
        // Takes an imageY-by-imageY square of the screenshot, with its left edge at column 0 and
        // its top edge at row imageX. The full screenshot is then recycled.
        Bitmap baseImage = screenshotController.getScreenshot();

        Bitmap bitmap = Bitmap.createBitmap(baseImage, 0, imageX, imageY, imageY);
        if (!baseImage.isRecycled()) {
            baseImage.recycle();
        }

        // Inflating against a throwaway LinearLayout without attaching lets the layout's params be
        // read. The width is then forced to the crop width so the layout matches the image.
        View view = LayoutInflater.from(context).inflate(R.layout.zr4_share_base_view, new LinearLayout(context), false /* attachToRoot */);
        view.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        View statsViewRoot = view.findViewById(R.id.stats);
        BaseStatsViewController.Companion.bind(context, statsViewRoot, this.resolvedBase.toRxNullFiltered());
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(bitmap);

        // The view is never attached to a window, so it must be measured and laid out by hand
        // before it can be drawn.
        view = measureView(view, bitmap.getWidth());
        if (view == null) {
            Log.e(TAG, "failed to measure view");
            return null;
        }

        return getBitmapFromView(view);
    }

    @Nullable
    private static View measureView(View view, int screenWidth) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        int wSpec = measureSpecFromDimension(layoutParams.width, screenWidth);
        int hSpec = measureSpecFromDimension(layoutParams.height, 2 * screenWidth);
        view.measure(wSpec, hSpec);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        if (height == 0 || width == 0) {
            Log.e(TAG, "unable to make bitmap with 0 height or width");
            return null;
        }

        view.layout(0, 0, width, height);
        return view;
    }

    /**
     * Match-parent becomes an exact size at the limit, wrap-content becomes an at-most size at the
     * limit, and any fixed size is used exactly.
     */
    private static int measureSpecFromDimension(int dim, @Nullable Integer screenWidth) {
        switch (dim) {
            case ViewGroup.LayoutParams.MATCH_PARENT:
                return View.MeasureSpec.makeMeasureSpec(screenWidth != null ? screenWidth : ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY);
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return View.MeasureSpec.makeMeasureSpec(screenWidth != null ? screenWidth : ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST);
            default:
                return View.MeasureSpec.makeMeasureSpec(dim, View.MeasureSpec.EXACTLY);
        }
    }

    /**
     * Starts from a resource bitmap scaled to the view's laid-out size. It fills that with the
     * view's background, or the window background colour when the view has none, and then draws
     * the view on top.
     */
    private static Bitmap getBitmapFromView(@NonNull View view) {
        Context context = view.getContext();
        Bitmap baseImage = BitmapUtils.getBaseBitmapFromResources(context);

        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createScaledBitmap(baseImage, width, height, false /* filter */);
        Canvas canvas = new Canvas(bitmap);
        Drawable viewBackground = view.getBackground();
        if (viewBackground != null) {
            viewBackground.draw(canvas);
        } else {
            canvas.drawColor(ContextCompat.getColor(context, R.color.window_background));
        }
        view.draw(canvas);

        return bitmap;
    }

    private void saveShareImageToDisk(@NonNull Context context, @Nullable Bitmap bitmap) {
        if (bitmap == null) {
            Log.e(TAG, "null image!");
            return;
        }

        // Prefers app-specific external storage and falls back to internal files when external
        // storage is unavailable. mkdir creates only the last folder level.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir = new File(dir, sSeparator + sFolder);
        if (!dir.exists()) {
            dir.mkdir();
        }
        mUriFile = new File(dir, sFile);

        String authority = "com.dalralix.zombiesrunclient.fileprovider";
        try {
            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured paths. In that case a plain file URI is used instead. The
            // StrictMode VM policy is replaced with an empty one, which turns off StrictMode's
            // checks, including the one for exposing file URIs.
            this.sharableUri = FileProvider.getUriForFile(context, authority, mUriFile);

        } catch (IllegalArgumentException e) {
            StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(policy);
            this.sharableUri = Uri.fromFile(mUriFile);
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(mUriFile);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "unable to open share image file", e);
            this.sharableUri = null;
            return;
        }

        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        StreamUtils.flushQuietly(fos);
        StreamUtils.closeQuietly(fos);
    }

    /**
     * Flattens a stream of streams. An empty Box gives a one-value not-ready stream. A resolved
     * base gives its population stream formatted into the share text, for example 42 becomes
     * base_share_text with 42 substituted.
     */
    private static Observable<String> createShareTextObs(@NonNull final Context context, Observable<Box<ResolvedBase>> observable) {
        return Observable.flatten(observable.map(new Mapper<Box<ResolvedBase>, Observable<String>>() {
            @Override
            public Observable<String> map(@NonNull final Box<ResolvedBase> input) {
                ResolvedBase resolvedBase = input.getValue();
                if (resolvedBase == null) {
                    return new Observable<>(context.getString(R.string.base_share_not_ready_text));
                }

                return resolvedBase.getMetrics().getPopulation().map(new Mapper<Integer, String>() {
                    @NonNull
                    @Override
                    public String map(Integer input) {
                        return String.format(context.getString(R.string.base_share_text), input);
                    }
                });
            }
        }));
    }
}
