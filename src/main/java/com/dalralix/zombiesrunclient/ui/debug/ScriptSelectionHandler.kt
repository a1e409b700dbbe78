/*
 * Reacts to a script document picked from a list by navigating to a detail screen, a
 * DataDebugScriptDetailFragmentController built from the environment and the selected observable.
 */
package com.dalralix.zombiesrunclient.ui.debug

import com.dalralix.coreutils.observable.Observable
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.zombiepress.client.documents.Document
import com.dalralix.zombiepress.client.documents.Script
import com.dalralix.zombiesrunclient.Environment

class ScriptSelectionHandler<T : Script>(private val environment: Environment) : ItemSelectionHandler<Observable<Document<T>>> {

    override fun onSelected(item: Observable<Document<T>>) {
        environment.goToFragment(DataDebugScriptDetailFragmentController<T>(environment,item), false)
    }
}
