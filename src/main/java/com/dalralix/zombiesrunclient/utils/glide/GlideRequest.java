/*
 * Narrows Glide's RequestBuilder so that every option, listener, thumbnail and load call returns a
 * GlideRequest of the same transcode type, and calls can be chained without falling back to the
 * base type. Each override calls the superclass method and casts its result. The cast holds
 * because the superclass returns either this builder or a clone of it, and a clone keeps its
 * runtime class. A request is created by GlideRequests.as or by copying another builder, is
 * configured through chained calls, and takes its model from one of the load overloads. Builders
 * are mutable, so clone one before using it as a template for several loads.
 */
package com.dalralix.zombiesrunclient.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * The request builder that will be used to load resources into
 * {@link android.graphics.Bitmap}s and {@link android.graphics.drawable.Drawable}s.
 */
@SuppressWarnings({"deprecation", "WeakerAccess"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {

  // Builds a request for transcodeClass that starts from the state of other;
  // getDownloadOnlyRequest uses it to turn this builder into one that yields a File.
  GlideRequest(
      @NonNull Class<TranscodeType> transcodeClass,
      RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  // Creates a fresh request bound to a Glide instance and a request manager; GlideRequests.as
  // calls this, so every typed request from that manager is built here.
  GlideRequest(
      @NonNull Glide glide,
      RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @CheckResult
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // The File request first copies this builder's model and settings, and then apply lays the
    // superclass's download-only options over them, so those options win wherever both set a
    // value.
    return new GlideRequest<>(File.class, this)
        .apply(DOWNLOAD_ONLY_OPTIONS);
  }

  // Glide accepts multipliers from 0 to 1 and throws outside that range; for example, 0.5 on a
  // 400x300 target decodes at 200x150.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    // The cast is unchecked and relies on the superclass returning this object or a clone of it;
    // the same reasoning covers every cast in this class.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  // When true, the load never goes to the source: if neither the memory cache nor the disk cache
  // holds the resource, the request fails instead of fetching it.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  // The strategy chooses what goes to the disk cache (source data, decoded resource, both or
  // nothing) and so which later loads can skip fetching or decoding.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> diskCacheStrategy(
      @NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  // Priority orders this load against other pending loads; it does not cancel or pause anything.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  // The placeholder is shown while loading, fallback is shown when the model is null, and error is
  // shown when the load fails; the int overloads take drawable resource ids.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> error(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  // The theme is used when placeholder, fallback and error resource ids are turned into drawables.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  // With true, the result is neither read from nor written to the memory cache; the disk cache is
  // governed separately by diskCacheStrategy.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  // Fixes the decode size in pixels instead of measuring the target; the single-argument overload
  // passes size for both, so override(200) equals override(200, 200).
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> override(int size) {
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  // The signature is mixed into the cache key, so changing it forces a fresh load of a model whose
  // URL or path stays the same.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public <Y> GlideRequest<TranscodeType> set(
      @NonNull Option<Y> option, @NonNull Y y) {
    return (GlideRequest<TranscodeType>) super.set(option, y);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.decode(clazz);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> encodeFormat(
      @NonNull Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  // Takes a value from 0 to 100 and applies when bitmaps are compressed for the disk cache in the
  // format given by encodeFormat.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  // Picks a video frame by time in microseconds; for example, 2000000 selects the frame at two
  // seconds.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  // The format is a preference for the decoder's bitmap config, not a guarantee; an image with
  // transparency may still decode with alpha.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> format(
      @NonNull DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  // Keeps bitmaps out of the hardware config so their pixels can be read or drawn onto a software
  // Canvas.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  // The strategy decides how the source is scaled down to the requested size before
  // transformations run.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> downsample(
      @NonNull DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  // Timeout in milliseconds for network fetches; the annotation only flags negative values at lint
  // time.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> timeout(
      @IntRange(from = 0) int timeout) {
    return (GlideRequest<TranscodeType>) super.timeout(timeout);
  }

  // The optional variants apply a transformation only where the decoded type supports it and skip
  // it otherwise; the plain variants make it required, so a type that cannot take it fails the
  // load.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> transform(
      @NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  // Several transformations are applied in the given order, each one working on the output of the
  // one before.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings({"unchecked", "varargs"})
  public GlideRequest<TranscodeType> transform(
      @NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  // Kept only as a deprecated alias for transform with several transformations.
  @NonNull
  @Override
  @CheckResult
  @SuppressWarnings({"unchecked", "varargs"})
  @Deprecated
  public GlideRequest<TranscodeType> transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
  }

  // The class-keyed forms bind a transformation to one resource class, so transformations for
  // other decoded types stay unchanged.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public <Y> GlideRequest<TranscodeType> transform(
      @NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
  }

  // Clears the transformations set earlier on this builder, including any that came in through
  // apply.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  // Turns off cross-fades and animated transitions, including any set through transition.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  // Freezes the options: later changes throw unless autoClone is on, in which case each change
  // works on a clone and the locked builder stays as it is.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> lock() {
    return (GlideRequest<TranscodeType>) super.lock();
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> autoClone() {
    return (GlideRequest<TranscodeType>) super.autoClone();
  }

  // Merges requestOptions into this builder; values set in requestOptions replace the ones already
  // here, and values it leaves unset are kept.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> apply(
      @NonNull BaseRequestOptions<?> requestOptions) {
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> options) {
    return (GlideRequest<TranscodeType>) super.transition(options);
  }

  // listener replaces any listeners added earlier, and null clears them; addListener appends
  // instead, so several listeners run in the order they were added.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> addListener(
      @Nullable RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  // The error builder starts a second request only when this one fails; error(Object) builds that
  // fallback request from a bare model.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> error(
      @Nullable RequestBuilder<TranscodeType> errorBuilder) {
    return (GlideRequest<TranscodeType>) super.error(errorBuilder);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> error(@Nullable Object resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  // The single, varargs and list forms all attach thumbnail requests that run alongside the main
  // one and are shown until the main result arrives.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> thumbnailBuilder) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilder);
  }

  // The method must be final because @SafeVarargs is only allowed on methods that cannot be
  // overridden.
  @NonNull
  @CheckResult
  @Override
  @SafeVarargs
  @SuppressWarnings({"unchecked", "varargs"})
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... thumbnailBuilders) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilders);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable List<RequestBuilder<TranscodeType>> thumbnailBuilders) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilders);
  }

  // Loads the same model at a fraction of the target size as a preview; 0.25 on a 400x400 target
  // gives 100x100.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  // Each load overload only records the model, and nothing runs until the request is started on a
  // target; some overloads add options for their model type, such as Bitmap and Drawable models
  // not being disk-cached.
  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  @Deprecated
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("RedundantOverride")
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  // Returns a separate builder that can be changed without affecting this one, which lets one
  // configured request be reused for several loads.
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
