/*
 * Builds three list sections for a music settings screen: a radio choice between external and
 * internal music source, a row that shows and picks the internal playlist, and a shuffle switch.
 * Each row binds its views to observables on the run settings controller, so checked, enabled and
 * text states follow the controller instead of being set once. Taps write back through the
 * controller's setters. The source row and the playlist row share one dialog path, which offers a
 * playlist picker or, when no playlists are known, a warning that links to a help article.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.Toast

import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.Breadcrumb
import com.dalralix.react.CompoundButtonProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.articles.ArticleList
import com.dalralix.zombiesrunclient.playerdata.prerequisites.GeneralPrerequisitiesEvaluator
import com.dalralix.zombiesrunclient.settings.mappers.MusicSourceEqualityMapper
import com.dalralix.zombiesrunclient.settings.mappers.MusicSourceMapper
import com.dalralix.zombiesrunclient.settings.mappers.PlaylistTitleMapper
import com.dalralix.zombiesrunclient.ui.dialogs.SingleChoiceDialogManager
import com.dalralix.zombiesrunclient.utils.DialogHelper

import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class MusicSettingsGroups : HeaderFooterBasedGroup() {
    /**
     * All builders live in the companion, so callers need no instance. Each returns its adapter
     * wrapped by HeaderFooterBasedGroup.createSection with no header and no footer.
     */
    companion object {
        val TAG = "MusicSettingsGroups"

        /**
         * Rows appear in list order, EXTERNAL then INTERNAL. The mapper turns each source into a
         * pair whose first item is the title and whose second is the subtitle.
         */
        fun createMusicSourceGroup(context: Context, environment: Environment): ListAdapter {
            val runSettingsController = environment.playerManager.runSettingsController
            val valueMapper = MusicSourceMapper(context)
            val list = ArrayList<RunSettings.MUSIC_SOURCE>()
            list.add(RunSettings.MUSIC_SOURCE.EXTERNAL)
            list.add(RunSettings.MUSIC_SOURCE.INTERNAL)
            val adapter = LayoutRowAdapter(context, list, R.layout.zr4_setting_row_radiobutton, ViewDataBinder<RunSettings.MUSIC_SOURCE> { view, musicSource ->
                SettingsViewProvider.run { view.getTitleView() }.text = valueMapper.map(musicSource).first
                SettingsViewProvider.run { view.getSubtitleView() }.text = valueMapper.map(musicSource).second
                // The radio's checked state comes from comparing the controller's source with this
                // row's source, so the check moves between rows whenever the stored source
                // changes, including changes made elsewhere.
                CompoundButtonProperties.bindCheckedProperty(SettingsViewProvider.run { view.getRadioButtonView() }, runSettingsController.musicSource.map(Function<RunSettings.MUSIC_SOURCE, Boolean> { MusicSourceEqualityMapper(musicSource).map(it) }))
            })
            // Switching to the internal player without a valid playlist prompts the user to pick one
            adapter.setSelectionListener(ItemSelectionHandler { item ->
                runSettingsController.setMusicSource(item)
                // The checks run after the new source is stored, so they read the playlist id as
                // it stands once the switch is made.
                val playlistManager = environment.playlistManager
                val isInternal = item == RunSettings.MUSIC_SOURCE.INTERNAL
                // A stored id that no longer resolves through the playlist manager counts as
                // having no playlist, the same as no id at all.
                val hasPlaylist = playlistManager.getPlaylist(runSettingsController.musicPlaylistCurrent.value) != null
                // A list that has not loaded yet (null) is treated like an empty one, which leads
                // to the warning rather than the picker.
                val hasPlaylists = playlistManager.playlists.current?.isEmpty()?.not() ?: false
                // For example, choosing INTERNAL with no resolvable playlist and three playlists
                // on the device opens the picker. With zero playlists, or a list not yet loaded,
                // it shows the warning. Choosing EXTERNAL never opens a dialog.
                if (isInternal && !hasPlaylist) {
                    if (hasPlaylists) {
                        showPlaylistSelectionDialog(context, environment)
                    } else {
                        showNoPlaylistWarning(context, environment)
                    }
                }
            })
            adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)
            return HeaderFooterBasedGroup.createSection(context, null, adapter, null)
        }

        /**
         * The playlist list is checked again here because createSelectPlaylistGroup calls this
         * without checking first. An empty or null list falls back to the warning.
         */
        private fun showPlaylistSelectionDialog(context: Context, environment: Environment) {
            val runSettingsController = environment.playerManager.runSettingsController
            val playlistManager = environment.playlistManager
            val playlists = playlistManager.playlists.current
            if (playlists != null && !playlists.isEmpty()) run {
                val title = context.getString(R.string.setting_title_select_playlist)
                val playlist = playlistManager.getPlaylist(runSettingsController.musicPlaylistCurrent.value)
                // The currently resolved playlist is passed as the preselected choice and may be
                // null. PlaylistTitleMapper supplies each row's label.
                val dialogManager = SingleChoiceDialogManager(context, title, null, playlists, playlist, PlaylistTitleMapper())
                // The first choice stores the chosen playlist's id and closes the dialog, so one
                // tap completes the selection.
                dialogManager.getObservable().addObserver { newValue ->
                    runSettingsController.setMusicPlaylist(newValue.id)
                    dialogManager.dismiss()
                }
                dialogManager.show()
            } else {
                showNoPlaylistWarning(context, environment)
            }
        }

        private fun showNoPlaylistWarning(context: Context, environment: Environment) {
            // The OK button carries no action. The second button reads only the first emission of
            // the help article collection because of take(1), then handles the list on the main
            // thread so it can navigate or show a toast.
            DialogHelper.showCancellableConfirmationAlert(
                    context,
                    R.string.warning_title_no_playlists_detected,
                    R.string.warning_message_no_playlists_detected,
                    DialogHelper.LabelledButton(context.getString(R.string.label_ok), null),
                    DialogHelper.LabelledButton(context.getString(R.string.label_more_info), Runnable {
                        // Opens the "Playing Music" help article, if one is available to this player
                        environment.contentManager.articleRepository.helpArticleCollection
                                .take(1)
                                .compose(Breadcrumb<ArticleList>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { value ->
                                    val evaluator: PrerequisitesEvaluatorImpl = GeneralPrerequisitiesEvaluator(context)
                                    // An article matches only if its title equals "Playing Music"
                                    // ignoring case and its prerequisites are satisfied for this
                                    // context. The loop stops at the first match.
                                    var found = false
                                    for (item in value!!.articles) {
                                        if (item.title != null && item.title.equals("Playing Music", ignoreCase = true) && evaluator.isSatisfied(item.prerequisites)) {
                                            found = true
                                            environment.goToFragment(ArticleEntryFragmentController(environment, item), false)
                                            break
                                        }
                                    }
                                    // When no article matched, including when the list is empty, a
                                    // short toast is shown instead.
                                    if (!found) {
                                        Toast.makeText(context, R.string.warning_popup_article_not_found, Toast.LENGTH_SHORT).show()
                                    }
                                }
                    }))
        }

        /**
         * The playlist manager is asked to refresh before the row binds, so the joined subtitle
         * below can update once playlists arrive.
         */
        fun createSelectPlaylistGroup(context: Context, environment: Environment): ListAdapter {
            val runSettingsController = environment.playerManager.runSettingsController
            val playlistManager = environment.playlistManager
            playlistManager.refreshPlaylistIfNeeded()
            val title = context.getString(R.string.setting_title_select_playlist)
            // The subtitle combines the stored playlist setting with the playlist list. The
            // empty-list check comes first, so even a stored id shows the no-playlists message
            // when the device has none. Otherwise a resolved id shows the playlist name, and a
            // missing or unresolved id shows the no-selection text.
            val subtitle = BridgingObservable.create(runSettingsController.musicPlaylist).join(playlistManager.playlists)
                    .map { arg ->
                        val id = arg.first.value
                        if (arg.second.isEmpty()) {
                            return@map context.getString(R.string.setting_message_no_playlists_on_device)
                        }
                        if (id != null) {
                            val playlist = playlistManager.getPlaylist(id)
                            if (playlist != null) {
                                return@map playlist.name
                            }
                        }
                        return@map context.getString(R.string.no_playlist_selected)
                    }
            val adapter = LayoutSingleRowAdapter(context, R.layout.zr4_setting_row_text_based, ViewDataBinder<Void> { view, item ->
                val musicSourceObservable = runSettingsController.musicSource.map(Function<RunSettings.MUSIC_SOURCE, Boolean> { MusicSourceEqualityMapper(RunSettings.MUSIC_SOURCE.INTERNAL).map(it) }).toFlowable(BackpressureStrategy.LATEST)
                val titleView = SettingsViewProvider.run { view.getTitleView() }
                titleView.text = title
                // The title and subtitle are enabled only while the source is INTERNAL. Converting
                // to a Flowable with LATEST backpressure keeps only the newest source value if
                // updates outpace the view.
                ViewProperties.bindEnabledProperty(titleView, musicSourceObservable)
                val subtitleView = SettingsViewProvider.run { view.getSubtitleView() }
                TextViewProperties.bindTextProperty(subtitleView, subtitle)
                ViewProperties.bindEnabledProperty(subtitleView, musicSourceObservable)
            })
            // A tap opens the picker only when the current source is INTERNAL, which matches the
            // disabled look the row has otherwise.
            adapter.setSelectionListener(ItemSelectionHandler<Void> {
                if(runSettingsController.musicSourceCurrent == RunSettings.MUSIC_SOURCE.INTERNAL){
                    showPlaylistSelectionDialog(context, environment)
                }
            })
            adapter.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)
            return HeaderFooterBasedGroup.createSection(context, null, adapter, null)
        }

        /**
         * The shuffle row uses a switch layout and hides its subtitle. Its title and switch are
         * enabled only for the internal source, in the same way as the playlist row.
         */
        fun createShuffleMusicGroup(context: Context, environment: Environment): ListAdapter {
            val runSettingsController = environment.playerManager.runSettingsController
            val title = context.getString(R.string.setting_title_shuffle)
            val adapter = LayoutSingleRowAdapter(context, R.layout.zr7_setting_row_switch, ViewDataBinder<Void> { view, data ->
                val musicSourceObservable = runSettingsController.musicSource.map(Function<RunSettings.MUSIC_SOURCE, Boolean> { MusicSourceEqualityMapper(RunSettings.MUSIC_SOURCE.INTERNAL).map(it) }).toFlowable(BackpressureStrategy.LATEST)
                val titleView = SettingsViewProvider.run { view.getTitleView() }
                titleView.text = title
                ViewProperties.bindEnabledProperty(titleView, musicSourceObservable)
                val settingsSwitchView = SettingsViewProvider.run { view.getSettingsSwitchView() }
                ViewProperties.bindEnabledProperty(settingsSwitchView, musicSourceObservable)
                // The switch's checked state follows the stored shuffle flag rather than local
                // view state, so it reflects changes from any caller.
                CompoundButtonProperties.bindCheckedProperty(settingsSwitchView, runSettingsController.musicShuffle)
                SettingsViewProvider.run { view.getSubtitleView() }.visibility = View.GONE
            })
            adapter.setSelectionListener(ItemSelectionHandler<Void> {
                if(runSettingsController.musicSourceCurrent == RunSettings.MUSIC_SOURCE.INTERNAL){
                    // The new value is the inverse of the current flag, with null read as false,
                    // so a first tap on an unset flag turns shuffle on. With an external source
                    // the tap does nothing.
                    runSettingsController.setMusicShuffle(!(runSettingsController.musicShuffle.current ?: false))
                }
            })
            // Unlike the other two sections, no row dividers are turned on before this adapter is
            // wrapped.
            return HeaderFooterBasedGroup.createSection(context, null, adapter, null)
        }
    }
}
