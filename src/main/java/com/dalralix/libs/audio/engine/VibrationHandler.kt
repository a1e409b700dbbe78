/*
 * Resolves the device vibrator once at construction and plays one-shot vibrations through it. The
 * vibrator is kept only when the VIBRATE permission is granted and the device reports vibration
 * hardware; otherwise it stays null and vibrate does nothing.
 */
package com.dalralix.libs.audio.engine

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.core.content.ContextCompat

class VibrationHandler constructor(
    context: Context
) {
    private val vibrator: Vibrator?

    init {
        val vibrationService = when (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.VIBRATE
        )) {
            PackageManager.PERMISSION_GRANTED -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vibratorManager =
                        context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                    vibratorManager?.defaultVibrator
                } else {
                    context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                }
            }
            else -> {
                Log.w("AudioEngine", "Missing Vibration permission in manifest, disabling for TTS")
                null
            }
        }

        // Keeps the service when it is null or has hardware, so a service without hardware becomes
        // null and vibrate needs only one null check.
        vibrator = if (vibrationService == null || vibrationService.hasVibrator()) {
            vibrationService
        } else {
            Log.i("AudioEngine", "No vibarator present on device, disabling for TTS")
            null
        }
    }

    /**
     * A null amplitude falls back to DEFAULT_AMPLITUDE, so vibrate() gives a 500 ms pulse at the
     * device's default strength; createOneShot accepts 1 to 255 or DEFAULT_AMPLITUDE.
     */
    fun vibrate(durationMs: Long = 500, amplitude: Int? = null) {
        vibrator?.vibrate(VibrationEffect.createOneShot(durationMs, amplitude ?: VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
