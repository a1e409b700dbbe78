/*
 * Subscribes to the story mission models from AbelStoryMissionsViewModelUtil and submits every
 * emitted list to the carousel adapter, returning the Disposable so the caller can stop updates.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.ui.adapters.AbelStoryMissionsViewModelUtil
import com.dalralix.zombiesrunclient.ui.carousel.CarouselAdapter
import io.reactivex.disposables.Disposable

internal class StoryCarouselSubscription(
    private val carouselAdapter: CarouselAdapter,
): ()-> Disposable {
    override fun invoke(

    ): Disposable {
        return AbelStoryMissionsViewModelUtil.storyMissionModels().subscribe {
            carouselAdapter.submitList(it)

        }
    }
}
