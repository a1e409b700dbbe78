package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.files.FileHandle
import io.reactivex.Flowable

/**
 * Some streams are themselves nullable (tagline, missionListTitle, duration, bannerResource), so
 * callers must check the property before subscribing. The title and description streams are always
 * present.
 */
interface MissionHeaderModel {
    /**
     * Gets the number of runs the user has completed for this mission
     */
    var numberOfRuns: Flowable<Int>

    /**
     * Flag. Should be true if this instance is a place-holder
     */
    val isPlaceHolder: Boolean

    /**
     * The mission title
     */
    val title: Flowable<String>

    /**
     * The mission's tagline
     */
    val tagline: Flowable<String>?

    /**
     * The mission list title
     */
    val missionListTitle: Flowable<String>?

    /**
     * The mission description
     */
    val description: Flowable<String>

    /**
     * Description of the time the mission takes to complete
     */
    val duration: Flowable<String>?

    /**
     * The mission banner resource
     */
    val bannerResource: Flowable<FileHandle>?

    /**
     * Cached height of the header image
     */
    var cachedBannerHeight: Int?
}
