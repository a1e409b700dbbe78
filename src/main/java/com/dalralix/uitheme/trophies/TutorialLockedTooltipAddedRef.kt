/*
 * One mutable Boolean wrapped in an object, so changes are visible through every shared reference.
 */
package com.dalralix.uitheme.trophies

class TutorialLockedTooltipAddedRef(initialValue: Boolean) {
    var value: Boolean = initialValue
}
