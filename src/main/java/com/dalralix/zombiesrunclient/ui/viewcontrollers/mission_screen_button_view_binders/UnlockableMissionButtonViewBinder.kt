/*
 * Builds the action button for a mission that is locked but can be unlocked right away. It
 * inflates the locked-button layout without attaching it, relabels and tints the button, and hides
 * the lower text line. It then passes the finished view to SimpleViewBinder through setView.
 * Clicking shows a toast naming the mission and asks the access manager to unlock it by
 * identifier.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.annotation.SuppressLint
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

class UnlockableMissionButtonViewBinder(
        context: Context, environment: Environment,
        containerView: ViewGroup, mission: ZombieMission
) : SimpleViewBinder() {
    init {
        val inflater = LayoutInflater.from(context)
        // Inflated with the container as parent for layout params but not attached, so adding it
        // to the container is left to the base binder.
        val containedView = inflater.inflate(R.layout.zr8_mission_screen_locked_button, containerView, false)
        val button = containedView.findViewById<Button>(R.id.mission_screen_action_button)!!

        button.setText(R.string.mission_screen_unlock)
        DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

        val lowerText = containedView.findViewById<TextView>(R.id.mission_screen_action_button_lower_text)!!
        lowerText.visibility = View.GONE

        button.setOnClickListener {
            @SuppressLint("StringFormatInvalid")
            val message = context.getString(R.string.mission_screen_unlocked)
            // The toast appears before unlockMission is called, so it is shown whatever that call
            // then does.
            Toast.makeText(context, String.format(message, mission.title), Toast.LENGTH_LONG).show()
            environment.accessManager.unlockMission(mission.identifier)
        }

        setView(containedView)
    }
}
