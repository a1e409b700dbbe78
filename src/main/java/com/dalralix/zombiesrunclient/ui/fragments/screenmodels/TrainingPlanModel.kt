/*
 * Adapts a training plan to the mission header model by wrapping its title, summary and optional
 * banner in single-value Flowables.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import io.reactivex.Flowable

class TrainingPlanModel(plan : TrainingPlan) : MissionHeaderModel {
    override val title : Flowable<String> = Flowable.just(plan.title)
    /**
     * Tagline, mission list title and duration have no source in a plan and stay null.
     */
    override val tagline: Flowable<String>? = null
    override val missionListTitle: Flowable<String>? = null
    override val description : Flowable<String> = Flowable.just(plan.summary)
    /**
     * The banner stream is null when the plan has no banner handle.
     */
    override val bannerResource: Flowable<FileHandle>? = plan.bannerHandle?.let { Flowable.just(it) }
    override val duration : Flowable<String>? = null
    /**
     * Starts as a stream of 0 and is a var, so a caller can replace it.
     */
    override var numberOfRuns : Flowable<Int> = Flowable.just(0)
    override var cachedBannerHeight: Int? = null
    override val isPlaceHolder = false
    }
