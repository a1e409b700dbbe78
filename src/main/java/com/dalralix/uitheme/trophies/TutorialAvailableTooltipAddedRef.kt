/*
 * Wraps one mutable Boolean so every holder of this instance sees updates.
 */
package com.dalralix.uitheme.trophies

class TutorialAvailableTooltipAddedRef(initialValue: Boolean) {
    var value: Boolean = initialValue
}
