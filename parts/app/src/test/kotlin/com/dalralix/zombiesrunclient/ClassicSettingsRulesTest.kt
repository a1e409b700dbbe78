package com.dalralix.zombiesrunclient

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dalralix.zombiesrunclient.ui.ZombieLinkRegistrationDialog
import com.dalralix.zombiesrunclient.ui.fragments.controllers.GeneralSettingsGroups
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The rules under the classic account and settings screens: the registration form's field checks, the countdown slider's scale. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicSettingsRulesTest {
    @Test
    fun registrationWantsAThreeLetterNameOfAllowedCharactersAndASixLetterPassword() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_ZombiesRun_Classic) }.setup().get()
        val registration = ZombieLinkRegistrationDialog.newInstance()
        registration.show(activity.supportFragmentManager, "registration")
        ShadowLooper.idleMainLooper()
        val dialog = registration.dialog as AlertDialog
        val signUp = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        fun type(field: Int, text: String) {
            dialog.findViewById<EditText>(field)!!.setText(text)
            ShadowLooper.idleMainLooper()
        }
        val limits = dialog.findViewById<TextView>(R.id.reg_lbl_username_limit)!!
        type(R.id.reg_txt_email, "runner@example.com")
        type(R.id.reg_txt_password, "secret")
        type(R.id.reg_txt_username, "ab")
        assertFalse("a two-letter name", signUp.isEnabled)
        type(R.id.reg_txt_username, "run ner")
        assertFalse("a space in the name", signUp.isEnabled)
        assertTrue(limits.text.endsWith(activity.getString(R.string.reg_username_char_type_limit)))
        type(R.id.reg_txt_username, "run_ner.5")
        assertTrue(signUp.isEnabled)
        assertEquals(activity.getString(R.string.reg_username_limits_label), limits.text)
        type(R.id.reg_txt_password, "short")
        assertFalse("a five-letter password", signUp.isEnabled)
    }

    @Test
    fun countdownSliderStartsAtThreeSecondsAndStopsAtAMinute() {
        assertEquals(7, GeneralSettingsGroups.convertCountdownToSliderValue(10f))
        assertEquals(10, GeneralSettingsGroups.convertSliderValueToCountdown(7))
        assertEquals(60, GeneralSettingsGroups.convertSliderValueToCountdown(100))
    }
}
