/*
 * Holds one exercise and draws its cover by passing it to ExerciseCover, together with the
 * caller's modifier, content scale, composer and change flags, unchanged.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import com.dalralix.gumyocho.models.content.NcsExercise

internal class ExerciseCoverLambda(private val exercise: NcsExercise) : Function4<Modifier, ContentScale, Composer, Int, Unit> { override fun invoke(modifier: Modifier, contentScale: ContentScale, composer: Composer, changed: Int): Unit { ExerciseCover(exercise, modifier, contentScale, composer, changed) } }
