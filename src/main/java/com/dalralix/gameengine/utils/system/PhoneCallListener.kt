/*
 * Callbacks PhoneCallHandler invokes when the phone starts ringing and when it returns to idle.
 */
package com.dalralix.gameengine.utils.system

interface PhoneCallListener {
    fun onPhoneRing()
    fun onPhoneIdle()
}
