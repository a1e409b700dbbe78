/*
 * Maps a distance-or-time preference Boolean to an enum value, where true selects distance.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

enum class ProgressPreference(val value: Boolean?) {
    DISTANCE(true),
    TIME(false);

    companion object {
        fun getEnum(prefersDistance: Boolean) = if (prefersDistance) DISTANCE else TIME
    }
}
