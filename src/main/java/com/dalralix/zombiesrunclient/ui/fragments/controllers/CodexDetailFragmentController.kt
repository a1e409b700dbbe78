/*
 * Shows the detail screen for one codex artefact. The image and caption come straight from the
 * screen model. The title line is filled in later: every pickup event for this artefact is read
 * from the ORMLite database, each one is followed to its run record and run summary, and the
 * mission flow for that run's first mission is subscribed to. The image binding and all mission
 * subscriptions share one CompositeDisposable, which is cleared when the view is destroyed. The
 * database helper is acquired and released within the single loadContent call.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.j256.ormlite.dao.Dao
import com.dalralix.database.BaseModel
import com.dalralix.database.orm.OrmDatabaseHelper
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.playerdata.records.RunRecord
import com.dalralix.zombiesrunclient.playerdata.records.RunSummaryRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ArtefactPickupEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.RunEventRecord
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexDetailsScreenModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * The title given to the parent falls back to an empty string when the screen model has no title.
 */
class CodexDetailFragmentController(
    environment: Environment,
    private val mScreenModel: CodexDetailsScreenModel,
    private val artifactId: String
) : FragmentController(
    environment,
    "codex_details",
    mScreenModel.title ?: ""
) {
    /**
     * Holds the image binding and every mission subscription added in loadContent, so they can all
     * be cancelled together in onViewDestroyed.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_codex_details
    }

    init {
        setToolbarActionOverride(true)
    }

    protected override fun getScreenName(context: Context): String {
        val resString = context.getString(R.string.screenname_artefact_details)
        // The artefact identifier fills the placeholder in the localized screen-name resource.
        return String.format(resString, artifactId)
    }

    protected override fun loadContent(
        fragment: DelegatedFragment,
        view: View,
        context: Context,
        environment: Environment
    ) {
        // The title view is held weakly so that a mission subscription finishing after the view is
        // gone neither keeps the view alive nor touches it.
        val missionIdentifierWeakRef =
            WeakReference<TextView>(view.findViewById(R.id.title_view))

        val imageView: ImageView = view.findViewById<View>(R.id.image_view) as ImageView
        // The binding may return null, and in that case there is nothing to track for
        // cancellation.
        val underlyingDisposable: Disposable? = ImageViewProperties.bindBitmapResourceProperty(
            imageView,
            mScreenModel.image
        )
        if (underlyingDisposable != null) {
            disposable.add(underlyingDisposable)
        }

        val textView: TextView = view.findViewById<View>(R.id.text_view) as TextView

        // pushed caption property
        textView.text = mScreenModel.caption

        // find the missions in which it was picked up
        var helper: OrmDatabaseHelper? = null
        try {
            helper = OpenHelperManager.getHelper(context, OrmDatabaseHelper::class.java)
            // Selects pickup events whose identifier column equals artifactId. An empty result
            // simply skips the loop.
            val pickupRecords: List<RunEventRecord>? =
                helper!!
                    .getDao<Dao<ArtefactPickupEventRecord, Any>, ArtefactPickupEventRecord>(ArtefactPickupEventRecord::class.java)
                    .queryBuilder()
                    .where()
                    .eq("identifier", artifactId)
                    .query()
            if (pickupRecords != null) {
                val runRecordDao: Dao<RunRecord, Any> =
                    helper!!
                        .getDao(RunRecord::class.java)
                // Each pickup with a summary adds its own subscription, so when there are several
                // pickups the title view ends up with whichever mission emits last.
                for (pickup in pickupRecords) {
                    val run: BaseModel? = pickup.runRecord
                    if (run != null) {
                        // The pickup exposes its run only as a BaseModel, so the full RunRecord is
                        // queried by that id to reach its summary.
                        val runRecord: RunRecord? = runRecordDao.queryBuilder()
                            .where()
                            .eq("id", run.id)
                            .queryForFirst()
                        val summary: RunSummaryRecord? = runRecord?.summaryRecord
                        if (summary != null) {
                            // got a summary!

                            // find the title
                            val contentManager = environment.contentManager
                            disposable.add(
                                contentManager.missionRepository
                                    .get5kInclusiveMissionFlow(
                                        summary.firstMissionIdentifier,
                                        contentManager
                                    )
                                    .dropBreadcrumb()
                                    .subscribe { mission: ZombieMission ->
                                        val titleText = String.format(
                                            ZRConstants.DEFAULT_LOCALE,
                                            "%s・%s",
                                            mission.playerCode.replace("-", " "),
                                            mission.title
                                        )

                                        val missionIdentifierText = missionIdentifierWeakRef.get()
                                        missionIdentifierText?.text = titleText
                                        // The view stays hidden until a mission arrives. Reading
                                        // the weak reference again means an already collected view
                                        // is skipped.
                                        missionIdentifierWeakRef.get()?.visibility = View.VISIBLE
                                    }
                            )
                        } else {
                            Log.d(TAG, "summary is null")
                        }
                    } else {
                        Log.d(TAG, "run is null")
                    }
                }
            } else {
                Log.d(TAG, "results are null")
            }
        } catch (e: Exception) {
            // Any failure stops processing the remaining pickups. Subscriptions added before the
            // failure stay active.
            Log.w(TAG, "error loading artifact info: " + e.message)
        } finally {
            // The helper is released only if getHelper succeeded, which keeps every acquire
            // matched by one release.
            if (helper != null) {
                OpenHelperManager.releaseHelper()
            }
        }
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // clear cancels the pending bindings and subscriptions but leaves the container usable if
        // content is loaded again.
        disposable.clear()
    }

    companion object {
        private var TAG: String = "CodexDetailFC"
    }
}
