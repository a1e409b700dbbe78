package com.dalralix.gumyocho.contentstore.db

/**
 * Nulls pass through unchanged, with no defaults. uri, number, both Long columns, brand,
 * playerShortCode, playerCode and banner are non-null, so those columns must never be null.
 */
internal val episodeNextMapper: (String, Int, Long, Long, String?, String?, String?, String?, String?, String?, String?, String?, String?, String, ByteArray?, ByteArray?, ByteArray?, String, String, String, ByteArray?, ByteArray?, String?, String?, String?) -> EpisodeForList =
  { uri, number, date, updated, enclosure,
    duration, mediaType, fileSize, author,
    summary, keywords, guid, image,
    brand, linkedEntityImage, linkedEntityLogo,
    linkedEntityThumbnail, playerShortCode, playerCode,
    banner, linkedEntityListImage,
    linkedEntityListThumb, listImage, listThumb,
    notes ->
    EpisodeForList(uri, number, date, updated, enclosure, duration,
      mediaType, fileSize, author, summary, keywords, guid, image, brand,
      linkedEntityImage, linkedEntityLogo, linkedEntityThumbnail, playerShortCode,
      playerCode, banner, linkedEntityListImage,
      linkedEntityListThumb, listImage, listThumb, notes)
  }
