/*
 * Loads a banner image from a file handle into the review screen's banner view with Glide, showing
 * a red background and the default header drawable until the image arrives.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.R
import io.reactivex.functions.Consumer

/** Populate the mission wrapping banner image for the mission used for the given run
 */
class RunReviewBannerConsumer(val view: View) : Consumer<FileHandle> {
    override fun accept(handle: FileHandle?) {
        val missionImage = view.findViewById<ImageView>(R.id.review_screen_banner)
        missionImage.setBackgroundColor(ContextCompat.getColor(missionImage.context, R.color.color_main_red))
        var options = RequestOptions.centerCropTransform().apply(RequestOptions.placeholderOf(R.drawable.zr7_header_default))
        // A cache key, when present, becomes the request signature, so a new key is treated as a
        // different image instead of a cached one.
        handle?.cacheKey?.let {
            options = options.signature(ObjectKey(it))
        }
        // Clearing first cancels any earlier request on this view so it cannot overwrite the new
        // one.
        Glide.with(missionImage.context)
                .clear(missionImage)
        Glide.with(missionImage.context)
                .setDefaultRequestOptions(options)
                .load(handle)
                .into(missionImage)
    }
}
