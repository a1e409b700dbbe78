package com.dalralix.zombiesrunclient.ui.fragments

import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.vending.expansion.downloader.Helpers
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.react.ProgressbarProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.managers.ObbManager
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController
import com.dalralix.zombiesrunclient.utils.expansion.ExpansionAssetHelper

class OBBDownloadFragmentController(private val mObbManager: ObbManager) :
    FragmentController(
        MainApplication.environment,
        "obb"
    ) {
    override fun getFragment(): DelegatedFragment {
        val f = super.getFragment()
        // This screen shows no toolbar, so the mode is set on the fragment the base class builds
        // before it is returned.
        f.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        return f
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_obb)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_obb_downloader
    }

    override fun loadContent(
        fragment: DelegatedFragment,
        view: View,
        context: Context,
        environment: Environment
    ) {
        if (DLOG)
            Log.i(TAG, "loadContent()")

        val textView: TextView = view.findViewById(R.id.text_view)
        textView.setText("Initialising...")

        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        progressBar.progress = 0

        // -- textView
        // i) get state as a Observable<String>
        val stateMessageObservable: Observable<Box<String>> =
            mObbManager.downloadStateObservable.reduce(Box(null) as Box<String>) {
                    box: Box<String>,
                    newState: Int ->
                val newStateStringRes =
                    Helpers.getDownloaderStringResourceIDFromState(newState)
                if (DLOG)
                    Log.d(TAG, "state updating ${context.getString(newStateStringRes)}")
                Box(context.getString(newStateStringRes))
            }
        // ii) get download progress as an Observable<String> (the progress percentage is only
        //       used if no state message is available)
        val downloadProgressMessageObservable: Observable<Box<String>> =
            mObbManager.downloadProgressObservable.join(stateMessageObservable).reduce(Box(null) as Box<String>) {
                    box: Box<String>,
                    progressPair: Pair<Double?, Box<String>> ->
                val progressD = progressPair.first ?: 0.0
                val stateMessage = progressPair.second.let {
                    if (it.valueNotNull()) it.value
                    else null
                }
                if (DLOG)
                    Log.d(TAG, "download progress updating $progressD")
                if (stateMessage != null)
                    Box("${stateMessage}")
                else
                    Box("${String.format(": %.1f%%", 100.0 * progressD)}")
            }
        // iii) get sideload progress as an Observable<String>
        val sideloadProgressMessageObservable: Observable<Box<String>> =
            mObbManager.sideloadProgressObservable.reduce(Box(null) as Box<String>) {
                    box: Box<String>,
                    progress: ExpansionAssetHelper.SideloadProgress ->
                val filename = progress.filename
                // The byte count is converted to Double before dividing, so the fraction is not
                // truncated. For example, 512 of 2048 bytes gives 0.25, shown as ": 25.0%".
                val progressD = (progress.readBytes.toDouble() / progress.totalBytes)
                val stateMessage = "Copying OBB ${filename} from Downloads folder"
                val progressMessage = "${String.format(": %.1f%%", 100.0 * progressD)}"
                if (DLOG)
                    Log.d(TAG, "sideload progress updating $progressD")
                Box("$stateMessage$progressMessage")
            }
        // iv) now subscribe them to the textView
        TextViewProperties.bindTextProperty(
            textView,
            stateMessageObservable.merge(downloadProgressMessageObservable)
                .merge(sideloadProgressMessageObservable)
                .map {
                    if (DLOG)
                        Log.d(TAG, "text view updating ${it.value}")
                    it.value
                })

        // -- progress bar
        // i) here we effectively have already done all the work to get the progress out of the state
        //      observable... but that information is thrown away, since we are not interested in
        //      state value strings - only progress values!  So we need to do all the processing of
        //      the progress updates again here
        // ii) get download progress as an Observable<Int>
        val downloadProgressValueObservable: Observable<Box<Int>> =
            mObbManager.downloadProgressObservable.reduce(Box(null) as Box<Int>) {
                    box: Box<Int>,
                    progress: Double? ->
                if (DLOG)
                    Log.v(TAG, "download progress updating $progress")
                // The fraction in 0..1 is scaled to a percent and truncated, so 0.456 becomes 45.
                // Null becomes 0.
                Box(((progress ?: 0.0) * 100).toInt())
            }
        // iii) get sideload progress as an Observable<Int>
        val sideloadProgressValueObservable: Observable<Box<Int>> =
            mObbManager.sideloadProgressObservable.reduce(Box(null) as Box<Int>) {
                    box: Box<Int>,
                    progress: ExpansionAssetHelper.SideloadProgress ->
                    Box(((progress.readBytes * 100) / progress.totalBytes).toInt())
            }
        // iv) now subscribe them to the progress bar
        ProgressbarProperties.bindProgressProperty(
            progressBar,
            downloadProgressValueObservable
                .merge(sideloadProgressValueObservable)
                .map<Int> {
                    if (DLOG)
                        Log.v(TAG, "progress updating $it")
                    // No progress yet shows as 0, as the bar starts
                    it.value ?: 0
                })
    }

    companion object {
        /**
         * Because DLOG is a false const, every "if (DLOG)" logging branch is skipped.
         */
        const val DLOG = false
        var TAG = "OBBDownloadFragment"
    }
}
