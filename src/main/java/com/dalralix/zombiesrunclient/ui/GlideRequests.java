/*
 * Narrows Glide's RequestManager so that every request it starts is typed as GlideRequest and its
 * options as GlideOptions. Callers can then chain the GlideRequest API straight from load, as and
 * download. The overrides only call the base method and cast the result. The casts hold because
 * the base builders create their requests through as(), which is overridden here to return
 * GlideRequest. setRequestOptions makes sure the options stored by the manager are always
 * GlideOptions.
 */
package com.dalralix.zombiesrunclient.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager
{
    /**
     * Passes the Glide instance, lifecycle, request tree node and context straight to
     * RequestManager.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Base methods such as asDrawable, asBitmap, asGif, asFile and downloadOnly build their
     * requests through this method, which is why the casts in the other overrides succeed.
     */
    @Override
    @CheckResult
    @NonNull
    public <TranscodeType> GlideRequest<TranscodeType> as(
            @NonNull Class<TranscodeType> transcodeClass)
    {
        // The new request shares this manager's Glide instance and context, so it is tracked by
        // this manager.
        return new GlideRequest<>(glide, this, transcodeClass, context);
    }

    @Override
    @NonNull
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions toApply)
    {
        // The base method returns the manager itself, so the cast only restores the narrower type
        // for chaining.
        return (GlideRequests) super.applyDefaultRequestOptions(toApply);
    }

    @Override
    @NonNull
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions toSet)
    {
        return (GlideRequests) super.setDefaultRequestOptions(toSet);
    }

    /**
     * Any plain RequestOptions is copied into a new GlideOptions before it is stored; GlideOptions
     * instances are stored as they are. The stored default options are therefore always
     * GlideOptions.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet)
    {
        if (toSet instanceof GlideOptions)
        {
            super.setRequestOptions(toSet);
        }
        else
        {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap()
    {
        // The base method starts from as(Bitmap.class), so the result is a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif()
    {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable()
    {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Each load overload delegates to the base method, which starts a Drawable request through
     * asDrawable and hands it the model. The cast only narrows the returned type.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap)
    {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable)
    {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string)
    {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri)
    {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file)
    {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Integer resourceId)
    {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * Kept deprecated to match the base overload it overrides.
     */
    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url)
    {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model)
    {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * The catch-all overload for models that have no more specific overload.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model)
    {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * downloadOnly and download(model) give requests typed to File.
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> downloadOnly()
    {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> download(@Nullable Object model)
    {
        return (GlideRequest<File>) super.download(model);
    }

    /**
     * A File request built from as(File.class).
     */
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> asFile()
    {
        return (GlideRequest<File>) super.asFile();
    }
}
