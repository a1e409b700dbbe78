/*
 * Builds the rows and the email action for a support screen. createAppInfoGroup turns app, device,
 * login and membership details into titled rows bound to an info row layout.
 * createEmailSupportGroup makes a single labelled row whose selection calls sendSupportEmail. That
 * method builds a body from the same environment data through createSupportString and launches a
 * send intent. stringFromMembershipInfo feeds both the rows and the email body, so the two
 * describe the subscription in the same words.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListAdapter
import android.widget.TextView

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants

import java.io.IOException
import java.text.SimpleDateFormat

/**
 * Support groups : contains all the list group
 * elements for building the Support Activity.
 *
 */
class SupportGroups : HeaderFooterBasedGroup() {

    /**
     * One title/value pair, shown as a single row of the app info group.
     */
    internal class AppInfoEntry(var mTitle: String, var mValue: String)

    companion object {

        val TAG = "SupportGroups"

        /**
         * The IOException this declares is caught by the selection handler of the email row. If no
         * app can handle the intent, nothing is started and nothing is reported.
         */
        @Throws(IOException::class)
        internal fun sendSupportEmail(
                context: Context,
                environment: Environment) {

            // some base info from resources
            val emailAddress = context.getString(R.string.support_email_address)
            val emailSubject = context.getString(R.string.support_email_subject)

            // debugging info
            val emailBody = createSupportString(environment, context)

            // intent for selecting which email client is used
            val selectorIntent = Intent(Intent.ACTION_SENDTO)
            // The selector limits the apps offered to those that handle mailto: URIs, while the
            // ACTION_SEND intent below carries the address, subject and body as extras.
            selectorIntent.data = Uri.parse("mailto:")

            // an intent for sending the actual email.
            val emailIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                putExtra(Intent.EXTRA_TEXT, emailBody)

                // The read and write URI grants travel with the intent to whichever app receives
                // it.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                selector = selectorIntent
            }

            // Skipping this check would let startActivity throw ActivityNotFoundException on a
            // device with no matching email app.
            if (emailIntent.resolveActivity(context.packageManager) != null)
                context.startActivity(emailIntent)
        }

        /**
         * The template lines start at column zero, so trimIndent only drops the blank first line
         * and the whitespace-only last line. A missing ZombieLink user name prints as No Login,
         * and a missing membership leaves the Subscription value empty.
         */
        private fun createSupportString(environment: Environment, context: Context): String {
            return """
--- Useful Metadata ---
${environment.appInfo}
ZombieLink: ${environment.playerManager.zombieLinkController.userName ?: "No Login"}
Subscription: ${stringFromMembershipInfo(environment.membershipManager.membershipInfoCurrent)}

${context.getText(R.string.email_support_body)}
 _____________________
            """.trimIndent()

        }

        private fun stringFromMembershipInfo(membershipInfo: MembershipManager.MembershipInfo?): String {
            // A null membership yields an empty string rather than Free.
            val membershipInfo = membershipInfo ?: return ""
            // PREVIOUS_APP_PURCHASE and IAP_UNLOCK share one label, and any level not listed,
            // including null, falls through to Free.
            val legacyStatusName = when (membershipInfo.membershipLevel) {
                MembershipManager.MembershipLevel.LEGACY_SUBSCRIBER -> "ClubL"
                MembershipManager.MembershipLevel.SUBSCRIBER -> "Club"
                MembershipManager.MembershipLevel.DISCOUNT_SUBSCRIBER -> "ClubD"
                MembershipManager.MembershipLevel.UNIFIED_SUBSCRIBER -> "ClubU"
                MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE,
                MembershipManager.MembershipLevel.IAP_UNLOCK -> "Legacy Status"
                else -> "Free"
            }
            // Upper-casing with a fixed locale keeps the output the same whatever the device
            // language is.
            val period = membershipInfo.subscriptionPeriod?.value?.uppercase(ZRConstants.DEFAULT_LOCALE)
                    ?: ""
            val expirationDateString = membershipInfo.expirationDate?.let { date ->
                SimpleDateFormat("dd.MM.yyyy", ZRConstants.DEFAULT_LOCALE).format(date)
            } ?: ""
            // Only the end is trimmed. For example, SUBSCRIBER with no period and no expiry gives
            // "Club", but with an expiry and no period it gives Club, two spaces, then the date.
            return "$legacyStatusName $period $expirationDateString".trimEnd()
        }

        /**
         * The rows appear in the order listed. The login and subscription rows use the same
         * fallbacks as the email body.
         */
        internal fun createAppInfoGroup(
                context: Context,
                environment: Environment): ListAdapter = environment.appInfo.let { appInfo ->
            val infoEntries = listOf(
                    AppInfoEntry("App Version", appInfo.appString),
                    AppInfoEntry("Device", appInfo.deviceString),
                    AppInfoEntry("Android Version", appInfo.androidString),
                    AppInfoEntry("ZombieLink", environment.playerManager.zombieLinkController.userName ?: "No Login"),
                    AppInfoEntry("Subscription", stringFromMembershipInfo(environment.membershipManager.membershipInfoCurrent))
            )
            LayoutRowAdapter(
                    context,
                    infoEntries,
                    R.layout.zr7_support_row_info,
                    object : ViewDataBinder<AppInfoEntry> {
                        // findViewById is forced non-null, so the row layout must contain both
                        // support_row_title and support_row_value, or binding throws.
                        override fun bind(field: View, entry: AppInfoEntry) {
                            val titleView = field.findViewById<TextView>(R.id.support_row_title)
                            titleView!!.text = entry.mTitle

                            val valueView = field.findViewById<TextView>(R.id.support_row_value)
                            valueView!!.text = entry.mValue
                        }
                    }
            ).apply {
                // Dividers go between rows but not below the final one.
                showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
            }
        }

        /**
         * The row carries no data, so the binder and the handler receive Void? and only the label
         * text is set.
         */
        internal fun createEmailSupportGroup(
                context: Context,
                environment: Environment
        ): ListAdapter = LayoutSingleRowAdapter(
                context,
                R.layout.zr7_support_row_email,
                object : ViewDataBinder<Void?> {
                    override fun bind(field: View, value: Void?) {
                        val textView = field.findViewById<TextView>(R.id.support_row_title)
                        textView!!.setText(context.getText(R.string.label_email_support))
                    }
                }
        ).apply {
            setSelectionListener(
                    object : ItemSelectionHandler<Void?> {
                        override fun onSelected(selection: Void?) {
                            // A failure is only printed as a stack trace. The user gets no
                            // feedback.
                            try {
                                SupportGroups.sendSupportEmail(context, environment)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
            )
        }

    }

}
