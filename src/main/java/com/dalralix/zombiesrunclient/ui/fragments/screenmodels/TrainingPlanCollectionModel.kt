/*
 * Holds the display data for one training plan collection shown as a category section. That
 * includes its plans stream and a click action that opens the collection's own screen.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TrainingPlanCollectionFragmentController
import io.reactivex.Flowable

class TrainingPlanCollectionModel(override val title : String,
                                  override val caption : String,
                                  val detailedCaption : String?,
                                  private val associatedColor : Int,
                                  override val icon : FileHandle?,
                                  val bannerHandle : FileHandle?,
                                  val trainingPlans: Flowable<List<TrainingPlan>>,
                                  environment: Environment
) : CategorySectionModel {
    /**
     * The runnable captures the constructor's environment and passes this model itself to the new
     * controller, so the opened screen reads the same title, banner and plans.
     */
    override val onClickRunnable: Runnable = Runnable {
            environment.goToFragment(
                TrainingPlanCollectionFragmentController(
                    environment,
                    this
                ), false
            )
        }

    /**
     * Exposes the private associatedColor given at construction.
     */
    override val backgroundColor: Int
        get() = associatedColor
}
