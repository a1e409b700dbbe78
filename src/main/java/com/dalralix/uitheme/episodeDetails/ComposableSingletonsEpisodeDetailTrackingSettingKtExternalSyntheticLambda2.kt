/*
 * Wraps previewScaffold as an untyped two-argument function that casts its arguments to Composer
 * and Int. A null or mistyped argument throws before the call is made.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

internal class ComposableSingletonsEpisodeDetailTrackingSettingKtExternalSyntheticLambda2 : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return ComposableSingletonsEpisodeDetailTrackingSettingKt.previewScaffold(
            (p1 as Composer),
            (p2 as Int)
        )
    }
}
