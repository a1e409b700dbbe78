/*
 * Turns phone-state broadcasts into calls on a single registered PhoneCallListener: a ringing
 * state calls onPhoneRing and an idle state calls onPhoneIdle. registerListener sets the listener,
 * and a later call replaces the earlier one. Until a listener is set, matching broadcasts only
 * write a debug log. This class only sets isRegisteredToActivity to false at construction.
 */
package com.dalralix.gameengine.utils.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log

class PhoneCallHandler  : BroadcastReceiver(){

    private var mListener: PhoneCallListener? = null
    var isRegisteredToActivity: Boolean = false

    companion object {
        /**
         * Gates only the info logs; the missing-listener logs are written regardless.
         */
        private val debugLog: Boolean = false

        // Log Tag
        private var TAG = "PhoneCallHandler"
        /**
         * Action string of the platform phone-state broadcast; it can be read outside this class
         * but only set inside it.
         */
        var INTENT_ACTION = "android.intent.action.PHONE_STATE"
            private set
    }

    init {
        if (debugLog) Log.i(PhoneCallHandler.TAG, "PhoneCallHandler()")
        this.isRegisteredToActivity = false
    }


    override fun onReceive(context: Context, intent: Intent) {
        if (debugLog) Log.i(PhoneCallHandler.TAG, "onReceived()")

        val extras: Bundle? = intent.getExtras()

        // Broadcasts without extras are ignored.
        if (extras != null) {
            val state = extras.getString(TelephonyManager.EXTRA_STATE)

            // state may be null, and Kotlin's equals on a null String against a non-null constant
            // returns false, so a missing state falls through both branches. Other states, such as
            // off-hook, are ignored too.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                if (debugLog) Log.i(PhoneCallHandler.TAG, "EXTRA_STATE_RINGING")
                if (this.mListener != null) {
                    this.mListener!!.onPhoneRing()

                } else Log.d(PhoneCallHandler.TAG, "#1 this.mListener = null")
            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                if (debugLog) Log.i(PhoneCallHandler.TAG, "EXTRA_STATE_IDLE")
                if (this.mListener != null) {
                    this.mListener!!.onPhoneIdle()

                } else Log.d(PhoneCallHandler.TAG, "#2 this.mListener = null")
            }
        }
    }

    fun registerListener(listener: PhoneCallListener) {
        if (debugLog) Log.i(PhoneCallHandler.TAG, "registerListener()")
        this.mListener = listener
    }

}
