package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.app.Dialog
import android.content.Context
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscription
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

/**
 * If the player has no email subscriptions, asks at most every 90 days whether they would like
 * to subscribe to the default list.
 */
internal class SubscribeNagConsumer(
    private val controller: HomeScreenFragmentController,
    private val context: Context,
    private val controller_zombielink: PlayerZombieLinkController
) : Consumer<List<EmailSubscription>> {

    @Throws(Exception::class)
    override fun accept(subs: List<EmailSubscription>) {
        // any() is false on an empty list, so the emptiness check below is still needed to skip
        // empty lists.
        val isSubbed = subs.any { subscription ->
            subscription.isSubscribed
        }
        // askForAfter is only consulted once the list is non-empty and nothing is subscribed and no
        // nag is open. The 90 and the key set how often the nag can show.
        if (!subs.isNullOrEmpty() && !isSubbed && shownNag?.get()?.isShowing != true
            && controller.askForAfter(
                context,
                90, "KEY_LAST_ASKED", false
            )
        ) {
            // Null when no default list exists. The dialog still shows, and confirming then only
            // resets the ask timer.
            val lis = subs.filter { emailSubscription -> emailSubscription.isDefaultList }.firstOrNull()

            shownNag = WeakReference(DialogHelper.showCancellableConfirmationAlert(
                context,
                R.string.zombielink_email_subscribe_nag_title,
                R.string.zombielink_email_subscribe_nag_message,
                DialogHelper.LabelledButton(
                    context.getString(R.string.zombielink_email_subscribe_nag_sub),
                    object :Runnable{
                        override fun run() {
                            // Both buttons reset the timer, so either answer postpones the next
                            // nag.
                            controller.resetAsk(context, "KEY_LAST_ASKED")
                            if (lis != null) {
                                lis.setIsSubscribed(true, true)
                                controller_zombielink.saveEmailSubscription(lis)
                                // Flags the player as needing sync after the subscription change
                                // is saved.
                                controller_zombielink.playerNeedsSynching()

                            }
                        }
                    }
                    ),
                DialogHelper.LabelledButton(
                    context.getString(R.string.zombielink_email_subscribe_nag_cancel),
                    object :Runnable{
                        override fun run() {
                            controller.resetAsk(context, "KEY_LAST_ASKED")
                        }
                    }
                )))
        }
    }

    companion object {
        /** The nag last opened, by any home screen's consumer: another opens only once it is closed. */
        private var shownNag: WeakReference<Dialog?>? = null
    }
}
