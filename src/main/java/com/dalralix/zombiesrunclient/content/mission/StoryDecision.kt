/*
 * Copies a decision's identifier, title and summary from its script once, at construction; after
 * that only code in the same module can change them.
 */
package com.dalralix.zombiesrunclient.content.mission

import com.dalralix.zombiesrunclient.content.mission.scripts.StoryDecisionScript

/**
 * Decision within the story.
 */
class StoryDecision(script: StoryDecisionScript) {
    var identifier: String
        internal set
    var title: String? = null
        internal set
    var summary: String? = null
        internal set

    init {
        identifier = script.identifier
        title = script.title
        summary = script.summary
    }

}
