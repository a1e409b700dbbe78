/*
 * Request manager that makes every request it hands out a GlideRequest and stores its default
 * options as GlideOptions. The as method is the one place where typed builders are created;
 * asBitmap, asGif, asDrawable, asFile and the load and download overloads reach it through the
 * superclass, which is why their results can be cast. setRequestOptions wraps any plain
 * RequestOptions before storing it, so the defaults the manager later applies to new requests
 * always have that type.
 */
package com.dalralix.zombiesrunclient.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestManager} that creates {@link GlideRequest}s.
 */
@SuppressWarnings({"deprecation", "WeakerAccess"})
public class GlideRequests extends RequestManager {

  // The lifecycle tells this manager when to start, pause and clear the requests it owns.
  public GlideRequests(
      @NonNull Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // Binds each new request to this manager, so its requests start, pause and clear with the
    // manager's lifecycle.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  @SuppressWarnings("RedundantOverride")
  public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // applyDefaultRequestOptions merges options onto the current defaults, while
    // setDefaultRequestOptions replaces them; both are synchronized, as in the superclass.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  @SuppressWarnings("RedundantOverride")
  public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequests addDefaultRequestListener(
      RequestListener<Object> requestListener) {
    // The listener is added to the defaults and sees the outcome of every request this manager
    // builds.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    // These load overloads go through asDrawable, so they always produce Drawable requests; call
    // asBitmap, asGif or as first to get another output type.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> load(
      @RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  @Deprecated
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<File> downloadOnly() {
    // downloadOnly and download produce File requests that fetch the data into the disk cache
    // instead of decoding it into an image.
    return (GlideRequest<File>) super.downloadOnly();
  }

  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<File> download(@Nullable Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Options that are already GlideOptions are stored as they are; any other RequestOptions are
    // copied onto a new GlideOptions through apply, so their values carry over and the stored
    // object has the subclass type.
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
