/*
 * Builds an EpisodeForList from 25 column values with the same slot types and order as the
 * selectAll builder, differing only in naming its first parameter uri_. The vararg entry point
 * checks the count, casts by position and delegates to the typed invoke, which forwards everything
 * to the EpisodeForList constructor unchanged.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.FunctionN

internal object `EpisodeRecordQueries$selectInLanguage$2` : FunctionN<Any> {
  /**
   * Reports 25, matching the size check below and the typed parameter count.
   */
  override val arity: Int
    get() = 25

  override operator fun invoke(vararg args: Any?): Any {
    // Any other array size throws IllegalArgumentException here instead of failing on a missing or
    // silently ignored slot.
    if (args.size != 25) throw IllegalArgumentException("Expected 25 arguments")
    // Slots 1 to 3 are read through Number, so 12L becomes Int 12 and oversized Longs truncate;
    // slots 0 to 3, 13 and 17 to 19 are non-nullable casts and throw on null.
    return invoke(args[0] as String, (args[1] as Number).toInt(), (args[2] as Number).toLong(),
        (args[3] as Number).toLong(), args[4] as
        String?, args[5] as String?, args[6] as String?, args[7] as String?, args[8] as String?,
        args[9] as String?, args[10] as String?, args[11] as String?, args[12] as String?, args[13]
        as String, args[14] as ByteArray?, args[15] as ByteArray?, args[16] as ByteArray?, args[17]
        as String, args[18] as String, args[19] as String, args[20] as ByteArray?, args[21] as
        ByteArray?, args[22] as String?, args[23] as String?, args[24] as String?)
  }

  /**
   * Slots 17 and 18 map to playerShortCode then playerCode, and slots 20 to 24 switch from byte
   * arrays to strings after player_h720.
   */
  operator fun invoke(
    uri_: String,
    number: Int,
    createdAt: Long,
    updatedAt: Long,
    title: String?,
    subtitle: String?,
    summary: String?,
    summary_html: String?,
    description: String?,
    description_html: String?,
    content: String?,
    content_html: String?,
    link: String?,
    brand: String,
    brand_logo: ByteArray?,
    brand_banner: ByteArray?,
    brand_cover: ByteArray?,
    playerShortCode: String,
    playerCode: String,
    banner: String,
    player_h256: ByteArray?,
    player_h720: ByteArray?,
    player_h1080: String?,
    player_h2160: String?,
    player_original: String?,
  ): EpisodeForList = EpisodeForList(uri_, number, createdAt, updatedAt, title, subtitle, summary,
      summary_html, description, description_html, content, content_html, link, brand, brand_logo,
      brand_banner, brand_cover, playerShortCode, playerCode, banner, player_h256,
      player_h720, player_h1080, player_h2160, player_original)
}
