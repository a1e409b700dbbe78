/*
 * Binds a mission header model's reactive streams to a mission header view and returns one
 * CompositeDisposable that owns every subscription made; the caller must dispose it to stop
 * updates. A placeholder model shows a loading state whose text follows the sync status. A real
 * model fills title, banner, category line, description, tagline and, for a MissionScreenModel
 * with a decision source, a list of choices. Banner images load through Glide with an optional
 * tint. The banner height is measured once from the view width and cached on the model so that
 * later binds reuse it.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.observable.Source
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionHeaderModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint
import com.dalralix.zombiesrunclient.utils.glide.FileHandleRunnableModel
import com.dalralix.zombiesrunclient.utils.glide.ReadyListener

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import java.lang.ref.WeakReference
import java.util.Random

/**
 * All entry points live in the companion object, so callers use them without creating an instance.
 */
class MissionHeadingViewBinder {
    companion object {
        private val TAG = MissionHeadingViewBinder::class.java.simpleName
        /**
         * Debug logging switch; while false, every guarded log call is skipped.
         */
        private val DLOG = false
        //banner width to height ratio
        private var sBannerRatio = 1.7297298f
        /**
         * Wraps the raw view in a new holder and passes no decision source, so this overload never
         * builds the decision list.
         */
        fun bind(view : View,
                 model : MissionHeaderModel,
                 playerManager: PlayerManager,
                 tintColor: Flowable<Box<Int>>?,
                 backgroundColor: Flowable<Int>) : CompositeDisposable {
            return bind(MissionHeadingViewHolder(view), model, playerManager = playerManager, tintColor = tintColor, backgroundColor = backgroundColor)
        }

        /**
         * Same as the overload above, but a non-null decisionObs also enables the decision list
         * when the model is a MissionScreenModel.
         */
        fun bind(view : View,
                 model : MissionHeaderModel,
                 decisionObs: Source<Box<String>>? = null,
                 playerManager: PlayerManager,
                 tintColor: Flowable<Box<Int>>?,
                 backgroundColor: Flowable<Int>) : CompositeDisposable {
            return bind(MissionHeadingViewHolder(view), model, decisionObs, playerManager = playerManager, tintColor = tintColor, backgroundColor = backgroundColor)
        }

        /**
         * Each subscription or observer handle created below is added to d, so disposing the
         * returned composite stops every update this call started.
         */
        fun bind(viewHolder: MissionHeadingViewHolder,
                 model : MissionHeaderModel,
                 decisionObs: Source<Box<String>>? = null,
                 playerManager: PlayerManager,
                 tintColor: Flowable<Box<Int>>?,
                 backgroundColor: Flowable<Int>) : CompositeDisposable {
            val d = CompositeDisposable()
            // A placeholder shows the spinner and a message in place of any real content.
            if (model.isPlaceHolder) {
                viewHolder.loadingIndicator?.visibility = View.VISIBLE
                viewHolder.placeholderText?.visibility = View.VISIBLE
                viewHolder.placeholderText?.let {
                    d.add(playerManager.zombieLinkController
                            .isSyncing
                            .subscribe {
                                syncing ->
                                if (syncing) {
                                    it.setText(R.string.home_syncing)
                                }
                                else {
                                    // Each time isSyncing emits false, a new random message is
                                    // picked, so the text can change between emissions; the array
                                    // must not be empty, since nextInt(0) throws.
                                    val strings = it.resources.getStringArray(R.array.home_next_mission_messages)
                                    it.text = strings[Random().nextInt(strings.size)]
                                }
                            })
                }
            }
            else {
                // Real content hides the loading state and marks the whole header as the start
                // action for accessibility.
                viewHolder.parentView.contentDescription = viewHolder.parentView.context.getString(R.string.home_next_mission_start)
                viewHolder.loadingIndicator?.visibility = View.GONE
                viewHolder.placeholderText?.visibility = View.GONE
                // The title disposable is added only when bindTextProperty returns one.
                viewHolder.titleView?.let { TextViewProperties.bindTextProperty(it, model.title)?.let { disposable -> d.add(disposable) } }
                viewHolder.bannerView?.let {
                    view ->
                    val weakRef = WeakReference(view)
                    // backgroundColor emits color resource ids, which are resolved to color ints
                    // here; if the view is already gone, the raw id passes through unchanged.
                    val bgFlow = backgroundColor.map { colorRes ->
                        weakRef.get()?.let { ContextCompat.getColor(it.context, colorRes) }
                                ?: colorRes
                    }
                    ViewProperties.bindBackgroundColorProperty(view, bgFlow)
                    // With both a tint stream and a banner stream, each banner file is paired with
                    // the latest tint (which may be an empty Box); otherwise the tint is null;
                    // with no banner stream the result is null and no image is loaded.
                    val bannerResourceFlow =
                            if (tintColor != null && model.bannerResource != null) {
                                // combineLatest emits nothing until both the banner and the tint
                                // stream have emitted at least once.
                                Flowable.combineLatest(model.bannerResource, tintColor, BiFunction<FileHandle, Box<Int>, Pair<FileHandle, Int?>> { file, box -> Pair(file, box.value) })
                            }
                            else null
                            ?: model.bannerResource?.map { Pair<FileHandle, Int?>(it, null) }
                    bannerResourceFlow?.let {
                        d.add(it.subscribe { pair ->
                                val imageView = weakRef.get() ?: return@subscribe
                                val activity = imageView.context as? Activity
                                // Loads are skipped while the hosting activity is finishing or
                                // destroyed, because Glide refuses to start a load for a destroyed
                                // activity; a non-Activity context always proceeds.
                                if (activity == null || !activity.isFinishing && !activity.isDestroyed) {
                                    val file = pair.first
                                    val tint = pair.second
                                    if (tint != null) {
                                        // The tint is a color resource id, resolved once here and
                                        // captured by the mutator below.
                                        val color = ContextCompat.getColor(imageView.context, tint)
                                        // The runnable paints the banner background the main red
                                        // color, and the mutator tints the loaded drawable; both
                                        // are handed to ReadyListener for this request.
                                        val placeholder = FileHandleRunnableModel(file, Runnable {
                                            val g = weakRef.get()
                                            g?.setBackgroundColor(ContextCompat.getColor(g.context, R.color.color_main_red))
                                        }, object: ReadyListener.Mutator {
                                            override fun onResourceReady(resource: Drawable) {
                                                DrawableCompatTint.setTint(resource, color)
                                            }
                                        })
                                        // Any earlier request on this view is cleared before the
                                        // new one starts, so a slower earlier load cannot land
                                        // after the current one.
                                        Glide.with(imageView.context)
                                                .run{ this.clear(imageView); this }
                                                .load(file)
                                                .listener(ReadyListener(placeholder.runnable, placeholder.mutator))
                                                .apply(RequestOptions.centerCropTransform().apply(RequestOptions.placeholderOf(imageView.drawable)))
                                                .into(imageView)
                                    } else {
                                        // Same load as above, but without the listener, so neither
                                        // the tint nor the red background is applied.
                                        Glide.with(imageView.context)
                                                .run{ this.clear(imageView); this }
                                                .load(file)
                                                .apply(RequestOptions.centerCropTransform().apply(RequestOptions.placeholderOf(imageView.drawable)))
                                                .into(imageView)
                                    }
                                }
                        })
                    }
                    // Sizes the banner to its aspect ratio, using the height cached on the model
                    // when one is present.
                    trackBannerParams(model, view)
                }
            }
            // Category line from list title and run count, e.g. "Season 1" and 3 runs gives
            // "Season 1  ∙  3 runs", 1 run alone gives "1 run", and an empty title with 0 runs
            // gives "", which hides the view.
            viewHolder.categoryView?.let {
                val weakRef = WeakReference(it)
                d.add(Flowable.combineLatest(model.missionListTitle,
                        model.numberOfRuns,
                        BiFunction<String, Int, String> { title, runs ->
                            val runString = if (runs == 1) "$runs run" else if (runs > 0) "$runs runs" else null
                            val finalString = if (!title.isEmpty() && !runString.isNullOrEmpty()) "$title  \u2219  $runString" else if (title.isEmpty()) runString ?: "" else title

                            finalString }).subscribe {
                    title ->
                    weakRef.get()?.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
                    weakRef.get()?.text = title
                })
            }
            // Unlike the views above, the description view is captured strongly by this
            // subscription.
            viewHolder.descriptionView?.let { descriptionView ->
                d.add(model.description.subscribe { description ->
                    if (description.isNullOrBlank()) {
                        // A null or blank description hides the view rather than showing empty
                        // text.
                        descriptionView.visibility = View.GONE
                    }
                    else {
                        descriptionView.visibility = View.VISIBLE
                        descriptionView.text = description
                    }
                })
            }
            // The tagline is optional and is bound only when both the stream and its view exist.
            val taglineFlow = model.tagline
            if (taglineFlow != null) {
                viewHolder.taglineView?.let {
                    TextViewProperties.bindTextProperty(it, taglineFlow)?.let { disposable -> d.add(disposable) }
                }
            }
            if (DLOG) {
                Log.d(TAG, "decision observable null? ${decisionObs == null}")
            }
            // Decisions appear only when a decision source is passed, the container exists, and
            // the model is a MissionScreenModel, the type that carries the decision list.
            if (decisionObs != null && viewHolder.decisionContainerView != null && model is MissionScreenModel) {
                // The container is held weakly by the observer; each firing receives the container
                // paired with the current decision list, and the returned handle is disposed
                // through d below.
                val container = decisionObs.let { model.decisions.addWeakObserverImmediate(viewHolder.decisionContainerView as ViewGroup) {
                        if (DLOG) {
                            Log.d(TAG, "decision list observer fired")
                        }
                        val containerPair = it as Pair<ViewGroup, List<StoryDecision>>
                        val container = containerPair.first
                        val decs = containerPair.second
                        // A null container means there is no view left to fill, so the update is
                        // dropped.
                        if (container == null) {
                            return@addWeakObserverImmediate
                        }
                        // Every firing rebuilds the list from scratch, so the old rows are removed
                        // first.
                        container?.removeAllViews()
                        if (decs == null || decs.isEmpty()) {
                            container?.visibility = View.GONE
                        } else {
                            container?.visibility = View.VISIBLE
                            val inflater = LayoutInflater.from((viewHolder.decisionContainerView as ViewGroup)?.context)
                            // The heading is attached directly, so it always comes before the
                            // decision rows.
                            inflater.inflate(R.layout.zr7_mission_decision_title_view, container, true)
                            val lastDec = decs.lastIndex
                            for ((index, decision) in decs.withIndex()) {
                                // Rows are inflated detached and added only after their text and
                                // listeners are set.
                                val v = inflater.inflate(R.layout.zr7_mission_decision_item, container, false)
                                val itemViewHolder = MissionDecisionViewHolder(v)
                                val id = decision.identifier
                                itemViewHolder.titleView?.text = decision.title
                                itemViewHolder.captionView?.text = decision.summary
                                // The tag holds the decision id and is compared against the
                                // selected value, so with unique ids at most one button is
                                // checked; e.g. a selected "b" checks only the button tagged "b".
                                itemViewHolder.radioButton?.let {
                                    it.tag = decision.identifier
                                    //click listener updates the underlying observable
                                    it.setOnClickListener {
                                        // Clicking writes the id into the shared source, and every
                                        // button's observer then recomputes its own checked state
                                        // from it.
                                        decisionObs.put(Box(id))
                                    }
                                    //add a weak observer
                                    val disposable = decisionObs.observable.addWeakObserverImmediate(it) {
                                        val buttonPair = it as Pair<CompoundButton, Box<String>>
                                        val button = buttonPair.first
                                        val box = buttonPair.second
                                        if (button != null) {
                                            if (box.valueNotNull()) {
                                                //boxed string must match the buttons tag for the button to be checked
                                                button.isChecked = button.tag == box.value
                                            }
                                            else {
                                                //when the observable is null, nothing should be checked
                                                button.isChecked = false
                                            }
                                        }
                                    }
                                    //add inner observer to disposables
                                    d.add(object: Disposable {
                                        // Wraps the button observer handle so that disposing d
                                        // also disposes it; the flag only records that dispose has
                                        // run.
                                        private var isDisposed = false
                                        override fun isDisposed() = isDisposed
                                        override fun dispose() {
                                            disposable.dispose()
                                            isDisposed = true
                                        }
                                    })
                                }
                                // Tapping anywhere on the row selects the decision, just as the
                                // radio button does.
                                v.setOnClickListener {
                                    decisionObs.put(Box(id))
                                }
                                container?.addView(v)
                                // Dividers go only between rows: with 3 decisions lastDec is 2, so
                                // dividers follow indexes 0 and 1, giving 2 dividers.
                                if (index < lastDec) {
                                    inflater.inflate(R.layout.zr7_divider_view, container, true)
                                }
                            }
                        }
                } }
                // Adapts the decision-list observer handle so that it is disposed together with
                // the other subscriptions in d.
                d.add(object: Disposable {
                    private var isDisposed = false
                    override fun isDisposed() = isDisposed
                    override fun dispose() {
                        container.dispose()
                        isDisposed = true
                    }
                })
            }
            return d
        }
        /**
         * Applies a cached banner height when one is known; otherwise waits for the first layout
         * pass, derives the height from the measured width, and stores it on the model for later
         * binds.
         */
        private fun trackBannerParams(model: MissionHeaderModel, view: ImageView) {
            val cachedHeight = model.cachedBannerHeight
            if (DLOG) {
                Log.d(TAG, "trackBannerParams: cached height ${cachedHeight!!}")
            }
            //use cached height
            if (cachedHeight != null && cachedHeight >= 0) {
                val params = view.layoutParams
                val currentHeight = params.height
                model.cachedBannerHeight?.let {
                    // Returning early avoids reassigning layoutParams, which would request another
                    // layout pass even though the height is already correct.
                    if (currentHeight == it) {
                        if (DLOG) Log.d(TAG, "no height change needed; height ${params.height}")
                        return
                    }
                }
                if (DLOG) Log.d(TAG, "updating height from cached params ${model.cachedBannerHeight!!}")
                params.height = model.cachedBannerHeight!!
                view.layoutParams = params
            }
            else { //observe height for correct aspect ratio
                if (DLOG) Log.d(TAG, "setting view tree observer to update image view params")
                view.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first so that it runs only once, not on
                        // every later layout pass.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val params = view.layoutParams
                        // Height is width divided by the ratio, e.g. a width of 1080 gives
                        // round(624.375) = 624; a width of 0 gives 0, which is then cached and
                        // reused, since 0 passes the >= 0 check.
                        params.height = Math.round(view.width / sBannerRatio)
                        if (DLOG) {
                            Log.d(TAG, "updating params on layout listener")
                            Log.d(TAG, "width: ${view.width} ratio: $sBannerRatio final height: ${params.height}")
                        }
                        view.layoutParams = params
                        // Caching on the model lets the next bind of the same model set the height
                        // directly, without a layout listener.
                        model.cachedBannerHeight = params.height
                    }
                })
            }
        }
    }
}
