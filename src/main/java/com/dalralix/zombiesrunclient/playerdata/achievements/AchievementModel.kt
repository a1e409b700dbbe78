/*
 * Builds a codex entry model from one achievement evaluation snapshot. The init block reads the
 * name, captions, display state and progress once. A later state change therefore needs a new
 * model. Background, content and action are fixed. Icon and preview icon expose the same bitmap
 * when an icon handle exists.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexEntryModel

import io.reactivex.Flowable

class AchievementModel(achievementEvaluation: AchievementEvaluation) : CodexEntryModel {

    override val title: String
    val preCompletionCaption: String?
    val postCompletionCaption: String?
    val displayState: AchievementState.State
    /**
     * Taken from the state's fractionCompleted. It is read once and never updated.
     */
    val progress: Double

    override val backgroundColorResource: Int = R.color.background_transparent
    override val content: String? = null
    override val action: Nothing? = null

    private val mIcon: BitmapResource?

    init {

        val achievement = achievementEvaluation.achievement
        title = achievement.name
        preCompletionCaption = achievement.preCompletionCaption
        postCompletionCaption = achievement.postCompletionCaption
        val evaluationState = achievementEvaluation.achievementState
        displayState = evaluationState.state
        progress = evaluationState.fractionCompleted
        // The bitmap is wrapped once here and shared by both icon getters.
        mIcon = if (achievement.iconHandle != null) BitmapResource(achievement.iconHandle) else null
    }

    /**
     * Returns null, not an empty Flowable, when there is no icon handle.
     */
    override val icon: Flowable<BitmapResource>?
        get() = if (mIcon != null) Flowable.just(mIcon) else null

    override val previewIcon: Flowable<BitmapResource>?
        get() = if (mIcon != null) Flowable.just(mIcon) else null
}
