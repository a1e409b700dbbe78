/*
 * Turns one 25-value row into an EpisodeForList purely by position, handing each value to the
 * constructor in the order it arrives, with no conversion, default or check.
 */
package com.dalralix.gumyocho.contentstore.db

/**
 * Long runs of same-typed parameters, such as the nine String? relationship and language values,
 * mean a reordered column list still compiles but fills the wrong fields; the non-null parameters
 * require that their columns are never null.
 */
internal val episodeListInMapper: (String, Int, Long, Long, String?, String?, String?, String?, String?, String?, String?, String?, String?, String, ByteArray?, ByteArray?, ByteArray?, String, String, String, ByteArray?, ByteArray?, String?, String?, String?) -> EpisodeForList =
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
