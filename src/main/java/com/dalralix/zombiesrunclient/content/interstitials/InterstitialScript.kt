/*
 * Mutable script form of one interstitial, where only documentName is required and the other
 * fields default to null.
 */
package com.dalralix.zombiesrunclient.content.interstitials

import com.dalralix.zombiesrunclient.content.common.PrerequisitesScript

data class InterstitialScript(
  var documentName: String,
  var title: String? = null,
  var body: String? = null,
  var banner: String? = null,
  var prerequisites: PrerequisitesScript? = null
)
