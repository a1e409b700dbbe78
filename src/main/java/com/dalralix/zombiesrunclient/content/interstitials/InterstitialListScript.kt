package com.dalralix.zombiesrunclient.content.interstitials

import com.dalralix.zombiepress.client.documents.Script

/**
 * Top-level for definitions file
 */
data class InterstitialListScript(
  var interstitials: List<InterstitialScript>?
) : Script()
