/*
 * Bundles an Int title, a FragmentSetter and an observable whose MainMenuData emissions carry the
 * menu sections.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.FragmentSetter

class MainMenuScreenModel(val title: Int, val fragmentSetter: FragmentSetter, sections: Observable<MainMenuData>) {
    val sections: Observable<MainMenuData>

    init {
        this.sections = sections
    }
}
