/*
 * Wraps previewOptionChange as an untyped one-argument function that casts its argument to
 * Boolean, so a null or non-Boolean argument throws.
 */
package com.dalralix.uitheme.episodeDetails

internal class ComposableSingletonsEpisodeDetailTrackingSettingKtExternalSyntheticLambda0 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return ComposableSingletonsEpisodeDetailTrackingSettingKt.previewOptionChange(p1 as Boolean)
    }
}
