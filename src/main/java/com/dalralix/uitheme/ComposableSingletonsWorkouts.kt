/*
 * Holds ready-made composable lambdas for a workouts screen: five that draw the walking-man
 * drawable, one that renders the theme's workout task list from mocked data, and one that wraps
 * that list in a Material Scaffold, which supplies the padding the list applies.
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
import com.selbevo.uitheme.R

// The given modifier and scale are ignored; the icon always fills its bounds.
val walkingManImage1: @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
    Image(
        painter = painterResource(R.drawable.icon_walking_man),
        contentDescription = "",
        contentScale = ContentScale.FillBounds
    )
}
/**
 * Identical to walkingManImage1, so any of the five can replace another with no visible change.
 */
val walkingManImage2: @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
    Image(
        painter = painterResource(R.drawable.icon_walking_man),
        contentDescription = "",
        contentScale = ContentScale.FillBounds
    )
}
val walkingManImage3: @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
    Image(
        painter = painterResource(R.drawable.icon_walking_man),
        contentDescription = "",
        contentScale = ContentScale.FillBounds
    )
}
val walkingManImage4: @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
    Image(
        painter = painterResource(R.drawable.icon_walking_man),
        contentDescription = "",
        contentScale = ContentScale.FillBounds
    )
}
val walkingManImage5: @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
    Image(
        painter = painterResource(R.drawable.icon_walking_man),
        contentDescription = "",
        contentScale = ContentScale.FillBounds
    )
}
/**
 * The incoming padding becomes the modifier, while both text arguments, the empty callback and the
 * mocked data are fixed, so every call shows the same content.
 */
val workoutTasksPadding: @Composable (PaddingValues) -> Unit = {
    ZrxTheme.WorkoutTasks(
        ZrxTheme,
        Modifier.padding(it),
        "35 min",
        "17 Feb 2022",
        {},
        com.dalralix.uitheme.getMockedWorkoutTaskData()
    )
}
/**
 * Scaffold invokes its content lambda with its inner padding, which is how workoutTasksPadding
 * receives its PaddingValues.
 */
val workoutsScaffold: @Composable () -> Unit = {
    Scaffold(
        content = workoutTasksPadding
    )
}
