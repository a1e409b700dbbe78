/*
 * Receives broadcasts and runs one of two caller-supplied callbacks, chosen by the string extra
 * stored under USER_ACTION. The extra must equal a UserAction's intent string, and any other
 * value, including a missing extra, does nothing.
 */
package com.dalralix.activerun.service.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationBroadcastReceiver(
    val pauseAction: () -> Unit,
    val resumeAction: () -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val userAction = intent.getStringExtra(USER_ACTION)
        when (userAction) {
            UserAction.PAUSE_TOGGLE.intent -> pauseAction.invoke()

            UserAction.RESUME_TOGGLE.intent -> resumeAction.invoke()
        }
    }

    enum class UserAction(val value: String) {
        PAUSE_TOGGLE(value = "PAUSE"),
        RESUME_TOGGLE(value = "RESUME");
        override fun toString(): String = value
        /**
         * Builds the extra value that onReceive matches: PAUSE_TOGGLE gives
         * "user_notification_action_PAUSE".
         */
        val intent: String get() = USER_ACTION + "_" + value
    }

    companion object {
        const val INTENT = "user_notification_intent"
        const val USER_ACTION = "user_notification_action"
    }

}
