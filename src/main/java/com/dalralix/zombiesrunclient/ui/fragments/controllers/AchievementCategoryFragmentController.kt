/*
 * Builds the achievement list screen for one category and a Google Play Games sync prompt beneath
 * it. The screen model's grouped data feeds a row adapter whose binder fills each row's icon,
 * title and caption. The prompt is hidden if the user dismissed it, which is stored in default
 * shared preferences, or once the Play Games manager reports a signed-in state. Icon and sign-in
 * subscriptions are registered through addDisposable so the base controller can dispose of them.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.achievements.AchievementModel
import com.dalralix.zombiesrunclient.playerdata.achievements.AchievementState
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.AchievementCategoryScreenModel

import java.lang.ref.WeakReference

class AchievementCategoryFragmentController(
        environment : Environment,
        private val mModel: AchievementCategoryScreenModel) : FragmentController(environment, "achievement_category", mModel.title) {

    init {
        setToolbarActionOverride(true)
    }

    /**
     * Adds this screen's title and the navigation bar to the fragment from the base controller.
     */
    override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        fragment.setTitle(mModel.title)

        fragment.setShowNavigationBar(true)
        return fragment
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, activity: Context, environment: Environment) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val playGamesSync = view.findViewById<View>(R.id.play_games_sync)
        val playGamesDismiss = view.findViewById<View>(R.id.play_sync_dismiss)

        val listView = view.findViewById<ListView>(R.id.list_view);

        // The model's data is a list of groups of rows, and every item is cast to
        // AchievementModel, so any other item type throws ClassCastException when the adapter is
        // built.
        val adapter = LayoutRowAdapter(activity,
                mModel.data.map { it.map { item -> item as AchievementModel } },
                R.layout.zr7_large_icon_title_details_item,
                object: ViewDataBinder<AchievementModel> {

                    override fun bind(view: View, data: AchievementModel) {
                        val iconModel = data.icon
                        if (iconModel != null) {
                            // Held weakly so the icon subscription does not keep the row view
                            // alive, and the bitmap is dropped if the view is gone when it
                            // arrives.
                            val iconImageView = WeakReference(view.findViewById<ImageView>(R.id.icon))
                            addDisposable(
                                    iconModel
                                            .flatMap{ it.achievementBitmapFlow(data.progress) }
                                            .dropBreadcrumb()
                                            .subscribe{iconImageView.get()?.setImageBitmap(it)})

                        }

                        val titleTextView = view.findViewById<TextView>(R.id.title)
                        titleTextView.text = data.title

                        val captionTextView = view.findViewById<TextView>(R.id.caption)
                        // A null displayState, or a state other than REVEALED or COMPLETED, leaves
                        // the caption text unchanged.
                        data.displayState?.let {
                            when (it) {
                                AchievementState.State.REVEALED ->
                                    captionTextView.text = data.preCompletionCaption
                                AchievementState.State.COMPLETED ->
                                    captionTextView.text = data.postCompletionCaption
                                else -> {
                                }
                            }
                        }
                    }
                })

        adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
        // The adapter also serves as the list's click listener, so row clicks are handled by the
        // adapter.
        listView.setOnItemClickListener(adapter)

        listView.adapter = adapter


        playGamesDismiss.setOnClickListener {
            preferences.edit().putBoolean("pref_dismissed_google_play_prompt", true).apply()
            playGamesSync.visibility = View.GONE
        }

        val playGamesManager = environment.googlePlayGamesManager

        if (preferences.getBoolean("pref_dismissed_google_play_prompt", false)) {
            playGamesSync.visibility = View.GONE
        }
        else {
            val fragmentActivity = fragment.activity
            // The sign-in click is attached only when both the hosting activity and the Play Games
            // manager exist; otherwise the prompt shows but does nothing when clicked.
            if (fragmentActivity != null && playGamesManager != null) {
                playGamesSync.setOnClickListener({ _ -> playGamesManager.explicitSignInTask(fragmentActivity) })
            }
        }

        val signedInPublisher = environment.googlePlayGamesManager?.isSignedInFlow
        signedInPublisher?.let {
            val playGamesReference = WeakReference(playGamesSync)
            // Only true values pass the filter, so signing in hides the prompt, but signing out
            // never shows it again.
            addDisposable(it.filter{it}.subscribe{
               playGamesReference.get()?.visibility = View.GONE
            })

        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_codex_achievements
    }

    override fun getScreenName(activity: Context): String {
        return activity.getString(R.string.screenname_achievements)
    }
}
