/*
 * Builds an EpisodeForList from 25 row values by position, passing nulls through and leaving every
 * value as it comes; its signature and body match episodeListInMapper, so both must follow
 * EpisodeForList's parameter order.
 */
package com.dalralix.gumyocho.contentstore.db

/**
 * A mismatch here is silent: teaser and summary are both ByteArray?, and listIconRef and
 * listIconBackgroundColor are both String?, so swapping either pair in the column order compiles
 * yet stores each value in the other's field.
 */
internal val episodeListUriMapper: (String, Int, Long, Long, String?, String?, String?, String?, String?, String?, String?, String?, String?, String, ByteArray?, ByteArray?, ByteArray?, String, String, String, ByteArray?, ByteArray?, String?, String?, String?) -> EpisodeForList =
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
