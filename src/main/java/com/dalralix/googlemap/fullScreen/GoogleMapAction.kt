/*
 * Lifecycle events that the map view model sends to the store.
 */
package com.dalralix.googlemap.fullScreen

sealed class GoogleMapAction {
    object OnAppear : GoogleMapAction()
    object OnViewGone : GoogleMapAction()
}
