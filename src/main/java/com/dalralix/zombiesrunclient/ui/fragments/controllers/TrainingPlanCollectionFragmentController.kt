/*
 * Builds the screen that lists training plans, with an optional banner image at the top and a
 * single list below it. The list has a fixed header row followed by the model's stream of plans,
 * filtered down to those whose prerequisites the player meets. Both adapters are combined in one
 * sectioned adapter, which also handles item clicks. Picking a plan opens a detail controller for
 * that plan. Each plan row has a progress indicator that follows the training manager's active
 * plan identifier.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.TrainingPlanCollectionModel

import io.reactivex.Flowable

/*
 * A fragment controller for displaying available training plans.
 */
class TrainingPlanCollectionFragmentController(environment: Environment, screenModel: TrainingPlanCollectionModel) : FragmentController(environment, "missionList", screenModel.title) {

    /**
     * Kept as a field so that loadContent can read the banner handle and the plan stream later.
     */
    val screenModel: TrainingPlanCollectionModel = screenModel

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_training_plans)
    }

    override fun getFragment(): DelegatedFragment {
        var fragment = super.getFragment()
        // The fragment comes from the superclass. Overlay toolbar mode is set on it before it is
        // returned.
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
        return fragment
    }

    protected override fun getRootLayoutId(): Int {
        return R.layout.zr7_mission_category_list_single
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val bannerFader = view.findViewById<ImageView>(R.id.mission_list_banner_fader)
        val listView = view.findViewById<ListView>(R.id.list)

        // The order in which adapters are added sets the order of the sections: the header first,
        // then the plans.
        val adapters = ArrayList<ListAdapter>(2)

        // The banner is only loaded when a handle exists. Otherwise the banner view is left
        // unchanged.
        screenModel.bannerHandle?.let {
            var options = RequestOptions.centerCropTransform()
            // When a cache key exists, it becomes the Glide signature, so a different key loads a
            // fresh image instead of a cached one.
            it.cacheKey?.let { key -> options = options.signature(ObjectKey(key)) }

            val requestManager = Glide.with(view.context)
            // Clearing first cancels any earlier request that targets the same view.
            requestManager.clear(bannerFader)
            requestManager.load(it).apply(options).into(bannerFader)
        }

        // Only plans whose prerequisites the player meets are listed
        var availablePlans: Flowable<List<TrainingPlan>> = screenModel.trainingPlans.map { plans ->
            val filteredPlans = ArrayList<TrainingPlan>()
            for (plan in plans) {
                // The filter runs again on every emission of trainingPlans, so the list shows the
                // prerequisite state at the time of each emission.
                if (environment.playerManager.prerequisitesEvaluator.isSatisfied(plan.prerequisites)) {
                    filteredPlans.add(plan)
                }
            }

            filteredPlans
        }

        // The header row ignores its data (Void) and only sets a fixed description string.
        adapters.add(LayoutSingleRowAdapter(context, R.layout.zr7_list_item_section_header, ViewDataBinder<Void> { root, _ ->
            val title = root.findViewById<TextView>(R.id.list_header_title)
            title?.setText(R.string.training_plan_list_description)
        }))

        val adapter = LayoutRowAdapter(context, availablePlans, R.layout.zr7_16x9_image_title_details_item, ViewDataBinder { root, item ->
            val title = root.findViewById<View>(R.id.row_title) as TextView
            title.text = item.title

            val image = root.findViewById<ImageView>(R.id.row_fader_icon)
            val progressIndicator = root.findViewById<View>(R.id.row_progress_indicator)

            val detail = root.findViewById<View>(R.id.row_caption) as TextView
            detail.text = item.teaser

            // The placeholder is shown while the banner loads.
            var options = RequestOptions.centerCropTransform().apply(RequestOptions.placeholderOf(R.drawable.mission_list_placeholder))
            item.bannerHandle?.let {
                it.cacheKey?.let { key -> options = options.signature(ObjectKey(key)) }

                val requestManager = Glide.with(root.context)
                requestManager.clear(image)
                requestManager.load(it).apply(options).into(image)
            } ?: run {
                // Reused row views can still have a pending request for another item's banner.
                // Clearing it here stops that image from replacing the placeholder.
                Glide.with(root.context).clear(image)
                image.setImageResource(R.drawable.mission_list_placeholder)
            }

            val trainingManager = environment.trainingManager
            // A null active identifier leaves isActive false. For example, if the active id is "a"
            // and this row's id is "b", the indicator is GONE. It is VISIBLE only when the two ids
            // are equal.
            ViewProperties.bindVisibilityProperty(progressIndicator, trainingManager.activePlanIdentifier.map {
                var isActive = false
                it.value?.let { key -> isActive = (key == item.identifier) }

                return@map if (isActive) View.VISIBLE else View.GONE
            })
        })

        adapter.setSelectionListener(ItemSelectionHandler<TrainingPlan> { plan ->
            environment.goToFragment(TrainingPlanFragmentController(environment, plan), false)
        })

        adapters.add(adapter)

        val sectionedAdapter = SectionedListAdapter(adapters)
        listView.adapter = sectionedAdapter
        // The sectioned adapter that holds both sections is also the list's click listener.
        listView.onItemClickListener = sectionedAdapter
    }
}
