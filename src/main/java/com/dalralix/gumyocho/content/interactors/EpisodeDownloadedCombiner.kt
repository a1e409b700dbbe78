package com.dalralix.gumyocho.content.interactors

/**
 * Combines two download states; the episode counts as downloaded only when both are true.
 */
internal class EpisodeDownloadedCombiner : suspend (Boolean, Boolean) -> Boolean {

    /**
     * Shaped as a suspend (Boolean, Boolean) -> Boolean so it can serve as the transform when two
     * flows are combined.
     */
    override suspend operator fun invoke(
        firstFlowResult : Boolean,
        secondFlowResult : Boolean
    ): Boolean {

        // Either false state means not downloaded, e.g. (true, false) gives false.
        return firstFlowResult && secondFlowResult
    }
}
