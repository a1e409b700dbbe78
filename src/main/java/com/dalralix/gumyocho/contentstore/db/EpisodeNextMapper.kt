package com.dalralix.gumyocho.contentstore.db

/**
 * Nulls pass through unchanged, with no defaults. uri, revision, both Long columns, brand,
 * playerShortCode, playerCode and banner are non-null, so those columns must never be null.
 */
internal val episodeNextMapper: (String, Int, Long, Long, String?, String?, String?, String?, String?, String?, String?, String?, String?, String, ByteArray?, ByteArray?, ByteArray?, String, String, String, ByteArray?, ByteArray?, String?, String?, String?) -> EpisodeForList =
  { uri, revision, published_millis, updated_millis, relationshipRoot, relationshipNext,
    relationshipPrevious, relationshipAlt, relationshipRadio, relationshipParentNode,
    relationshipRootNode, relationshipRace, supportedLanguages, brand, icons, title, subtitle,
    playerShortCode, playerCode, banner, teaser, summary, listIconRef, listIconBackgroundColor,
    entitlements ->
    EpisodeForList(uri, revision, published_millis, updated_millis, relationshipRoot,
      relationshipNext, relationshipPrevious, relationshipAlt, relationshipRadio,
      relationshipParentNode, relationshipRootNode, relationshipRace, supportedLanguages, brand,
      icons, title, subtitle, playerShortCode, playerCode, banner, teaser, summary, listIconRef,
      listIconBackgroundColor, entitlements)
  }
