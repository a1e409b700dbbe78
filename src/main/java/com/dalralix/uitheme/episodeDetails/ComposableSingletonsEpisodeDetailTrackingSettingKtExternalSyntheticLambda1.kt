/*
 * Wraps previewScaffoldContent as an untyped three-argument function. It casts the arguments, in
 * order, to PaddingValues, Composer and Int.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer

internal class ComposableSingletonsEpisodeDetailTrackingSettingKtExternalSyntheticLambda1 : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any null or mistyped argument makes its cast throw before previewScaffoldContent runs.
        return ComposableSingletonsEpisodeDetailTrackingSettingKt.previewScaffoldContent(
            (p1 as PaddingValues),
            (p2 as Composer),
            (p3 as Int)
        )
    }
}
