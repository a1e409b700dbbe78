/*
 * Supplies the screen name and list layout for a debug screen tied to one document group, handing
 * the base controller the fixed tag "debugDetails" plus the group's identifier string. The group
 * and document class are kept as properties for the lifetime of the controller.
 */
package com.dalralix.zombiesrunclient.ui.debug

import android.content.Context
import android.view.View

import com.dalralix.coreutils.MapperUtils
import com.dalralix.zombiepress.client.documents.Script
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController

/**
 * Debug fragment controller for the script documents of one document group.
 */
class DataDebugScriptListFragmentController<T : Script>(environment: Environment, private val mDocGroup: DocumentGroup, private val mDocClass: Class<T>) : FragmentController(environment, "debugDetails", mDocGroup.identifierString) {

    /**
     * Walks the manifest's document list for the given group and collects each entry's id, keeping
     * the entries' order.
     */
    private fun getIdentifiers(manifest: DocumentsManifest, group: DocumentGroup): List<String> {
        return MapperUtils.map(manifest.getDocumentList(group).entries) {it.id } }

    /**
     * Uses the same shared debug screen-name string as the other debug controllers.
     */
    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_debug);
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_fragment_data_debug_list;
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
    }
}
