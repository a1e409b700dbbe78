package com.dalralix.gumyocho.contentstore.db

/**
 * Maps a 44-column row to EpisodeRecord purely by position: no value is converted, defaulted or
 * validated, so nullable isSelected, viewCount and displayOrder stay null when absent. Many
 * adjacent parameters share a type (runs of ByteArray? and String?), so a column-order change
 * compiles yet fills the wrong fields.
 */
internal val episodeUriMapper: (String, String, Int, Long, Long, String, ByteArray?, ByteArray?, ByteArray?, String, ByteArray?, ByteArray?, ByteArray?, ByteArray?, String, String, String?, String?, ByteArray?, String?, ByteArray?, String?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, String?, String?, Boolean?, Int?, Int?, ByteArray?, String?, String?, String?, String?, String?, String?, String?, String?) -> EpisodeRecord =
  { uri_, hash, mediaRank, mediaDate, updated,
    brand, showLogo, showThumb, showBackground,
    banner, sourceLogo, sourceThumb, sourceBackground,
    sourceIcon, playerCode, playerShortCode, mediaTitle,
    subtitle, mediaPoster, description, mediaThumb,
    summary, entityLogo, entityNavigation, entityHeader,
    entityBody, entityPoster, entityProfile, entityDetails,
    entityImages, entityType, entityCode, isSelected,
    viewCount, displayOrder, annotations, contentCode,
    fileCode, fullCode, letterCodeMapping, shortCode,
    transformedShortCode, transformedFullCode, note ->
    EpisodeRecord(uri_, hash, mediaRank, mediaDate, updated,
      brand, showLogo, showThumb, showBackground, banner, sourceLogo, sourceThumb,
      sourceBackground, sourceIcon, playerCode, playerShortCode, mediaTitle, subtitle, mediaPoster,
      description, mediaThumb, summary, entityLogo, entityNavigation, entityHeader, entityBody,
      entityPoster, entityProfile, entityDetails, entityImages, entityType, entityCode,
      isSelected, viewCount, displayOrder, annotations, contentCode, fileCode, fullCode,
      letterCodeMapping, shortCode, transformedShortCode, transformedFullCode, note)
  }
