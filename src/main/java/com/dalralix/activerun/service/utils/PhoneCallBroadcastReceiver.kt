/*
 * Handles phone-state broadcasts sent for INTENT_ACTION. It calls onRinging when the state extra
 * reports ringing and onIdle when it reports idle. Other states, such as off-hook, and intents
 * without extras are ignored.
 */
package com.dalralix.activerun.service.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

class PhoneCallBroadcastReceiver(
    val onRinging: () -> Unit,
    val onIdle: () -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.extras?.let {
            when (it.getString(TelephonyManager.EXTRA_STATE)) {
                TelephonyManager.EXTRA_STATE_RINGING -> onRinging()
                TelephonyManager.EXTRA_STATE_IDLE -> onIdle()
            }
        }
    }

    companion object {
        const val INTENT_ACTION: String = TelephonyManager.ACTION_PHONE_STATE_CHANGED
    }
}
