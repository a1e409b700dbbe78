package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

// Passes the captured list to the composable lambda body in EpisodeDetailsKt.
class EpisodeDetailsLambda16(
  val actions: List<*>,
) : Function2<Composer?, Int, Any?> {
  /**
   * The actions list is fixed at construction. The change mask is forwarded untouched.
   */
  override operator fun invoke(composer: Composer?, `$changed`: Int): Any? =
    EpisodeDetailsKt.`$r8$lambda$HT_l8vAZS900tLVEy_Zba45tfAQ`(this.actions, composer, `$changed`)
}
