package com.dalralix.uitheme.episodeDetails

/**
 * Forwards each String it receives, unchanged, to textFieldChanged when invoked as a function
 * object.
 */
class EpisodeSettingOptionsLambda2 : Function1<String, Unit> {
    override operator fun invoke(text: String) {
        textFieldChanged(text)
    }
}
