package com.dalralix.gumyocho.contentstore.db

/**
 * Maps a 44-column row to EpisodeRecord purely by position: no value is converted, defaulted or
 * validated, so nullable dontPlayAds, fixedGoalMeters and fixedGoalSeconds stay null when absent. Many
 * adjacent parameters share a type (runs of ByteArray? and String?), so a column-order change
 * compiles yet fills the wrong fields.
 */
internal val episodeUriMapper: (String, String, Int, Long, Long, String, ByteArray?, ByteArray?, ByteArray?, String, ByteArray?, ByteArray?, ByteArray?, ByteArray?, String, String, String?, String?, ByteArray?, String?, ByteArray?, String?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, ByteArray?, String?, String?, Boolean?, Int?, Int?, ByteArray?, String?, String?, String?, String?, String?, String?, String?, String?) -> EpisodeRecord =
  { uri, hash, revision, published_millis, updated_millis, brand, icons, codas, extendedAssets,
    banner, title, subtitle, teaser, summary, playerCode, playerShortCode, listIconRef,
    listIconBackgroundColor, shareText, launchDate, events, supportedLanguages, castCredits,
    crewCredits, musicCredits, previouslyOnScene, nextOnScene, ttsStart, ttsEnd, decisions,
    entitlements, startBehavior, dontPlayAds, fixedGoalMeters, fixedGoalSeconds, trainingPlan,
    relationshipRoot, relationshipNext, relationshipPrevious, relationshipAlt, relationshipRadio,
    relationshipParentNode, relationshipRootNode, relationshipRace ->
    EpisodeRecord(uri, hash, revision, published_millis, updated_millis, brand, icons, codas,
      extendedAssets, banner, title, subtitle, teaser, summary, playerCode, playerShortCode,
      listIconRef, listIconBackgroundColor, shareText, launchDate, events, supportedLanguages,
      castCredits, crewCredits, musicCredits, previouslyOnScene, nextOnScene, ttsStart, ttsEnd,
      decisions, entitlements, startBehavior, dontPlayAds, fixedGoalMeters, fixedGoalSeconds,
      trainingPlan, relationshipRoot, relationshipNext, relationshipPrevious, relationshipAlt,
      relationshipRadio, relationshipParentNode, relationshipRootNode, relationshipRace)
  }
