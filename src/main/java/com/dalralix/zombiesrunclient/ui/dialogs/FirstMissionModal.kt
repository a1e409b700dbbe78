package com.dalralix.zombiesrunclient.ui.dialogs

import android.content.Context
import androidx.fragment.app.Fragment
import com.dalralix.zombiesrunclient.R
import io.reactivex.Flowable

/**
 * The modal that a runner's first mission screen shows before its settings tooltips: the results of
 * its one button and of its dismissal, then completion. Empty when the fragment has no activity.
 */
object FirstMissionModal {
    fun show(fragment: Fragment, context: Context): Flowable<DialogResult> {
        val activity = fragment.activity ?: return Flowable.empty()
        val manager = RoundedCustomDialogManager(activity, context.getString(R.string.first_mission_modal_title),
            context.getString(R.string.first_mission_modal_message), context.getString(R.string.first_mission_modal_button), true)
        // Subscribed before show(), since the dialog's results are not replayed
        return manager.flowable.doOnSubscribe { manager.show() }
    }
}
