/*
 * Forwards each String it receives, unchanged, to titleChanged when invoked.
 */
package com.dalralix.uitheme.episodeDetails

class EpisodeSettingOptionsLambda3 : Function1<String, Unit> {
    override operator fun invoke(text: String) {
        titleChanged(text)
    }
}
