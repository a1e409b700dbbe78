/*
 * Receives broadcasts whose action names a UserAction and runs the callback supplied at
 * construction: PAUSETOGGLE runs pauseAction and STOP runs stopAction.
 */
package com.dalralix.gameengine.utils.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationBroadcastReceiver(val pauseAction: () -> Unit, val stopAction: () -> Unit) : BroadcastReceiver() {

    enum class UserAction(val value: String) {
        PAUSETOGGLE("PAUSE"),
        STOP("STOP");

        /**
         * Builds the broadcast action for this value; STOP gives "user_notif_action_STOP", and
         * onReceive matches only these exact strings.
         */
        val intent: String
            get() = "${INTENT}_${this.value}"

        override fun toString(): String {
            return value
        }
    }

    companion object {
        private const val TAG = "NotifBroadcastReceiver"
        val INTENT = "user_notif_action"
        val EXTRA_KEY = "ua"
    }

    override fun onReceive(context: Context, intent: Intent) {
        //check action (intent action is in form INTENT_value)
        intent.apply {
            // Any other action, including a null one, matches neither branch and is ignored.
            when (action) {
                UserAction.PAUSETOGGLE.intent -> {
                    pauseAction()
                }
                UserAction.STOP.intent -> {
                    stopAction()
                }
            }
        }
    }

}
