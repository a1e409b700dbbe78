/*
 * Builds the reactive data behind a mission-categories list screen from the Flowables it is given:
 * a primary category, a filtered list of secondary categories, and a training plan collection
 * entry. Each category model carries a CategorySelectionRunnable. Running it picks a destination
 * from the category's target type and hands a fragment controller to Environment.goToFragment. The
 * airdrop destination first goes through a fine-location permission check in the companion object,
 * which offers the app's settings page when permission is denied. isLoadedObservable starts at
 * false and turns true once a primary category model has been built.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.app.Activity
import android.util.Log
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.utils.permissions.PermissionHelper
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.utils.permissions.PermissionRequestCallbackReceiver
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.content.training_plan.collections.TrainingPlanCollection
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.ui.fragments.controllers.AirdropFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.IntervalTrainingFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionCategorySingleListFragmentController
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor

/**
 * The constructor arguments are only captured by property initializers, so no stream does any work
 * until something subscribes to the exposed Flowables.
 */
class MissionCategoriesListScreenModel(
    activity:Activity,
    environment: Environment,
    missionCategories: Flowable<MissionCategories>,
    trainingPlan: Flowable<TrainingPlanCollection>
){
    /**
     * Runnable stored in each category model; it keeps the activity and environment so a tap can
     * navigate without any further context.
     */
    class CategorySelectionRunnable(
        private val mActivity:Activity,
        private val mEnvironment:Environment,
        private val mCategory: MissionCategory
    ): Runnable
    {
        override fun run() {
            val categoryIdentifier = mCategory.targetType
            val targetLists = mCategory.targetLists
            // LIST opens a list screen, AIRDROP goes through the permission flow, INTERVAL opens
            // the interval training screen, and any other target type is only logged.
            when(categoryIdentifier){
                MissionCategories.MISSION_CATEGORY_IDENTIFIERS.LIST ->
                {
                    // One MissionListScreenModel per target list, kept in the order of
                    // targetLists.
                    var models = ArrayList<MissionListScreenModel>(10)
                    for(list in targetLists)
                    {
                        models.add(
                                MissionListScreenModel.createMissionListScreenModel(
                                        list.listIdentifier, mCategory, mEnvironment))
                    }
                    // The fragment identifier comes from the first list, lowercased, so a first
                    // list "Story" gives "story"; "default" survives only when there are no lists,
                    // and then the early return below fires.
                    var identifier = "default"
                    if(!targetLists.isEmpty())
                    {
                        identifier = targetLists[0].listIdentifier.lowercase()
                    }
                    var controller:FragmentController
                    if(models.isEmpty())
                    {
                        // A category without lists has no list screen to open.
                        Log.e(TAG, "no lists for list type " + categoryIdentifier)
                        return
                    }
                    // Two or more lists get the multi-list controller; exactly one list gets the
                    // single-list controller built from models[0].
                    if(models.size > 1)
                    {
                        controller = MissionCategoryFragmentController(
                                mEnvironment, identifier, models)
                    }
                    else
                    {
                        controller = MissionCategorySingleListFragmentController(
                                mEnvironment, identifier, models[0])
                    }
                    mEnvironment.goToFragment(controller, false)
                }
                MissionCategories.MISSION_CATEGORY_IDENTIFIERS.AIRDROP ->
                {
                    // The airdrop screen is not opened directly here; goToAirdropFragment checks
                    // location permission first.
                    MissionCategoriesListScreenModel.goToAirdropFragment(mActivity, mEnvironment, mCategory)
                }
                MissionCategories.MISSION_CATEGORY_IDENTIFIERS.INTERVAL ->
                {
                    val controller = IntervalTrainingFragmentController(
                            mEnvironment, mCategory)
                    mEnvironment.goToFragment(controller, false)
                }
                else -> {
                    Log.e(TAG, "unsupported list type " + categoryIdentifier)
                }
            }
        }
    }

    /**
     * New subscribers receive false at once; it becomes true the first time the combiner below
     * runs, which is after both the categories and the banner handle have emitted.
     */
    val isLoadedObservable = BehaviorProcessor.createDefault<Boolean>(false)
    private val visibilityEval = environment.accessManager.visibilityEvaluator

    // Banner of mission M-E01 is used as the primary category background
    val primaryBackgoundHandle = environment.contentManager.missionWrappingRepository
            .get5kInclusiveMissionWrappingFlow("M-E01")
            .flatMap {data -> data.details.bannerHandle}
    /**
     * combineLatest emits only after both sources have emitted, then rebuilds the model on each
     * new value from either, creating a fresh PrimaryCategory and runnable every time.
     */
    val primaryCategory = Flowable.combineLatest(missionCategories, primaryBackgoundHandle,
            BiFunction{categories: MissionCategories, backgroundHandle: FileHandle ->
                isLoadedObservable.onNext(true)
                val data = categories.primaryCategoryData
                val item = PrimaryCategory(data)
                // The background is set before the runnable and the model read the item, so both
                // see the same banner handle.
                item.backgroundHandle = backgroundHandle
                val runnable = CategorySelectionRunnable(activity, environment, item)
                PrimaryCategoryModel(
                        item.title,
                        item.caption,
                        item.iconHandle,
                        item.backgroundHandle,
                        runnable)
            }
    )

    /**
     * Three steps: map each categories value to models, filter them against the visibility
     * evaluator, then widen the element type to CategorySectionModel.
     */
    val secondaryCategoryList: Flowable<List<CategorySectionModel>> = missionCategories.map {
            categories: MissionCategories ->
                val categoryList = ArrayList<SecondaryCategoryModel>(10)
                val categories = categories.secondaryCategories
                for(item in categories)
                {
                    val runnable = CategorySelectionRunnable(activity, environment, item)
                    categoryList.add(SecondaryCategoryModel(
                        item.title,
                        item.caption,
                        item.iconHandle,
                        item.associatedColor,
                        item.prerequisites,
                        runnable)
                    )
                }
                return@map categoryList
            }.flatMap{
                list ->
                    // Keep visible categories only, excluding the "new adventures" entry
                    visibilityEval.map {
                        val filteredList = ArrayList<SecondaryCategoryModel>()
                        val sae = it
                        for(item in list)
                        {
                            if(sae.isSatisfied(item.prerequisites))
                            {
                                // The title is compared with the enum's toString, so an item is
                                // dropped only when its title matches that text exactly.
                                if(item.title != MissionCategories.MissionCategoryType.NEW_ADVENTURES.toString())
                                {
                                    filteredList.add(item)
                                }
                            }
                        }
                        return@map filteredList
                    }
            }.map<List<CategorySectionModel>> {
                // Copies into a list of the supertype for the declared Flowable type; the order of
                // the items is kept.
                val categoryList = ArrayList<CategorySectionModel>(10)
                for(item: SecondaryCategoryModel in it)
                {
                    categoryList.add(item)
                }
                return@map categoryList
            }


    /**
     * Each collection emission produces a new model whose plan stream combines one repository flow
     * per plan identifier.
     */
    val trainingPlanEntry = trainingPlan.map {
        trainingPlan: TrainingPlanCollection ->
            val flows = ArrayList<Flowable<TrainingPlan>>(10)
            val planIds = trainingPlan.planIdentifiers
            for(planId: String in planIds)
            {
                flows.add(environment.contentManager.trainingPlanRepository.getTrainingPlanFlow(planId))
            }
            // combineLatest waits until every plan flow has emitted, then emits the plans in
            // planIdentifiers order. With no identifiers the array is empty, and RxJava's
            // combineLatest then completes without emitting.
            val trainingPlanFlow = Flowable.combineLatest(flows.toTypedArray(),
            Function<Array<Any>, List<TrainingPlan>>{input ->
                val newInput = ArrayList<TrainingPlan>(input.size)
                for(value in input)
                {
                    // The combiner receives Array<Any>, so each entry is cast back to
                    // TrainingPlan.
                    newInput.add(value as TrainingPlan)
                }
                return@Function newInput.toList()
            })
            return@map TrainingPlanCollectionModel (
                    trainingPlan.title,
                    trainingPlan.caption ?: "",
                    trainingPlan.detailedCaption,
                    trainingPlan.associatedColor,
                    trainingPlan.iconHandle,
                    trainingPlan.bannerHandle,
                    trainingPlanFlow,
                    environment)
    }

    companion object {
        private const val DLOG = false
        private var TAG = "MissionCategoriesListSM"

        /** From a screen without an activity of its own: the host, which sets the fragments, asks. */
        fun goToAirdropFragment(environment: Environment, category: MissionCategory) =
                goToAirdropFragment(environment.fragmentSetter as Activity, environment, category)

        /**
         * The activity must also implement PermissionReceiverRegister, or the cast below throws
         * ClassCastException. Both the grant path and the final Runnable open
         * AirdropFragmentController with the same category.
         */
        fun goToAirdropFragment(
                activity: Activity,
                environment: Environment,
                category: MissionCategory
        ) {
            PermissionHelper.permissionCheck(activity,
                    activity as PermissionReceiverRegister,
                    object : PermissionRequestCallbackReceiver {
                        override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
                            // The result is handed to PermissionHelper with the denial dialog
                            // strings; the first Runnable opens the airdrop screen, and the second
                            // opens this app's details page in system settings.
                            PermissionHelper.onRequestPermissionsResult(activity,
                                    grantResults,
                                    R.string.permission_title_gps_denied,
                                    R.string.permission_message_gps_denied_airdrop,
                                    R.string.label_settings,
                                    Runnable{
                                        environment.goToFragment(
                                                AirdropFragmentController(environment, category),
                                                false)
                                    },
                                    Runnable {
                                        val intent = android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                                        // The "package" scheme with this app's package name makes
                                        // the settings intent target the app's own details page.
                                        val uri = android.net.Uri.fromParts("package", activity.packageName, null)
                                        intent.data = uri
                                        activity.startActivity(intent)
                                    })
                        }
                    },
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    2,
                    R.string.permission_title_gps_request,
                    R.string.permission_message_gps_request_airdrop,
                    Runnable {
                        environment.goToFragment(
                                AirdropFragmentController(environment, category),
                                false)
                    })
        }
    }
}
