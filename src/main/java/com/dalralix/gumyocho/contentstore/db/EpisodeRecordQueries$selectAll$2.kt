/*
 * Builds an EpisodeForList from 25 column values, given either as an untyped vararg array or as
 * typed parameters. The vararg invoke checks the count, casts each slot by position and calls the
 * typed invoke, which passes every value to the EpisodeForList constructor in the same order, so
 * the casts, parameters and constructor call must change together.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.FunctionN

internal object `EpisodeRecordQueries$selectAll$2` : FunctionN<Any> {
  /**
   * Reports 25, the same count the vararg invoke checks and the typed invoke declares.
   */
  override val arity: Int
    get() = 25

  override operator fun invoke(vararg args: Any?): Any {
    if (args.size != 25) throw IllegalArgumentException("Expected 25 arguments")
    // Slots 1 to 3 go through Number, so a Long such as 7L becomes Int 7 and 4294967297L truncates
    // to 1; a null in slot 0 to 3, 13 or 17 to 19 throws, since those casts are non-nullable.
    return invoke(args[0] as String, (args[1] as Number).toInt(), (args[2] as Number).toLong(),
        (args[3] as Number).toLong(), args[4] as
        String?, args[5] as String?, args[6] as String?, args[7] as String?, args[8] as String?,
        args[9] as String?, args[10] as String?, args[11] as String?, args[12] as String?, args[13]
        as String, args[14] as ByteArray?, args[15] as ByteArray?, args[16] as ByteArray?, args[17]
        as String, args[18] as String, args[19] as String, args[20] as ByteArray?, args[21] as
        ByteArray?, args[22] as String?, args[23] as String?, args[24] as String?)
  }

  /**
   * player_h256 and player_h720 are byte arrays while player_h1080, player_h2160 and
   * player_original are strings, matching the casts at slots 20 to 24.
   */
  operator fun invoke(
    uri: String,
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
  ): EpisodeForList = EpisodeForList(uri, number, createdAt, updatedAt, title, subtitle, summary,
      summary_html, description, description_html, content, content_html, link, brand, brand_logo,
      brand_banner, brand_cover, playerShortCode, playerCode, banner, player_h256,
      player_h720, player_h1080, player_h2160, player_original)
}
