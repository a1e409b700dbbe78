/*
 * Declares a destination with a base route and a bottom-menu visibility flag.
 */
package com.dalralix.models

interface GraphDestination {
    val baseRoute: String
    val isBottomNavigationMenuVisible: Boolean
}
