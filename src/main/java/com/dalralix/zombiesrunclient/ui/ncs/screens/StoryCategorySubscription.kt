/*
 * Subscribes to the story mission category and, on each emission, replaces the screen adapter's
 * contents with a single collection row. That row shows the category title and caption, repeats
 * the title in its third argument, and hosts the carousel adapter passed in. The returned
 * Disposable must be disposed by the caller to stop these replacements.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.ui.adapters.AbelStoryMissionsViewModelUtil
import com.dalralix.zombiesrunclient.ui.carousel.CarouselAdapter
import io.reactivex.disposables.Disposable

internal class StoryCategorySubscription(
    private val screenAdapter: NcsScreenRecyclerAdapter,
    private val carouselAdapter: CarouselAdapter,
): ()-> Disposable {
    override fun invoke(

    ): Disposable {
        return AbelStoryMissionsViewModelUtil.storyMissionCategory().subscribe {
            screenAdapter.submitList(
                listOf(
                    NcsScreenCollectionItemModel(
                        it.title,
                        it.caption,
                        it.title,
                        carouselAdapter,
                        useAlternateBackgroundColor = false
                    )
                )
            )
        }
    }
}
