/*
 * Mutable holder for one scripted prerequisite criterion, with its operation and untyped argument.
 */
package com.dalralix.zombiesrunclient.content.common

class PrerequisitesCriteriaScript {
  var criterion: String = ""
  var operation: String = ""
  var argument: Any? = null
  var frequency: String? = null
}
