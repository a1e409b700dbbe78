package com.dalralix.gumyocho.contentstore.db

/**
 * Same 25-column shape as episodeListInMapper. Parameter names here are local only; each value
 * lands in whichever EpisodeForList field sits at its position.
 */
internal val episodeListUriMapper: (String, Int, Long, Long, String?, String?, String?, String?, String?, String?, String?, String?, String?, String, ByteArray?, ByteArray?, ByteArray?, String, String, String, ByteArray?, ByteArray?, String?, String?, String?) -> EpisodeForList =
  { uri_, number, timestamp, updated, title,
    subtitle, summary, description, heading,
    label, caption, note, tagline, brand,
    brandImage, brandThumb, brandCover,
    playerShortCode, playerCode, banner, bannerImage,
    bannerThumb, extra1, extra2, extra3 ->
    EpisodeForList(uri_, number, timestamp, updated, title, subtitle,
      summary, description, heading, label, caption, note, tagline, brand, brandImage,
      brandThumb, brandCover, playerShortCode, playerCode, banner, bannerImage,
      bannerThumb, extra1, extra2, extra3)
  }
