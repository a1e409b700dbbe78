/*
 * Mutable script form of a prerequisite set: an identifier, frequency settings, and nullable all,
 * any and none criterion lists.
 */
package com.dalralix.zombiesrunclient.content.common

class PrerequisitesScript {
  var identifier: String? = null

  var frequency: String? = null
  var frequencyPeriod: String? = null

  var all: List<PrerequisitesCriteriaScript>? = null
  var any: List<PrerequisitesCriteriaScript>? = null
  var none: List<PrerequisitesCriteriaScript>? = null
}
