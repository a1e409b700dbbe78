/*
 * Wraps airdropSettingContent as a three-argument function object and forwards the padding, the
 * current Composer and the changed-flag mask unchanged.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function3

internal class EpisodeDetailAirdropSettingLambda0 : Function3<PaddingValues, Composer, Int, Unit>{
  override fun invoke(values: PaddingValues, composer: Composer, changed: Int) {
    airdropSettingContent(values, composer, changed)
  }
}
