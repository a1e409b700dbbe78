package com.dalralix.uitheme.more

/**
 * Each SettingsOption type should have an [isVisible] property.
 */
interface SettingsOptionData {
    /**
     * Declared read-only here; an implementation may still compute it on each read.
     */
    val isVisible: Boolean
}
