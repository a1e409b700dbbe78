/*
 * Builds the mission screen's music button and the bottom sheet of music settings it opens.
 * musicSettingsButtonModel turns the run settings' reactive streams into an icon, a caption and a
 * visibility flow, and its click listener inflates the sheet and fills it through
 * loadMusicSettingsContent. That method sets up a master switch and a sectioned RecyclerView whose
 * sections come from the create...Adapter functions. The playlist, shuffle and never-interrupt
 * adapters emit no rows for the external source and one row for the internal one. Picking the
 * internal source can lead to the storage permission dialog, the playlist picker or the
 * no-playlist warning, and all state is read and written through the Environment's run settings,
 * game settings and playlist manager.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.coreutils.Box
import com.dalralix.listview.DividerItemDecoration
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.listview.RecyclerAdapterSectionDividerRow
import com.dalralix.listview.RecyclerAdapterSectioned
import com.dalralix.react.Breadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZombiesRunMainActivity
import com.dalralix.zombiesrunclient.content.articles.Article
import com.dalralix.zombiesrunclient.content.mission.mission_types.StoryMission
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.prerequisites.GeneralPrerequisitiesEvaluator
import com.dalralix.zombiesrunclient.settings.mappers.PlaylistTitleMapper
import com.dalralix.zombiesrunclient.ui.dialogs.SingleChoiceDialogManager
import com.dalralix.zombiesrunclient.ui.fragments.controllers.ArticleEntryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingBooleanRowViewModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingRadioRowViewHolderGenerator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingStringRowViewModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingSubtitleTextRowViewHolderGenerator
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingSwitchRowViewHolderGenerator
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.music.Playlist
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import java.lang.ref.WeakReference

/**
 * Holds no state of its own apart from the two preference constants at the bottom; every setting
 * lives in the Environment's controllers.
 */
object MusicButtonViewModelUtil {
    /**
     * Builds the button model from streams: the icon and caption follow musicEnabledRx, and the
     * button is visible only while both content-available and unlocked are true. It also starts a
     * playlist refresh right away, so the caption can resolve a playlist name.
     */
    fun musicSettingsButtonModel(environment: Environment,
                                 activity: Activity,
                                 missionSpecifier: Flowable<MissionSpecifier>,
                                 missionContentAvailable: Flowable<Boolean>,
                                 missionUnlocked: Flowable<Boolean>): MissionScreenButtonModel {
        // The click listener is kept by the returned model, which may outlive the activity;
        // through these weak references a click does nothing once the activity or the specifier
        // flowable has been collected.
        val weakActivity = WeakReference(activity)
        val weakRunSpecifier = WeakReference(missionSpecifier)
        val runSettings = environment.playerManager.runSettingsController

        val musicEnabled = runSettings.musicEnabledRx

        // Maps true to the music-on drawable and false to the music-off drawable, one icon per
        // emission of musicEnabledRx.
        val musicPlayingIcon: Observable<Int> = musicEnabled.map { enabled ->
            val iconId = if (enabled) R.drawable.mission_music_on else R.drawable.mission_music_off
            iconId
        }

        // The sheet content is filled before setContentView, so the RecyclerView and master switch
        // are wired before the dialog first shows.
        val bottomSheetClick: View.OnClickListener = View.OnClickListener {
            val missionSpecifierAlmostNonNull = weakRunSpecifier.get()
            if (missionSpecifierAlmostNonNull != null) {
                val activityAlmostNonNull = weakActivity.get()
                if (activityAlmostNonNull != null) {
                    val inflater: LayoutInflater = activityAlmostNonNull.layoutInflater
                    val view: View = inflater.inflate(R.layout.zr9_mission_settings_bottom_sheet, null)
                    loadMusicSettingsContent(view, activityAlmostNonNull, environment, missionSpecifierAlmostNonNull)
                    val sheet = BottomSheetDialog(activityAlmostNonNull, R.style.TransparentBackgroundDialog)
                    sheet.setContentView(view)
                    // Opening in STATE_EXPANDED shows the whole sheet at once, not just its
                    // collapsed peek height.
                    sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    sheet.show()
                }
            }
        }

        // combineLatest emits nothing until both flags have emitted once. After that, an input of
        // (true, false) yields false and hides the button.
        val isUnlocked = Flowable.combineLatest(missionContentAvailable, missionUnlocked,
                BiFunction { contentAvailable: Boolean, unlocked: Boolean ->
                    return@BiFunction contentAvailable && unlocked
                })

        val playlistManager = environment.playlistManager

        // This refresh runs every time the model is built, whether or not the storage permission
        // has been granted.
        playlistManager.refreshPlaylistIfNeeded()

        val musicSource = runSettings.musicSource
        val playlist = runSettings.musicPlaylist

        // Resolving these strings up front means the caption lambdas below capture plain strings,
        // not the activity.
        val noMusic = activity.getString(R.string.mission_screen_no_music)
        val externalMusic = activity.getString(R.string.mission_screen_external_music)
        val noPlaylist = activity.getString(R.string.mission_screen_no_playlist)
        val playlistNotFound = activity.getString(R.string.mission_screen_playlist_not_found)

        // The subtitle shows "no music" while music is off. Otherwise it follows the source, the
        // playlist and the list of playlists together, so a change to any one updates the text.
        val musicTitle: Observable<String> = musicEnabled.switchMap { enabled ->
            if (enabled) {
                // The third stream is mapped to Unit and starts with Unit, so combineLatest can
                // emit before any playlist list arrives. Its value is ignored, but each new
                // playlist list makes getPlaylist run again. For example, a saved id missing from
                // an old list shows the not-found text until a refresh adds that playlist.
                Observable.combineLatest(musicSource, playlist,
                    playlistManager.playlists.toRxNullFiltered().toObservable().map { Unit }.startWith(Unit),
                    Function3 { musicSource: RunSettings.MUSIC_SOURCE, playlistHolder: Box<Int>, _: Unit ->
                        when (musicSource) {
                            RunSettings.MUSIC_SOURCE.EXTERNAL -> {
                                externalMusic
                            }
                            RunSettings.MUSIC_SOURCE.INTERNAL -> {
                                // A Box holding null means no playlist has been chosen, which
                                // gives the no-playlist text instead of a lookup.
                                val id = playlistHolder.value
                                if (id == null) {
                                    noPlaylist
                                } else {
                                    val thisPlaylist = playlistManager.getPlaylist(id)
                                    thisPlaylist?.name ?: playlistNotFound
                                }
                            }
                        }
                    })
            } else {
                // Because of switchMap, turning music off drops the inner combine, so later source
                // or playlist changes can't replace this text.
                Observable.just(noMusic)
            }
        }

        // Both streams become Flowables with LATEST, so a slow subscriber sees only the newest
        // icon and caption.
        return MissionScreenButtonModel(
                iconResource = musicPlayingIcon.toFlowable(BackpressureStrategy.LATEST),
                titleResource = R.string.setting_screen_title_music,
                caption = musicTitle.toFlowable(BackpressureStrategy.LATEST),
                isVisible = isUnlocked,
                action = bottomSheetClick,
                tipType = PlayerManager.ToolTipType.MUSIC,
                toolTipHtmlResource = R.string.setting_music_tooltip_html)
    }

    /**
     * Fills an already inflated sheet root. It needs a recycler_view child and whatever views the
     * master switch helper looks up. The playlist refresh is tried only when the storage
     * permission is already granted.
     */
    fun loadMusicSettingsContent(root: View,
                                 activity: Activity,
                                 environment: Environment,
                                 missionSpecifier: Flowable<MissionSpecifier>) {

        if (ActivityCompat.checkSelfPermission(root.context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            environment.playlistManager.refreshPlaylistIfNeeded()
        }

        val runSettings = environment.playerManager.runSettingsController

        // The switch gets the current value for its first state and the Rx stream for updates. Its
        // click toggles from the current value, not from the state the view shows.
        MissionSettingButtonModelUtil.createMasterSwitch(
                root,
                R.string.setting_music_title,
                R.drawable.zr9_setting_icon_music,
                R.string.setting_music_promo_message,
                runSettings.musicEnabledCurrent,
                runSettings.musicEnabledRx
        ) { _: View ->
            runSettings.setMusicEnabled(!runSettings.musicEnabledCurrent)
        }

        // These three adapters are built once, outside the map, so each emission of the mission
        // specifier reuses the same instances and only the section list changes.
        val inputSource = createMusicSourceAdapter(environment, activity)
        val selectPlaylistAdapter = createSelectPlaylistAdapter(root.context, environment)
        val shufflePlaylistAdapter = createShufflePlaylistAdapter(environment)
        val adapter =
                missionSpecifier.map { missionSpecifier ->
                    // Append story only options if this is a story mission.
                    if (missionSpecifier.mission is StoryMission) {
                        // Unlike the other three, this adapter is built again on each emission for
                        // a story mission. Story missions get five sections and all others four.
                        val pauseMusicAdapter = createNeverInterruptMusicAdapter(environment)
                        listOf(inputSource, RecyclerAdapterSectionDividerRow(null), selectPlaylistAdapter,
                                shufflePlaylistAdapter, pauseMusicAdapter)
                    } else {
                        listOf(inputSource, RecyclerAdapterSectionDividerRow(null), selectPlaylistAdapter,
                                shufflePlaylistAdapter)
                    }
                }

        // A divider decoration is added on each call. The layout manager is set after the adapter,
        // and the list lays out once both are present.
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        val divider = DividerItemDecoration(
                ColorDrawable(ContextCompat.getColor(recyclerView.context, R.color.zr9_list_divider)))
        recyclerView.addItemDecoration(divider)
        recyclerView.adapter = RecyclerAdapterSectioned(adapter)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    /**
     * The result receiver and requestPermissions below both use request code 1, and the two must
     * match for the refresh to run. The receiver ignores its arguments, so any answer, grant or
     * denial, triggers a refresh.
     */
    private fun requestMediaPermissions(activity: ZombiesRunMainActivity, environment: Environment) {
        // Refresh the playlists once the storage permission request has been answered.
        activity.setPermissionRequestReceiverForId({ _, _ ->
            environment.playlistManager.refreshPlaylistIfNeeded()
        }, 1)
        val weakActivity = WeakReference(activity)

        // This private preferences file holds one flag recording that the storage request has been
        // made before.
        val preferences = activity.getSharedPreferences(STORAGE_REQUESTS_PREFERENCES, Context.MODE_PRIVATE)
        val alreadyAsked = preferences.getBoolean(KEY_ASKED_BEFORE, false)

        val dialog = AlertDialog.Builder(activity).setTitle(R.string.permission_title_storage)

        // On the first request shouldShowRequestPermissionRationale also returns false, so the
        // stored flag tells that case apart from a denial where Android will no longer prompt. In
        // that second case the dialog sends the user to the app's system settings page instead of
        // requesting again.
        if (alreadyAsked && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
            dialog.setMessage(R.string.permission_message_storage_denied).setPositiveButton(R.string.global_ok) { dialog, _ ->
                dialog.dismiss()
                val closureActivity = weakActivity.get()
                if (closureActivity != null) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // Builds a package scheme URI from the app's own package name, which is the
                    // form ACTION_APPLICATION_DETAILS_SETTINGS expects to open this app's page.
                    val uri = Uri.fromParts("package", closureActivity.packageName, null)
                    intent.data = uri
                    closureActivity.startActivity(intent)
                }
            }
        } else {
            // The flag is written when the dialog is built, before OK is tapped, so closing the
            // dialog without tapping still counts as having asked.
            preferences.edit().putBoolean(KEY_ASKED_BEFORE, true).apply()
            dialog.setMessage(R.string.permission_message_storage).setPositiveButton(R.string.global_ok) { dialog, _ ->
                dialog.dismiss()
                val closureActivity = weakActivity.get()
                if (closureActivity != null) {
                    ActivityCompat.requestPermissions(closureActivity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            1)
                }
            }
        }
        dialog.create().show()
    }

    /**
     * Builds two radio rows, internal then external. The row list is emitted only once, and each
     * row's checkmark comes from its own stream that compares musicSource with that row's source.
     */
    fun createMusicSourceAdapter(environment: Environment,
                                 activity: Activity): RecyclerAdapterRow<*, *> {
        val items = listOf(RunSettings.MUSIC_SOURCE.INTERNAL, RunSettings.MUSIC_SOURCE.EXTERNAL)
        val runSettings = environment.playerManager.runSettingsController
        val weakActivity = WeakReference(activity)
        val flowableItems: List<SettingBooleanRowViewModel> = items.map { item ->
            //  walk through our chosen sources and determine the title and subtitle.
            val title = when (item) {
                RunSettings.MUSIC_SOURCE.INTERNAL -> R.string.setting_title_internal_player
                RunSettings.MUSIC_SOURCE.EXTERNAL -> R.string.setting_title_external_player
            }
            val subtitle = when (item) {
                RunSettings.MUSIC_SOURCE.INTERNAL -> null
                RunSettings.MUSIC_SOURCE.EXTERNAL -> R.string.setting_summary_external_player
            }

            // Determines if this row is selected or not.
            val selected = runSettings.musicSource.map { setting -> setting == item }

            // The source is saved before any checks. Tapping internal without storage permission
            // still stores internal and then shows the permission dialog, and the playlist check
            // waits for a later tap. Tapping external stores it and does nothing more.
            val onClickListener = View.OnClickListener { view: View ->
                runSettings.setMusicSource(item)

                // The internal music source needs the storage permission.
                val needsAuthPermission = item == RunSettings.MUSIC_SOURCE.INTERNAL
                val noAuthPermissions = ActivityCompat.checkSelfPermission(view.context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

                if (needsAuthPermission && noAuthPermissions) {
                    // The cast fails for any other activity type, and then no permission dialog is
                    // shown, because only ZombiesRunMainActivity takes the result receiver.
                    val closureActivity = weakActivity.get() as? ZombiesRunMainActivity
                    if (closureActivity != null) {
                        requestMediaPermissions(closureActivity, environment)
                    }
                } else {
                    val playlistManager = environment.playlistManager

                    // If the selected playlist is missing, let the user pick one or warn that there are none.
                    val missingPlaylist = playlistManager.getPlaylist(
                            runSettings.musicPlaylistCurrent.value) == null

                    if (needsAuthPermission && missingPlaylist) {
                        // isNullOrEmpty treats a list that hasn't loaded yet (null) the same as an
                        // empty one, so the user sees the no-playlist warning.
                        val hasPlaylists = !playlistManager.playlists.current.isNullOrEmpty()
                        if (hasPlaylists) {
                            showPlaylistSelectionDialog(view.context, environment)
                        } else {
                            showNoPlaylistWarning(view.context, environment)
                        }
                    }
                }
            }
            return@map SettingBooleanRowViewModel(
                    title = title,
                    subTitle = subtitle,
                    iconRes = null,
                    // Show the selected checkmark if our preference matches this selected item.
                    booleanSetting = selected,
                    onClick = onClickListener
            )
        }

        // A single emission: the two rows never change, only their selected streams do.
        val rowItems = Flowable.just(flowableItems)

        // Rows are compared by plain equality for both identity and content, and no divider is
        // drawn after the last radio row.
        return RecyclerAdapterRow(rowItems, SettingRadioRowViewHolderGenerator(),
                idComparator = { lhs, rhs -> lhs == rhs }, equatable = { lhs, rhs -> lhs == rhs })
                .also { adapter ->
                    // Dividers between rows, but none after the last row.
                    adapter.rowDividersMode = DividerItemDecoration.Mode.ALL_BUT_LAST_ROW
                }
    }

    /**
     * startWith the current source gives the list rows before musicSource emits anything. If
     * musicSource then emits that same value, distinctUntilChanged stops the rows from being
     * rebuilt.
     */
    fun createSelectPlaylistAdapter(context: Context,
                                    environment: Environment): RecyclerAdapterRow<*, *> {
        val runSettings = environment.playerManager.runSettingsController

        val playlistAdapterRows = runSettings.musicSource.toFlowable(BackpressureStrategy.LATEST)
                .startWith(environment.playerManager.runSettingsController.musicSourceCurrent)
                .distinctUntilChanged()
                .map { musicSource ->
                    when (musicSource) {
                        RunSettings.MUSIC_SOURCE.EXTERNAL -> {
                            // Empty. No playlist options for the external player.
                            listOf<SettingStringRowViewModel>()
                        }
                        RunSettings.MUSIC_SOURCE.INTERNAL -> {
                            val playlistManager = environment.playlistManager

                            // This subtitle waits until a non-null playlist list has been emitted.
                            // With an empty list it shows the no-playlists message. Otherwise it
                            // shows the chosen playlist's name, or the no-selection text when no
                            // id is stored or the id isn't found.
                            val currentPlaylistObservable = Observable.combineLatest(
                                    runSettings.musicPlaylist,
                                    playlistManager.playlists.toRxNullFiltered().toObservable(),
                                    BiFunction { currentPlaylist: Box<Int>, availablePlaylists: List<Playlist> ->
                                        val playlistCurrent = currentPlaylist.value
                                        if (availablePlaylists.isEmpty()) {
                                            context.getString(R.string.setting_message_no_playlists_on_device)
                                        } else {
                                            playlistCurrent?.let { playlistManager.getPlaylist(it)?.name }
                                                    ?: context.getString(R.string.no_playlist_selected)
                                        }
                                    })

                            val title = R.string.setting_title_select_playlist
                            val subtitle = currentPlaylistObservable
                            val icon = R.drawable.ic_baseline_queue_music_24

                            // A new row model is made each time the source switches back to
                            // internal. The picker opens only while the current source is still
                            // internal.
                            val selected = SettingStringRowViewModel(
                                    title = title,
                                    subTitle = null,
                                    iconRes = icon,
                                    stringSetting = subtitle,
                                    onClick = { view ->
                                        // Necessary to prevent this from triggering when music source is external.
                                        if (runSettings.musicSourceCurrent == RunSettings.MUSIC_SOURCE.INTERNAL) {
                                            showPlaylistSelectionDialog(view.context, environment)
                                        }
                                    }
                            )

                            listOf(selected)
                        }
                    }
                }

        return RecyclerAdapterRow(
                dataFlow = playlistAdapterRows,
                viewHolderGenerator = SettingSubtitleTextRowViewHolderGenerator(),
                idComparator = { oldItem, newItem -> oldItem == newItem },
                equatable = { oldItem, newItem -> oldItem == newItem }
        ).also { adapter -> adapter.rowDividersMode = DividerItemDecoration.Mode.ALL_ROWS }
    }

    /**
     * Uses the same source-driven pattern as the playlist adapter: zero rows for the external
     * source, one shuffle switch for the internal one.
     */
    fun createShufflePlaylistAdapter(
            environment: Environment): RecyclerAdapterRow<*, *> {
        val runSettings = environment.playerManager.runSettingsController

        val shuffleAdapterRows = runSettings.musicSource.toFlowable(BackpressureStrategy.LATEST)
                .startWith(environment.playerManager.runSettingsController.musicSourceCurrent)
                .distinctUntilChanged()
                .map { musicSource ->
                    when (musicSource) {
                        RunSettings.MUSIC_SOURCE.EXTERNAL -> {
                            // Empty. No shuffle option for the external player.
                            listOf<SettingBooleanRowViewModel>()
                        }
                        RunSettings.MUSIC_SOURCE.INTERNAL -> {
                            // The switch follows musicShuffleRx, and its click flips the stored
                            // value read from musicShuffleCurrent.
                            val shuffle = SettingBooleanRowViewModel(
                                    title = R.string.setting_title_shuffle,
                                    subTitle = null,
                                    iconRes = R.drawable.ic_baseline_shuffle_24,

                                    // The switch reflects the current shuffle setting.
                                    booleanSetting = runSettings.musicShuffleRx,
                                    onClick = { _ ->
                                        // Necessary to prevent this from triggering when music source is external.
                                        if (runSettings.musicSourceCurrent == RunSettings.MUSIC_SOURCE.INTERNAL) {
                                            runSettings.setMusicShuffle(!runSettings.musicShuffleCurrent)
                                        }
                                    }
                            )

                            listOf(shuffle)
                        }
                    }
                }

        return RecyclerAdapterRow(
                dataFlow = shuffleAdapterRows,
                viewHolderGenerator = SettingSwitchRowViewHolderGenerator(),
                idComparator = { oldItem, newItem -> oldItem == newItem },
                equatable = { oldItem, newItem -> oldItem == newItem }
        ).also { adapter -> adapter.rowDividersMode = DividerItemDecoration.Mode.ALL_ROWS }
    }

    /**
     * Falls back to the no-playlist warning when the list is null or empty, so callers don't have
     * to check first. The current playlist's lookup is passed as the preselected choice.
     */
    private fun showPlaylistSelectionDialog(context: Context, environment: Environment) {
        val runSettings = environment.playerManager.runSettingsController
        val playlistManager = environment.playlistManager

        val warningTitle = context.getString(R.string.setting_title_select_playlist)
        val warningMessage: String? = null

        val playlists = playlistManager.playlists.current
        val currentPlaylistId = runSettings.musicPlaylistCurrent.value

        if (playlists == null || playlists.isEmpty()) {
            showNoPlaylistWarning(context, environment)
            return
        }

        val playlistManagerDialog = SingleChoiceDialogManager(
                context = context,
                dialogTitle = warningTitle,
                dialogMessage = warningMessage,
                mItems = playlists,
                defaultChoiceItem = playlistManager.getPlaylist(currentPlaylistId),
                itemToChoiceTitles = PlaylistTitleMapper()
        )

        // Choosing an item saves its id and closes the dialog, so one pick ends the dialog.
        playlistManagerDialog.getObservable().addObserver { selection ->
            runSettings.setMusicPlaylist(selection.id)
            playlistManagerDialog.dismiss()
        }

        playlistManagerDialog.show()
    }

    private fun showNoPlaylistWarning(context: Context, environment: Environment) {

        val warningTitle = R.string.warning_title_no_playlists_detected
        val warningMessage = R.string.warning_message_no_playlists_detected

        // OK has no action beyond closing. More info looks up a help article and opens it.
        val primary = DialogHelper.LabelledButton(context.getString(R.string.global_ok), null)
        val secondary = DialogHelper.LabelledButton(context.getString(R.string.label_more_info)) {
            // take(1) handles only the first article collection and then completes. Results are
            // moved to the main thread because navigation and the Toast touch the UI.
            environment.contentManager.articleRepository.helpArticleCollection
                    .take(1)
                    .compose(Breadcrumb())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { list ->
                        // Open the "Playing Music" help article.
                        val matches = GeneralPrerequisitiesEvaluator(context)
                        // The first article titled "Playing Music" (ignoring case) whose
                        // prerequisites are met is opened, and the search stops there. A match
                        // with unmet prerequisites is skipped. If nothing qualifies, a not-found
                        // toast is shown.
                        for (article: Article in list.articles) {
                            if (article.title?.equals("Playing Music", ignoreCase = true) == true) {
                                if (matches.isSatisfied(article.prerequisites)) {
                                    environment.goToFragment(ArticleEntryFragmentController(environment, article), false)
                                    return@subscribe
                                }
                            }
                        }
                        Toast.makeText(context, R.string.warning_popup_article_not_found, Toast.LENGTH_SHORT).show()
                    }
        }

        DialogHelper.showCancellableConfirmationAlert(context, warningTitle, warningMessage, primary, secondary)
    }

    /**
     * Which rows appear depends on the run's music source, but the switch reads and writes the
     * game settings. Unlike the other adapters, it sets no divider mode.
     */
    fun createNeverInterruptMusicAdapter(
            environment: Environment): RecyclerAdapterRow<*, *> {
        val gameSettings = environment.playerManager.gameSettingsController
        val runSettings = environment.playerManager.runSettingsController

        val neverInterruptMusicAdapter = runSettings.musicSource.toFlowable(BackpressureStrategy.LATEST)
                .startWith(environment.playerManager.runSettingsController.musicSourceCurrent)
                .distinctUntilChanged()
                .map { musicSource ->
                    when (musicSource) {
                        RunSettings.MUSIC_SOURCE.EXTERNAL -> {
                            //Empty. Setting not relevant to external players.
                            listOf<SettingBooleanRowViewModel>()
                        }
                        RunSettings.MUSIC_SOURCE.INTERNAL -> {
                            val neverInterruptMusic = SettingBooleanRowViewModel(
                                    title = R.string.setting_title_never_interrupt,
                                    subTitle = R.string.setting_summary_never_interrupt,
                                    iconRes = null,
                                    booleanSetting = gameSettings.neverInterruptMusic,
                                    onClick = { gameSettings.setNeverInterruptMusic(!gameSettings.neverInterruptMusicCurrent) }
                            )

                            listOf(neverInterruptMusic)
                        }
                    }
                }

        return RecyclerAdapterRow(
                dataFlow = neverInterruptMusicAdapter,
                viewHolderGenerator = SettingSwitchRowViewHolderGenerator(),
                idComparator = { oldItem, newItem -> oldItem == newItem },
                equatable = { oldItem, newItem -> oldItem == newItem }
        )
    }

    /**
     * The asked-before flag is only ever written as true, and once set it sends later requests
     * down the settings-page branch whenever Android shows no rationale.
     */
    private const val STORAGE_REQUESTS_PREFERENCES = "storage_requests"
    private const val KEY_ASKED_BEFORE = "asked_before"
}
