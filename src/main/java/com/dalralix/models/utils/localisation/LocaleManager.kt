/*
 * Chooses the app's locale and returns a Context whose resources use it. setLocale reads the saved
 * language from one preferences file; when none is saved, it takes a language from the device
 * locales and stores it. On an update, a device language other than the default is instead written
 * to a second preferences file as the language modal's argument; languageModalArg reads that
 * argument and languageModalShown clears it. The chosen locale goes first in the configuration's
 * locale list, followed by the device locales.
 */
package com.dalralix.models.utils.localisation

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import com.dalralix.gumyocho.models.content.NcsLanguage
import java.util.Locale

@Suppress("SENSELESS_COMPARISON")
object LocaleManager {

    const val PREF_KEY_LANGUAGE_SETTING = "PREF_KEY_LANGUAGE_SETTING"
    private const val LANGUAGE_SETTINGS = "LanguageSettings"
    /**
     * These tags are compared with Locale.language in localeToSet, so they must be bare language
     * codes to match.
     */
    val supportedLanguages: List<String> = NcsLanguage.values().map { it.tag }
    val supportedTTSLocales = listOf(
        Locale.UK,
        Locale("es", "MX"),
        Locale.KOREA,
        Locale.FRANCE,
        Locale.JAPAN
    )
    private val defaultLocale = Locale.ENGLISH
    val defaultLanguage = NcsLanguage.ENGLISH

    /**
     * Also changes the JVM default locale as a side effect of updateResources.
     */
    fun setLocale(c: Context): Context {
        val savedLanguage = getSavedLanguage(c)
        var languageToRequest = localeToSet(savedLanguage)
        if (savedLanguage == null) {
            // On an update, a device language other than the default is offered via the modal
            // while the app falls back to the default language.
            if (!c.isFirstInstall() && languageToRequest.language != Locale(defaultLanguage.tag).language) {
                triggerLanguageModal(c, languageToRequest.language)
                languageToRequest = localeToSet(defaultLanguage.tag)
            }
            // Once this is stored, later calls take the saved path and skip the modal check.
            persistLanguage(c, languageToRequest.language)
        }
        return updateResources(c, languageToRequest)
    }

    private fun triggerLanguageModal(c: Context, language: String) {
        val settingsPreferences: SharedPreferences =
            c.getSharedPreferences(LANGUAGE_SETTINGS, Context.MODE_PRIVATE)
        // commit writes synchronously, so the value is in place before the method returns.
        settingsPreferences.edit()
            .putString(PREF_KEY_LANGUAGE_SETTING, language)
            .commit()
    }

    fun languageModalShown(c: Context) {
        val settingsPreferences: SharedPreferences =
            c.getSharedPreferences(LANGUAGE_SETTINGS, Context.MODE_PRIVATE)
        // Putting null removes the key, so languageModalArg returns null afterwards.
        settingsPreferences.edit()
            .putString(PREF_KEY_LANGUAGE_SETTING, null)
            .commit()
    }

    fun languageModalArg(c: Context): String? {
        val settingsPreferences: SharedPreferences =
            c.getSharedPreferences(LANGUAGE_SETTINGS, Context.MODE_PRIVATE)
        return settingsPreferences
            .getString(PREF_KEY_LANGUAGE_SETTING, null)
    }

    /**
     * Only persists the language; resources change the next time setLocale runs.
     */
    fun setNewLocale(c: Context, language: String) {
        val languageToSet = localeToSet(language)
        persistLanguage(c, languageToSet.language)
    }

    private fun getSavedLanguage(c: Context): String? {
        val settingsPreferences =
            c.getSharedPreferences("ZRMSettings", Context.MODE_PRIVATE)
        return settingsPreferences
            .getString(PREF_KEY_LANGUAGE_SETTING, null)
    }

    private fun persistLanguage(c: Context, language: String) {
        val settingsPreferences =
            c.getSharedPreferences("ZRMSettings", Context.MODE_PRIVATE)
        settingsPreferences.edit()
            .putString(PREF_KEY_LANGUAGE_SETTING, language)
            .commit()
    }

    private fun updateResources(context: Context, language: Locale): Context {
        Locale.setDefault(language)
        val resources = context.resources
        // Copying keeps the existing resources' configuration unchanged.
        val configuration = Configuration(resources.configuration)
        setLocaleForApi24(configuration, language)
        return context.createConfigurationContext(configuration)
    }

    private fun setLocaleForApi24(config: Configuration, target: Locale) {
        // For example, with target fr-FR and device locales [en-GB, fr-FR], the list becomes
        // [fr-FR, en-GB, fr-FR], and distinct reduces it to [fr-FR, en-GB].
        val locales = mutableListOf(target)
        locales.addAll(deviceLocales)
        config.setLocales(
            LocaleList(
                *locales.distinct().toTypedArray()
            )
        )
    }

    private val deviceLocales: List<Locale>
        get() {
            val list = mutableListOf<Locale>()
            val localeList = LocaleList.getDefault()
            for (i in 0 until localeList.size()) {
                list.add(localeList[i])
            }
            return list
        }

    /**
     * With a language, a device locale of that language is preferred so its region is kept: "es"
     * with device es-MX gives es-MX, otherwise plain Locale("es"). Without one, the first
     * supported device language is used, falling back to English.
     */
    private fun localeToSet(requestedLanguage: String? = null): Locale {
        return if (requestedLanguage != null) {
            deviceLocales.firstOrNull { it.language == Locale(requestedLanguage).language }
                ?: Locale(requestedLanguage)
        } else {
            deviceLocales.firstOrNull { supportedLanguages.contains(it.language) }
                ?: defaultLocale
        }
    }

    /**
     * Index 0 is the target locale placed first by setLocaleForApi24.
     */
    fun getLocale(res: Resources): Locale {
        return res.configuration.locales.get(0)
    }
}
