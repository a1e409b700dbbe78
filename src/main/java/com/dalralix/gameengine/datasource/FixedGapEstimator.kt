/*
 * Estimates how far and how long a list of clips runs when the clips are laid out with a fixed gap
 * from the spacing settings, with isEndless choosing which setting applies. Each estimate starts a
 * generator at zero, feeds every clip through its mapper and returns the progression it reached.
 */
package com.dalralix.gameengine.datasource

import com.dalralix.coreutils.MapperUtils
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Scalar
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.transport.ClipSpacingSettings

class FixedGapEstimator(
        private val clips: List<Clip>,
        private val settings: ClipSpacingSettings,
        private val isEndless: Boolean
) : Estimator {
    override fun estimateDistance(): Scalar<Length> {
        val gap = Scalar(settings.getClipSpacingMetres(isEndless), Length.metre)

        val generator = FixedGapClipListItemGenerator.getForDistance(Scalar(0.0, Length.metre), gap)
        // The mapped list is not kept; only the generator's progression afterwards is used.
        MapperUtils.map(clips, generator.mapper)

        return generator.progression
    }

    override fun estimateDuration(): Scalar<Time> {
        val gap = Scalar(settings.getClipSpacingMinutes(isEndless), Time.minute)

        val generator = FixedGapClipListItemGenerator.getForTime(Scalar(0.0, Time.second), gap)
        MapperUtils.map(clips, generator.mapper)

        return generator.progression
    }
}
