/*
 * Two data-binding adapters load a FileHandle into an ImageView with Glide, center-cropped,
 * keeping the view's current drawable as the placeholder. The tinted variant also hands a
 * FileHandleRunnableModel's runnable and mutator to a ReadyListener on the request.
 */
@file:JvmName("ImageViewBindingAdaptersKt")

package com.dalralix.zombiesrunclient.ui.databinding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint
import com.dalralix.zombiesrunclient.utils.glide.FileHandleRunnableModel
import com.dalralix.zombiesrunclient.utils.glide.ReadyListener

@BindingAdapter("src_fileHandle_centerCrop")
fun bindFileHandle(imageView: ImageView, fileHandle: FileHandle?) {
    // A null handle returns at once and leaves the current image shown.
    fileHandle ?: return
    val glideRequestManager = Glide.with(imageView.context)
    // Clearing first cancels any earlier Glide request on this view, so an older load cannot land
    // after this one.
    glideRequestManager.clear(imageView)
    glideRequestManager.load(fileHandle)
        .apply(RequestOptions.centerCropTransform().apply(RequestOptions.placeholderOf(imageView.drawable)))
        .into(imageView)
}

@BindingAdapter("src_fileHandle_tinted_centerCrop")
fun bindTintedFileHandle(imageView: ImageView, fileHandle: FileHandle?) {
    fileHandle ?: return
    val tintColor = ContextCompat.getColor(imageView.context, R.color.zr7_list_item_background)
    // The first lambda sets a red background and the second tints the loaded drawable with the
    // list item background color.
    val runnableModel = FileHandleRunnableModel(fileHandle, {
        imageView.setBackgroundColor(ContextCompat.getColor(imageView.context, R.color.color_main_red))
    }) { resource: Drawable -> DrawableCompatTint.setTint(resource, tintColor) }
    val glideRequestManager = Glide.with(imageView.context)
    glideRequestManager.clear(imageView)
    glideRequestManager.load(fileHandle)
        .listener(ReadyListener(runnableModel.runnable, runnableModel.mutator))
        .apply(RequestOptions.centerCropTransform().apply(RequestOptions.placeholderOf(imageView.drawable)))
        .into(imageView)
}
