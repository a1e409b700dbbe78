package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.zombiesrunclient.content.mission.StoryDecision

/**
 * For story decisions, get the IDs, for matching.
 */
internal object StoryDecisionIdMapper : Mapper<StoryDecision, String> {

    /**
     * Decisions are matched on identifier alone, so two decisions with equal identifiers count as
     * the same.
     */
    override fun map(from: StoryDecision): String {
        return from.identifier
    }
}
