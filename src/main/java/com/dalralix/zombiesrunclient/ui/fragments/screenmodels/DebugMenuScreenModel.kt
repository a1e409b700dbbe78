/*
 * Carries a nullable FragmentSetter and the menu items to show.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.FragmentSetter

class DebugMenuScreenModel(val fragmentSetter: FragmentSetter?, val items: List<MainMenuItem>)
