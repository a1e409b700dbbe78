/*
 * Holds three composable lambdas for the workout list, each created once with a fixed integer key
 * and reused on every composition: a padded subtitle-style text item for a lazy list, read from
 * the runLogs no-runs string resource, and two decorative images whose modifier and content scale
 * are chosen by the caller.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.selbevo.uitheme.R

// Shared composable lambda instances with fixed keys used by WorkoutListView.
@Suppress("ktlint:standard:class-naming", "UNCHECKED_CAST")
object `ComposableSingletons$WorkoutListViewKt` {
    /**
     * The LazyItemScope receiver is bound to _ and ignored, so the item uses none of the scope's
     * sizing helpers. The uneven padding, 48 dp on top against 16 dp below and 12 dp on each side,
     * pushes the message well down from whatever precedes it in the list.
     */
    internal val noRunsMessage: @Composable LazyItemScope.() -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            212146406,
            false,
        ) @Composable { _: LazyItemScope ->
            Text(
                text = stringResource(R.string.todo_runLogs_noRuns),
                modifier =
                    Modifier.padding(
                        start = 12.dp,
                        top = 48.dp,
                        end = 12.dp,
                        bottom = 16.dp,
                    ),
                style = MaterialTheme.typography.zrxSubtitle,
            )
        } as @Composable LazyItemScope.() -> Unit

    /**
     * Takes the Modifier and ContentScale from the caller, so one instance serves any size or
     * cropping; contentDescription is null, so accessibility services treat the image as
     * decorative.
     */
    internal val activityRectangleImage: @Composable (Modifier, ContentScale) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            1384623112,
            false,
        ) @Composable { modifier: Modifier, contentScale: ContentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_1),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        } as @Composable (Modifier, ContentScale) -> Unit

    /**
     * Same shape as activityRectangleImage but draws the brand selection logo drawable, also with
     * no content description.
     */
    internal val marvelLogoImage: @Composable (Modifier, ContentScale) -> Unit =
        androidx.compose.runtime.internal.composableLambdaInstance(
            -1260207385,
            false,
        ) @Composable { modifier: Modifier,
            contentScale: ContentScale,
            ->
            Image(
                painter =
                    painterResource(
                        R.drawable.brand_selection_marvel_logo,
                    ),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        } as @Composable (Modifier, ContentScale) -> Unit
}
