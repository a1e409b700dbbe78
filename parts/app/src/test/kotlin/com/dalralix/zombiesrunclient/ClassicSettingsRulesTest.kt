/*
 * Drives three independent checks under Robolectric. The registration test shows the dialog on a
 * themed AppCompatActivity. It idles the main looper after each field change, so the dialog's
 * checks have run before the sign-up button's state is read. The GPS test creates run settings in
 * a new PlayerDatabase and grants fine location. It then waits on the database's coordinator and
 * the main looper before reading the tracking mode, and releases the database helper in any case.
 */
package com.dalralix.zombiesrunclient

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.utils.permissions.PermissionRequestCallbackReceiver
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.RunSettingsRecord
import com.dalralix.zombiesrunclient.settings.RunSettingsController
import com.dalralix.zombiesrunclient.ui.ZombieLinkRegistrationDialog
import com.dalralix.zombiesrunclient.ui.fragments.controllers.GeneralSettingsGroups
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TrackingSettingsGroups
import com.j256.ormlite.android.apptools.OpenHelperManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The rules under the classic account and settings screens: the registration form's field checks, the countdown slider's
 * scale, GPS tracking chosen with the location access that Android 11 and later grant.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicSettingsRulesTest {
    @Test
    fun registrationWantsAThreeLetterNameOfAllowedCharactersAndASixLetterPassword() {
        // The theme is set on the built activity before setup() runs its lifecycle, so the dialog
        // inflates with the classic theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_ZombiesRun_Classic) }.setup().get()
        val registration = ZombieLinkRegistrationDialog.newInstance()
        registration.show(activity.supportFragmentManager, "registration")
        // show() commits a fragment transaction; idling runs it, so the dialog and its button
        // exist.
        ShadowLooper.idleMainLooper()
        val dialog = registration.dialog as AlertDialog
        val signUp = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        fun type(field: Int, text: String) {
            dialog.findViewById<EditText>(field)!!.setText(text)
            ShadowLooper.idleMainLooper()
        }
        val limits = dialog.findViewById<TextView>(R.id.reg_lbl_username_limit)!!
        // A valid email and a six-letter password come first, so later changes to the name alone
        // decide whether sign-up is enabled.
        type(R.id.reg_txt_email, "runner@example.com")
        type(R.id.reg_txt_password, "secret")
        type(R.id.reg_txt_username, "ab")
        assertFalse("a two-letter name", signUp.isEnabled)
        type(R.id.reg_txt_username, "run ner")
        assertFalse("a space in the name", signUp.isEnabled)
        // With a disallowed character, the limits label gains the character-type notice at its
        // end; once the name is valid, it shows the plain limits label again.
        assertTrue(limits.text.endsWith(activity.getString(R.string.reg_username_char_type_limit)))
        type(R.id.reg_txt_username, "run_ner.5")
        assertTrue(signUp.isEnabled)
        assertEquals(activity.getString(R.string.reg_username_limits_label), limits.text)
        type(R.id.reg_txt_password, "short")
        assertFalse("a five-letter password", signUp.isEnabled)
    }

    @Test
    fun countdownSliderStartsAtThreeSecondsAndStopsAtAMinute() {
        // Countdown 10 maps to slider value 7 and back, and the slider's value 100 gives 60.
        assertEquals(7, GeneralSettingsGroups.convertCountdownToSliderValue(10f))
        assertEquals(10, GeneralSettingsGroups.convertSliderValueToCountdown(7))
        assertEquals(60, GeneralSettingsGroups.convertSliderValueToCountdown(100))
    }

    /** A host that takes the permission results, as the classic host does. */
    class PermissionHost : Activity(), PermissionReceiverRegister {
        /**
         * Registers nothing, so no permission result is delivered to a receiver from this host.
         */
        override fun setPermissionRequestReceiverForId(receiver: PermissionRequestCallbackReceiver, requestId: Int) {}
    }

    @Test
    fun gpsTrackingIsChosenWithFineLocationAlone() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val database = PlayerDatabase(app)
        try {
            val settings = RunSettingsController(database.create(RunSettingsRecord::class.java, null)!!, database)
            // Android 11 and later grant fine location alone: they ignore a request for background location with it
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // With fine location already granted, the request sets GPS tracking on the controller
            // passed in, which the assertion then reads.
            TrackingSettingsGroups.requestGPSPermission(Robolectric.buildActivity(PermissionHost::class.java).setup().get(), settings)
            // the setting is written on the database's thread, then published on the main thread
            database.accessCoordinator.createFuture { true }.blockingFirst()
            ShadowLooper.idleMainLooper()
            assertEquals(RunSettings.TRACKING_MODE.GPS, settings.trackingModeCurrent)
        } finally {
            // Runs even when an assertion fails, releasing the helper held through ORMLite's
            // OpenHelperManager.
            OpenHelperManager.releaseHelper()
        }
    }
}
