/*
 * Wraps a read-only list of menu items of any element type.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

class MainMenuSection<Section>(
    val items: List<Section>) {
}
