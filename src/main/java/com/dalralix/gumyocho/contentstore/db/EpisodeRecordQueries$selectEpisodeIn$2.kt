/*
 * Builds an EpisodeRecord from 44 column values, accepted either as an untyped vararg array or as
 * typed parameters. The vararg invoke rejects any other count, casts each slot by position and
 * calls the typed invoke, which forwards all 44 values to the EpisodeRecord constructor in the
 * same order. The slot casts, the parameter list and the constructor call have to stay aligned.
 */
package com.dalralix.gumyocho.contentstore.db

import kotlin.jvm.functions.FunctionN

internal object `EpisodeRecordQueries$selectEpisodeIn$2` : FunctionN<Any> {
  /**
   * Returns 44, the same count the vararg invoke checks, so arity and the size check agree.
   */
  override val arity: Int
    get() = 44

  override operator fun invoke(vararg args: Any?): Any {
    // A wrong-sized array fails here with IllegalArgumentException; a 43-slot array would
    // otherwise reach args[43] and go out of bounds.
    if (args.size != 44) throw IllegalArgumentException("Expected 44 arguments")
    // Only slots 2 to 4 go through Number, so 3L becomes Int 3 for number; slots 33 and 34 are
    // cast straight to Int?, so a Long there throws ClassCastException, and slot 32 must be a
    // Boolean or null. A null in slot 0 to 5, 9, 14 or 15 throws.
    return invoke(args[0] as String, args[1] as String, (args[2] as Number).toInt(),
        (args[3] as Number).toLong(), (args[4] as
        Number).toLong(), args[5] as String, args[6] as ByteArray?, args[7] as ByteArray?, args[8] as
        ByteArray?, args[9] as String, args[10] as ByteArray?, args[11] as ByteArray?, args[12] as
        ByteArray?, args[13] as ByteArray?, args[14] as String, args[15] as String, args[16] as
        String?, args[17] as String?, args[18] as ByteArray?, args[19] as String?, args[20] as
        ByteArray?, args[21] as String?, args[22] as ByteArray?, args[23] as ByteArray?, args[24] as
        ByteArray?, args[25] as ByteArray?, args[26] as ByteArray?, args[27] as ByteArray?, args[28]
        as ByteArray?, args[29] as ByteArray?, args[30] as String?, args[31] as String?, args[32] as
        Boolean?, args[33] as Int?, args[34] as Int?, args[35] as ByteArray?, args[36] as String?,
        args[37] as String?, args[38] as String?, args[39] as String?, args[40] as String?,
        args[41] as String?, args[42] as String?, args[43] as String?)
  }

  /**
   * Unlike the EpisodeForList builders, player_h1080, player_original and description_html are
   * byte arrays, there is no player_h2160, and playerCode comes before playerShortCode, so slot
   * positions cannot be copied between these builders.
   */
  operator fun invoke(
    uri: String,
    hash: String,
    number: Int,
    createdAt: Long,
    updatedAt: Long,
    brand: String,
    brand_logo: ByteArray?,
    brand_banner: ByteArray?,
    brand_cover: ByteArray?,
    banner: String,
    player_h256: ByteArray?,
    player_h720: ByteArray?,
    player_h1080: ByteArray?,
    player_original: ByteArray?,
    playerCode: String,
    playerShortCode: String,
    content: String?,
    content_html: String?,
    description_html: ByteArray?,
    txt: String?,
    speakers: ByteArray?,
    link: String?,
    title_lang: ByteArray?,
    title_original: ByteArray?,
    subtitle_lang: ByteArray?,
    subtitle_original: ByteArray?,
    summary_lang: ByteArray?,
    summary_original: ByteArray?,
    description_lang: ByteArray?,
    description_original: ByteArray?,
    title: String?,
    subtitle: String?,
    saved: Boolean?,
    saved_minute: Int?,
    saved_second: Int?,
    author: ByteArray?,
    brand_lang: String?,
    brand_original: String?,
    player_lang: String?,
    source_lang: String?,
    summary: String?,
    summary_html: String?,
    description: String?,
    description_text: String?,
  ): EpisodeRecord = EpisodeRecord(uri, hash, number, createdAt, updatedAt, brand, brand_logo,
      brand_banner, brand_cover, banner, player_h256, player_h720, player_h1080,
      player_original, playerCode, playerShortCode, content, content_html, description_html, txt,
      speakers, link, title_lang, title_original, subtitle_lang, subtitle_original, summary_lang,
      summary_original, description_lang, description_original, title, subtitle, saved,
      saved_minute, saved_second, author, brand_lang, brand_original, player_lang, source_lang,
      summary, summary_html, description, description_text)
}
