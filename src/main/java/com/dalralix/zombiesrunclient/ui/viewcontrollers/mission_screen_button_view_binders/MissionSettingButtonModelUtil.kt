/*
 * Sets up the header row of a settings sheet in one of two forms. In the master switch form, the
 * row toggles a Boolean setting, and its background, switch, list and off message follow the
 * setting stream until the view is detached. In the header form, the row is shown as a fixed red
 * header with the switch hidden, and no subscriptions are made. Both forms expect the view to
 * contain the row, title, icon and switch views; missing ones throw through the non-null
 * assertions.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalralix.react.ViewProperties
import com.dalralix.react.bindCheckedProperty
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingsViewProvider
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

object MissionSettingButtonModelUtil {
    /**
     * The row is made visible and wired to switchListener. The background, switch, list and off
     * message then track the setting until the view leaves its window (its sheet closed). Initial
     * values are set first so the view is correct before the setting emits.
     */
    fun createMasterSwitch(view: View, @StringRes titleStringId: Int, @DrawableRes iconId: Int?, @StringRes offStringId: Int?, initialSettingValue: Boolean, setting: Observable<Boolean>, switchListener: View.OnClickListener) {
        // Collects every stream binding so that a single dispose on detach stops all of them.
        val bindings = CompositeDisposable()
        view.findViewById<View>(R.id.master_switch_row).apply {
            this!!.visibility = View.VISIBLE
            this!!.setOnClickListener(switchListener)
        }
        view.findViewById<TextView>(R.id.title_text)!!.setText(titleStringId)
        // Red background while the setting is on, disabled background while off; LATEST keeps only
        // the newest value if the UI falls behind.
        ViewProperties.bindBackgroundResourceProperty(view.findViewById(R.id.master_switch_row), setting.toFlowable(BackpressureStrategy.LATEST).map { if (it) R.drawable.round_rect_top_red else R.drawable.round_rect_top_disabled })?.let(bindings::add)

        val iconView = view.findViewById<ImageView>(R.id.setting_icon)
        // A null icon id hides the icon view instead of leaving an old image.
        if (iconId != null) {
            iconView!!.setImageResource(iconId)
            iconView!!.visibility = View.VISIBLE
        }
        else {
            iconView!!.visibility = View.GONE
        }

        SettingsViewProvider.run { view.getSettingsSwitchView() }.isChecked = initialSettingValue
        SettingsViewProvider.run { view.getSettingsSwitchView() }.bindCheckedProperty(setting)?.let(bindings::add)
        view.findViewById<View>(R.id.recycler_view).apply {
            // The settings list is shown only while the setting is on, both initially and on each
            // later emission.
            visibility = if (initialSettingValue) View.VISIBLE else View.GONE
            ViewProperties.bindVisibilityProperty(this, setting.toFlowable(BackpressureStrategy.LATEST).map { if (it) View.VISIBLE else View.GONE } )?.let(bindings::add)
        }


        // Without an off string, the message view is left untouched. With one, it shows exactly
        // when the list is hidden: a false setting gives the list GONE and the message VISIBLE.
        offStringId?.let {
            val messageView = view.findViewById<TextView>(R.id.setting_row_master_switch_off_state_message)
            messageView!!.text = view.context.getString(offStringId)
            messageView!!.visibility = if (initialSettingValue) View.GONE else View.VISIBLE
            ViewProperties.bindVisibilityProperty(messageView, setting.toFlowable(BackpressureStrategy.LATEST).map { if (it) View.GONE else View.VISIBLE } )?.let(bindings::add)
        }
        // Attaching again after a detach does not restore the bindings, because the composite is
        // already disposed; the row would need to be set up again.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) = bindings.dispose()
        })
    }

    /**
     * Sets no click listener and subscribes to nothing, so nothing needs disposing later.
     */
    fun createHeader(view: View, @StringRes titleStringId: Int, @DrawableRes iconId: Int?) {
        SettingsViewProvider.run { view.getSettingsSwitchView() }.visibility = View.GONE
        view.findViewById<View>(R.id.master_switch_row).apply {
            visibility = View.VISIBLE
            // Always uses the same red background that the master switch shows when on.
            setBackgroundResource(R.drawable.round_rect_top_red)
        }
        view.findViewById<TextView>(R.id.title_text)!!.setText(titleStringId)

        val iconView = view.findViewById<ImageView>(R.id.setting_icon)
        if (iconId != null) {
            iconView!!.setImageResource(iconId)
            iconView!!.visibility = View.VISIBLE
        }
        else {
            iconView!!.visibility = View.GONE
        }
    }
}
