/*
 * Adds a master switch to sectioned settings screens. Its Boolean setting stream drives the title
 * label, the switch's checked state and the settings list's visibility. An off-state message is
 * bound to the same stream. Subclasses call createMasterSwitch and setOffStateSettingPromoMessage
 * with their view, and the layout from getRootLayoutId must contain the ids these methods look up.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalralix.coreutils.observable.Observable
import com.dalralix.react.CompoundButtonProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.settings.mappers.BinaryViewVisibilityMapper
import com.dalralix.zombiesrunclient.settings.mappers.SwitchLabelMapper

abstract class SettingsFragmentController(environment: Environment, tag: String, title: String) : SectionedFragmentController(environment, tag, title) {
    protected override fun getRootLayoutId(): Int {
        return R.layout.zr4_fragment_settings
    }

    protected fun createMasterSwitch(view: View, context: Context, setting: Observable<Boolean>, switchListener: View.OnClickListener) {
        // The view-provider extensions are members of SettingsViewProvider, so they are reached
        // through run with the object as receiver.
        TextViewProperties.bindTextProperty(SettingsViewProvider.run { view.getTitleView() }, setting.map(SwitchLabelMapper(context)))
        CompoundButtonProperties.bindCheckedProperty(SettingsViewProvider.run { view.getSettingsSwitchView() }, setting)
        ViewProperties.bindVisibilityProperty(getListView(view), setting.map(BinaryViewVisibilityMapper(false)))
        val masterButton: View = view.findViewById(R.id.master_switch)
        masterButton.setVisibility(View.VISIBLE)
        masterButton.setOnClickListener(switchListener)
    }

    protected fun getMasterSwitchOffStateTextView(view: View): TextView {
        return view.findViewById<View>(R.id.setting_row_master_switch_off_state_message) as TextView
    }

    protected fun setOffStateSettingPromoMessage(view: View, context: Context, stringId: Int, setting: Observable<Boolean>) {
        val textView: TextView = getMasterSwitchOffStateTextView(view)
        textView.setText(context.getString(stringId))
        // The mapper gets true here and false for the list in createMasterSwitch, so the message
        // and the list follow the same setting with opposite flags.
        ViewProperties.bindVisibilityProperty(textView, setting.map(BinaryViewVisibilityMapper(true)))
    }

    init {
        setToolbarActionOverride(true)
    }
}
