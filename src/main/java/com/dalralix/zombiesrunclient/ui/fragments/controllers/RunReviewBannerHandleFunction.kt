/*
 * Takes only the first banner handle from the wrapping's stream, so the returned flowable
 * completes after one handle.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping
import io.reactivex.Flowable
import io.reactivex.functions.Function

/** Get a handle for the mission wrapping banner image.
 */
object RunReviewBannerHandleFunction : Function<MissionWrapping, Flowable<FileHandle>> {
    override fun apply(wrapping: MissionWrapping): Flowable<FileHandle> {
        return wrapping.details.bannerHandle.take(1)
    }
}
