/*
 * Builds the mission-screen button that unlocks a mission. It inflates the locked-button layout,
 * sets the unlock label and tint, and hides the lower text line. Clicking shows a toast naming the
 * mission and asks the environment's access manager to unlock it by identifier.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint

class UnlockableMissionButtonViewContainerBinder(context: Context, environment: Environment, containerView: ViewGroup, mission: ZombieMission) : SimpleViewContainerBinder() {

    init {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is false, so the view is not added to containerView here; it only reaches
        // the base binder through setView at the end of init.
        val view: View = layoutInflater.inflate(R.layout.zr8_mission_screen_locked_button, containerView, false)

        val button: Button = view.findViewById(R.id.mission_screen_action_button)
        button.setText(R.string.mission_screen_unlock)
        DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

        val lowerText: TextView = view.findViewById(R.id.mission_screen_action_button_lower_text)
        lowerText.visibility = View.GONE

        button.setOnClickListener {
            // The mission title is put into the localized "unlocked" template, and the toast is
            // shown before unlockMission is called.
            val message = String.format(context.getString(R.string.mission_screen_unlocked), mission.title)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            environment.accessManager.unlockMission(mission.identifier)
        }

        setView(view)
    }

}
