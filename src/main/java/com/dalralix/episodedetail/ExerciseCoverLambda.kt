package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.dalralix.gumyocho.models.content.NcsExercise

/**
 * Like ExerciseImageLambda, but routes the same captured exercise to ExerciseCover instead.
 */
internal class ExerciseCoverLambda(private val exercise: NcsExercise) : Function4<Modifier, ContentScale, Composer, Int, Unit> { override fun invoke(arg0: Modifier, arg1: ContentScale, arg2: Composer, arg3: Int): Unit { ExerciseCover(exercise, arg0, arg1, arg2, arg3) } }
