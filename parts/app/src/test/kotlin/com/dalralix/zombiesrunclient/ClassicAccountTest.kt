package com.dalralix.zombiesrunclient

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController.State
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The classic More tab's membership (the paywall answers unpaid) and account rows: a wrong password refused by the
 * account server, a registration going through (with a run to sync) and the account's sync after it, home's newsletter
 * prompt, once, the newsletter switched on. One test:
 * the application starts once a class, as in StartTest.
 */
class ClassicAccountTest : ClassicHost() {
    /** Opens More from the side menu, then its row titled [title]. */
    private fun openMoreRow(title: Int) {
        openMenuItem(string(R.string.main_menu_more))
        lateinit var list: ListView
        var position = -1
        runUntil("More's rows") {
            list = activity.findViewById(R.id.list) ?: return@runUntil false
            position = (0 until list.adapter.count).indexOfFirst { string(title) in texts(list.adapter.getView(it, null, list)) }
            position >= 0
        }
        list.performItemClick(null, position, list.adapter.getItemId(position))
    }

    private fun type(field: Int, text: String) = activity.findViewById<EditText>(field).setText(text)

    private fun typeInto(layout: Int, text: String) = activity.findViewById<TextInputLayout>(layout).editText!!.setText(text)

    private fun nags(): List<Dialog> = ShadowDialog.getShownDialogs()
        .filter { it.isShowing && string(R.string.zombielink_email_subscribe_nag_title) in texts(it.window!!.decorView) }

    @Test
    fun membershipAnswersUnpaidAWrongPasswordIsRefusedARegistrationGoesThroughAndSyncsItsNewsletterAndALogInByEmailNamesTheAccount() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.main_menu_more)) }

        openMoreRow(R.string.navigation_more_membership)
        waitForText(activity.resources.getStringArray(R.array.membership_carousel_none_titles)[0])
        waitForText(string(R.string.subs_restore_legacy_description))
        // A button for each standard plan the store lists, the yearly one marked
        runUntil("both purchase buttons") { activity.findViewById<ViewGroup>(R.id.purchase_button_container)?.childCount == 2 }
        assertEquals(1, texts().count { it == string(R.string.purchase_accent) })
        assertEquals(MembershipLevel.NONE, MainApplication.environment.membershipManager.membershipLevelCurrent)

        openMoreRow(R.string.navigation_more_zombielink)
        runUntil("the log-in") { activity.findViewById<View>(R.id.zombielink_signin_button) != null }
        val account = MainApplication.environment.playerManager.zombieLinkController
        typeInto(R.id.login_email_or_user, "runner7")
        typeInto(R.id.login_password, "wrong-password")
        activity.findViewById<View>(R.id.zombielink_signin_button).performClick()
        runUntil("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(State.NOT_LOGGED_IN, account.stateBridged.current)
        ShadowDialog.getLatestDialog().dismiss()

        type(R.id.register_user_edit_text, "runner7")
        type(R.id.register_email_edit_text, "runner7@example.com")
        type(R.id.register_password_edit_text, "a-long-password")
        saveRun(5000.0)
        activity.findViewById<View>(R.id.zombielink_register_button).performClick()
        val emailLists = account.emailSubscriptions.test()
        runUntil("signed up") { account.stateBridged.current == State.LOGGED_IN }
        // The sign-up's sync goes through to its last step (the account's e-mail lists) and no sync failure shows
        runUntil("the account's e-mail lists") { emailLists.values().lastOrNull()?.map { it.name } == listOf("Newsletter") }
        assertFalse(ShadowDialog.getShownDialogs().any { string(R.string.zombielink_sync_fail_title) in texts(it.window!!.decorView) })
        // Home, its rows rebuilt as the runs and the lists come (earlier home screens' too), opens one newsletter prompt
        openMenuItem(string(R.string.title_home))
        runUntil("the newsletter prompt") { nags().isNotEmpty() }
        assertEquals(1, nags().size)
        // unanswered, it stays open through a turn of the phone
        turn()
        assertEquals(1, nags().size)
        (nags()[0] as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // the account row now opens the account, under the name registered
        openMoreRow(R.string.navigation_more_zombielink)
        waitForText(activity.getString(R.string.zombielink_user, "runner7"))

        // The newsletter switched on goes with the next sync, and the list the account server then answers has it on
        activity.findViewById<View>(R.id.zombielink_email_button).performClick()
        tapListRow("Newsletter", R.id.list_view)
        runUntil("the newsletter subscribed on the server") {
            emailLists.values().lastOrNull()?.singleOrNull()?.let { it.isSubscribed && it.hasLocalChanges == false } == true
        }

        // Logged out, then logged in by e-mail: the account screen that the log-in opens names the account, as it does reopened
        openMoreRow(R.string.navigation_more_zombielink)
        runUntil("the sync's end") { activity.findViewById<View>(R.id.zombielink_log_out_button)?.isEnabled == true }
        activity.findViewById<View>(R.id.zombielink_log_out_button).performClick()
        runUntil("the log-in") { activity.findViewById<View>(R.id.zombielink_signin_button) != null }
        typeInto(R.id.login_email_or_user, "runner7@example.com")
        typeInto(R.id.login_password, "a-long-password")
        activity.findViewById<View>(R.id.zombielink_signin_button).performClick()
        runUntil("the account screen") { activity.findViewById<View>(R.id.zombielink_user) != null }
        assertEquals(activity.getString(R.string.zombielink_user, "runner7@example.com"), activity.findViewById<TextView>(R.id.zombielink_user).text)
        openMoreRow(R.string.navigation_more_zombielink)
        waitForText(activity.getString(R.string.zombielink_user, "runner7@example.com"))
    }
}
