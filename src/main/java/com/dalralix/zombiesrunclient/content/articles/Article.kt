/*
 * Holds one article's text, display mode, prerequisites and custom URLs for card display, and
 * resolves its optional banner and icon file names into file-handle streams through a shared
 * stream of resource providers. Each handle stream looks the file up on every provider emission
 * and passes on only the lookups that gave a value. A handle stream is null when its name is null
 * or empty or no provider stream was given.
 */
package com.dalralix.zombiesrunclient.content.articles

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.prerequisites.PrerequisiteProvider
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData

import io.reactivex.Flowable

/*
 * An Article and its associated settings, prereqs and so-forth.
 */
class Article(
    override val title: String?,
    override var displayMode: CardAdapterData.DISPLAY_MODE,
    override val lead: String?,
    val body: String?,
    val destinationURL: String?,
    val prereqs: Prerequisites,
    iconFile: String?,
    bannerFile: String?,
    val customURLs: List<ArticleCustomURL>,
    private val resourceProvider: Flowable<DocumentResourceProvider>?
) : CardAdapterData, PrerequisiteProvider {

    /**
     * Starts as null and is only filled by setCachedBannerHeight, so readers must handle the
     * unmeasured case.
     */
    override var cachedBannerHeight: Int? = null
    override val isDismissible: Boolean = false

    override val bannerHandle: Flowable<FileHandle>?
    override val iconHandle: Flowable<FileHandle>?

    init {
        // Each provider result is wrapped in Box so the filter can drop emissions whose lookup
        // gave no value before value!! unwraps it.
        bannerHandle =
            if (!bannerFile.isNullOrEmpty())
                resourceProvider?.map { Box(it.getResource(bannerFile)) }
                    ?.filter { it.valueNotNull() }
                    ?.map { it.value!! }
            else
                null
        iconHandle =
            if (!iconFile.isNullOrEmpty())
                resourceProvider?.map { Box(it.getResource(iconFile)) }
                    ?.filter { it.valueNotNull() }
                    ?.map { it.value!! }
            else
                null
    }

    /**
     * Has no filtering step, so each provider emission yields a BitmapResource whatever the lookup
     * returned.
     */
    fun getBitmapResource(source: String): Flowable<BitmapResource>? {
        return resourceProvider?.map { BitmapResource(it.getResource(source)) }
    }

    /** An article of an article list has no identifier of its own, so this is null. */
    fun getOptionalIdentifier(): String? = null

    override fun getPrerequisites(): Prerequisites {
        return prereqs
    }

    override fun setCachedBannerHeight(height: Int) {
        this.cachedBannerHeight = height
    }

    override fun onDismissIntent() {
        // Nothing to do
    }
}
