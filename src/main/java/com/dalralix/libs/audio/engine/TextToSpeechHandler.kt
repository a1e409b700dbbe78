/*
 * Wraps an Android TextToSpeech engine that is created asynchronously and hands it to callers once
 * it is ready. The constructor registers itself as the static instance and starts engine creation
 * on an IO coroutine. The engine's init callback then picks a language through setLanguage, which
 * moves the state from UNINITIALISED to INITIALISED or UNAVAILABLE. Callers go through
 * prepareTextToSpeech: while the state is uninitialised their observer is queued, otherwise it is
 * called on the main dispatcher with the engine or null. Queued observers are notified once and
 * then cleared, and onDestroy shuts the engine down if it was created.
 */
package com.dalralix.libs.audio.engine

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextToSpeechHandler constructor(
    context: Context,
    val supportedLocales: List<Locale>,
    val defaultLocale: Locale = Locale.UK
) {
    /**
     * Starts as UNINITIALISED, then becomes INITIALISED when a language was applied or UNAVAILABLE
     * on any init or language failure; no code path sets it back to UNINITIALISED.
     */
    enum class STATE {
        UNINITIALISED, INITIALISED, UNAVAILABLE
    }

    companion object {
        const val TAG = "TextToSpeechHandler"

        // The handler made last, for the code that reaches it through getInstance().
        private var instance: TextToSpeechHandler? = null

        @JvmStatic
        fun getInstance(): TextToSpeechHandler? = instance
    }

    /**
     * Receives the ready engine, or null when the engine cannot be used; a queued observer is
     * called at most once because the queue is cleared after each notification.
     */
    fun interface TextToSpeechObserver {
        fun onPrepared(tts: TextToSpeech?)
    }

    internal var DLOG = false
    /**
     * Assigned inside the IO coroutine, so it may still be unset after the constructor returns;
     * reading it earlier throws, which is why onDestroy checks isInitialized first.
     */
    internal lateinit var textToSpeech: TextToSpeech
    internal var speechHandlerState: STATE = STATE.UNINITIALISED

    /**
     * Holds callers that asked while the state was UNINITIALISED, until the init outcome is known.
     */
    private val observers = mutableListOf<TextToSpeechObserver>()

    private val vibrator: Vibrator?

    init {
        instance = this
        if (DLOG) {
            Log.d(TAG, "init()")
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The engine calls this listener later with a status code; only SUCCESS goes on to
            // language selection, and any other code marks the handler unavailable.
            textToSpeech = TextToSpeech(context) { status ->
                if (DLOG) {
                    Log.d(TAG, "onInit()")
                }
                when (status) {
                    TextToSpeech.SUCCESS -> {
                        val tts = textToSpeech
                        val userLocale = Locale.getDefault()
                        if (DLOG) {
                            Log.i(TAG, "userLocale: $userLocale")
                            Log.i(TAG, "supportedLocales: $supportedLocales")
                            Log.i(TAG, "TTS languages: ${tts.availableLanguages}")
                            Log.i(TAG, "TTS default voice: ${tts.defaultVoice}")
                        }
                        try {
                            // in case of additional local, e.g. AU exists for EN check for match only on language
                            val closestLocale = supportedLocales.firstOrNull {
                                it.language == userLocale.language
                            }
                            setLanguage(tts, closestLocale ?: defaultLocale)
                        } catch (e: IllegalArgumentException) {
                            Log.e(TAG, "TextToSpeach error when setting language", e)
                            speechHandlerState = STATE.UNAVAILABLE
                            notifyObserversUnavailable()
                        }
                    }
                    else -> {
                        Log.e(TAG, "TextToSpeach init failed with code: $status")
                        speechHandlerState = STATE.UNAVAILABLE
                        notifyObserversUnavailable()
                    }
                }
            }
        }

        // A vibrator is resolved only when VIBRATE is granted: from Android S via
        // VibratorManager's default vibrator, earlier via VIBRATOR_SERVICE; the as? casts give
        // null if the service is absent.
        vibrator = when (ContextCompat.checkSelfPermission(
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
    }

    @Suppress("RedundantIf")
    internal fun setLanguage(tts: TextToSpeech, targetLocale: Locale) {
        val localeAvail = tts.isLanguageAvailable(targetLocale)
        // Builds the locale to the depth the engine supports: for a target of en_GB,
        // LANG_AVAILABLE gives en and LANG_COUNTRY_AVAILABLE gives en_GB; missing-data or
        // unsupported codes give null.
        val suppL = when (localeAvail) {
            TextToSpeech.LANG_AVAILABLE -> Locale(targetLocale.language)
            TextToSpeech.LANG_COUNTRY_AVAILABLE -> Locale(
                targetLocale.language,
                targetLocale.country
            )
            TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE -> Locale(
                targetLocale.language,
                targetLocale.country,
                targetLocale.variant
            )
            else -> null
        }

        if (suppL != null) {
            // The language is applied on IO, then the state change and notifications run on Main,
            // so observers are called after the language is set.
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    tts.language = targetLocale
                }
                // Set before notifying, so a prepareTextToSpeech call made from inside an observer
                // is answered directly instead of being added to the list being iterated.
                speechHandlerState = STATE.INITIALISED
                if (DLOG) {
                    Log.i(TAG, "Set TTS targetLocale: $suppL")
                }
                notifyObservers()
            }
        } else {
            speechHandlerState = STATE.UNAVAILABLE
            notifyObserversUnavailable()
        }
    }

    /**
     * Switches the Log.d/Log.i output guarded by DLOG; errors and warnings are logged either way.
     */
    fun setDebugLogging(shouldDlog: Boolean) {
        DLOG = shouldDlog
    }

    fun onDestroy() {
        // Shutdown fpr TTS service to free resources occupied by the object
        if (::textToSpeech.isInitialized) {
            textToSpeech.shutdown()
        }
    }

    /**
     * Calls observers on the current thread, which is Main when reached from setLanguage, then
     * clears the list so each one is called once.
     */
    private fun notifyObservers() {
        observers.forEach {
            it.onPrepared(textToSpeech)
        }
        observers.clear()
    }

    private fun notifyObserversUnavailable() {
        // Posted to Main because failures can be reported from the engine's init callback or from
        // setLanguage.
        CoroutineScope(Dispatchers.Main).launch {
            observers.forEach {
                it.onPrepared(null)
            }
            observers.clear()
        }
    }

    @Suppress("RedundantIf")
    fun prepareTextToSpeech(ttsObserver: TextToSpeechObserver) {
        if (DLOG) {
            Log.d(TAG, "prepareTextToSpeech() initialised: $speechHandlerState")
        }
        // Only the uninitialised case queues; the other two states answer at once on Main, with
        // the engine or with null.
        when (speechHandlerState) {
            STATE.UNINITIALISED -> observers.add(ttsObserver)
            STATE.INITIALISED -> {
                CoroutineScope(Dispatchers.Main).launch {
                    ttsObserver.onPrepared(textToSpeech)
                }
            }
            STATE.UNAVAILABLE -> {
                CoroutineScope(Dispatchers.Main).launch {
                    ttsObserver.onPrepared(null)
                }
            }
        }
    }

    val state: STATE
        get() = speechHandlerState
}
