/*
 * Renders a fixed sample training plan inside a Material Scaffold, using hard-coded data except
 * for one localized string. scaffoldLambda passes contentLambda to Scaffold as its content.
 * Scaffold calls it with padding values. contentLambda then builds three week plans, wraps them in
 * a TrainingPlanViewState whose carousel image comes from carouselLambda, and hands that state to
 * ZrxTheme.TrainingPlanView. The three internal getters expose the private lambdas read-only. No
 * mutable state is held anywhere in the object.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.selbevo.uitheme.R

object ComposableSingletonsTrainingPlanUI {
    /**
     * Draws the single drawable carousel_1 with whatever modifier and content scale the caller
     * supplies. The null contentDescription marks the image as decorative, so accessibility
     * services skip it.
     */
    private val carouselLambda: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.carousel_1),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        }
    /**
     * Rebuilds every list on each composition. Week 1 has one workout in each of NOT_ATTACHED,
     * COMPLETE and INCOMPLETE, so all three states appear on screen. Weeks 2 and 3 are entirely
     * NOT_ATTACHED. Titles repeat in every week, but ids run 1 to 9 without repeats. For example,
     * week 1's "Workout 1" is id 1 and week 2's "Workout 1" is id 4. Only the start action text
     * goes through stringResource, which needs composition, so it has to be read inside this
     * composable lambda. The positional arguments after startActionText are no-op lambdas and
     * fixed booleans. The paddingValues from Scaffold are applied as padding to the plan view.
     */
    private val contentLambda: @Composable (paddingValues: PaddingValues) -> Unit = { paddingValues ->
        val week1Workouts = listOf(
            TrainingWorkoutViewState(
                id = "1",
                title = "Workout 1",
                description = "Workout 1 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.NOT_ATTACHED,
                attachRunText = "Attach Run",
            ),
            TrainingWorkoutViewState(
                id = "2",
                title = "Workout 2",
                description = "Workout 2 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.COMPLETE,
                attachRunText = "Attach Run",
            ),
            TrainingWorkoutViewState(
                id = "3",
                title = "Workout 3",
                description = "Workout 3 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.INCOMPLETE,
                attachRunText = "Attach Run",
            ),
        )
        val week2Workouts = listOf(
            TrainingWorkoutViewState(
                id = "4",
                title = "Workout 1",
                description = "Workout 1 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.NOT_ATTACHED,
                attachRunText = "Attach Run",
            ),
            TrainingWorkoutViewState(
                id = "5",
                title = "Workout 2",
                description = "Workout 2 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.NOT_ATTACHED,
                attachRunText = "Attach Run",
            ),
            TrainingWorkoutViewState(
                id = "6",
                title = "Workout 3",
                description = "Workout 3 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.NOT_ATTACHED,
                attachRunText = "Attach Run",
            ),
        )
        val week3Workouts = listOf(
            TrainingWorkoutViewState(
                id = "7",
                title = "Workout 1",
                description = "Workout 1 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.NOT_ATTACHED,
                attachRunText = "Attach Run",
            ),
            TrainingWorkoutViewState(
                id = "8",
                title = "Workout 2",
                description = "Workout 2 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.NOT_ATTACHED,
                attachRunText = "Attach Run",
            ),
            TrainingWorkoutViewState(
                id = "9",
                title = "Workout 3",
                description = "Workout 3 Description",
                duration = "30 mins",
                imageUrl = "Image",
                state = TrainingWorkoutState.NOT_ATTACHED,
                attachRunText = "Attach Run",
            ),
        )
        val weekPlans = listOf(
            WeekPlanViewState(
                title = "Week 1",
                workouts = week1Workouts,
            ),
            WeekPlanViewState(
                title = "Week 2",
                workouts = week2Workouts,
            ),
            WeekPlanViewState(
                title = "Week 3",
                workouts = week3Workouts,
            ),
        )
        val trainingPlanStartAction = stringResource(R.string.trainingPlans_enrolAction)
        val trainingPlanViewState = TrainingPlanViewState(
            carouselImageBuilder = carouselLambda,
            title = "Training Plan Title",
            description = "Training Plan Description",
            weekPlanList = weekPlans,
            startActionText = trainingPlanStartAction,
            {},
            {},
            {},
            true,
            false,
            {},
            {},
            {},
            {},
            false,
        )
        ZrxTheme.TrainingPlanView(
            viewState = trainingPlanViewState,
            onClick = {},
            modifier = Modifier.padding(paddingValues)
        )
    }

    /**
     * Passes contentLambda straight through as the Scaffold content slot. Scaffold then invokes it
     * with the padding its slots need.
     */
    private val scaffoldLambda: @Composable () -> Unit = { Scaffold(content = contentLambda) }

    /**
     * Returns the same stored scaffoldLambda instance on every read rather than creating a new
     * lambda.
     */
    internal val lambda_1641344759: @Composable () -> Unit
        get() = scaffoldLambda

    /**
     * Returns the stored carouselLambda, the same instance that contentLambda places in the view
     * state.
     */
    internal val lambda_1166543918: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit
        get() = carouselLambda

    /**
     * Returns the stored contentLambda, the same instance the Scaffold in scaffoldLambda receives.
     */
    internal val lambda_1899640331: @Composable (paddingValues: PaddingValues) -> Unit
        get() = contentLambda
}
