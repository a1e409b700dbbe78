/*
 * Shows a list of exercises as a horizontally swipeable pager that opens on the exercise whose id
 * matches the selected one. The public pager picks the start page and hands each page's item to a
 * private page layout. Each page is an image with its title overlaid on a dark gradient, followed
 * by the description text. A preview and a six-item mocked data list let the pager be rendered
 * without real data.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxEpisodeTitle
import com.dalralix.uitheme.zrxSubtitle
import com.selbevo.uitheme.R

@Composable
fun ZrxTheme.EpisodeDetailExercisePager(
    modifier: Modifier = Modifier,
    idSelected: String,
    exercises: List<ExercisePagerDataItem>,
) {
    // If no item has the selected id, the index is -1 and is raised to page 0. For example, the
    // preview asks for "0" while every mocked id is "", so it opens on the first page.
    val initialIndex = exercises.indexOfFirst { it.id == idSelected }.coerceAtLeast(0)
    // The remembered state uses initialPage only when it is first created, so a later change of
    // idSelected does not move the pager. The page count is read through a lambda from the current
    // list, so an empty list gives zero pages.
    val pagerState = rememberPagerState(
        initialPage = initialIndex,
        pageCount = { exercises.size })
    // Each page receives the same caller modifier, and the page layout reuses it on several of its
    // children.
    HorizontalPager(state = pagerState) { page ->
        ZrxTheme.ExercisePagerItem(
            modifier = modifier,
            item = exercises[page],
        )
    }
}

@Composable
private fun ZrxTheme.ExercisePagerItem(
    modifier: Modifier,
    item: ExercisePagerDataItem,
) {
    // The page takes 60% of the height available to it, with image and text stacked from the top.
    Column(
        modifier = modifier.fillMaxHeight(0.6f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Box stacks its children, so the gradient column that follows is drawn on top of the
        // image and aligned to the image's bottom edge.
        Box(contentAlignment = Alignment.TopStart) {
            // The item's own lambda draws the image; it is asked to fill the width and scale to
            // that width.
            item.imageView(
                modifier.fillMaxWidth(),
                ContentScale.FillWidth,
            )
            // Title overlaid on the bottom of the image over a dark gradient
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            0.0f to Color.Transparent,
                            1f to Color.Black
                        )
                    )
            ) {
                // The title is centred horizontally within the gradient strip and lifted 10 dp off
                // the bottom of the image.
                Text(
                    text = item.title,
                    modifier = modifier
                        .padding(bottom = 10.dp)
                        .align(Alignment.CenterHorizontally),
                    style = MaterialTheme.typography.zrxEpisodeTitle,
                )
            }
        }
        // Converted to dp below, this gives 20 dp on both the start and end sides of the
        // description.
        val padding = 20f
        Text(
            text = item.description,
            modifier = modifier
                .padding(start = padding.dp, end = padding.dp)
                .align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.zrxSubtitle,
        )
    }
}

@Composable
@Preview
fun ExercisePagerPreview() {
    // The preview wraps the pager in the theme so the custom typography styles resolve.
    ZrxTheme.Theme {
        ZrxTheme.EpisodeDetailExercisePager(
            idSelected = "0",
            exercises = mockedExercisePagerData,
        )
    }
}

/**
 * Each Triple holds a drawable id, a title and a description. These are mapped into items whose
 * image lambda draws that drawable with no content description, using the modifier and scale the
 * page passes in. Every item gets the id "".
 */
val mockedExercisePagerData = listOf(
    Triple(
        first = R.drawable.carousel_6,
        second = "Banner Title Here",
        third = """1. Lorem ipsum dolor sit amet, consectetuer adipiscing elit.
2. Aliquam tincidunt mauris eu risus. Vestibulum auctor dapibus neque.
3. Nunc dignissim risus id metus.
4. Cras ornare tristique elit. Vivamus vestibulum ntulla nec ante.
5. Praesent placerat risus quis eros.
6. Fusce pellentesque suscipit nibh."""
    ),
    Triple(
        first = R.drawable.carousel_5,
        second = "Banner Title Here",
        third = """Long description here""",
    ),
    Triple(
        first = R.drawable.carousel_6,
        second = "Banner Title Here",
        third = """1. Lorem ipsum dolor sit amet, consectetuer adipiscing elit.
2. Aliquam tincidunt mauris eu risus. Vestibulum auctor dapibus neque.
3. Nunc dignissim risus id metus.
4. Cras ornare tristique elit. Vivamus vestibulum ntulla nec ante.
5. Praesent placerat risus quis eros.
6. Fusce pellentesque suscipit nibh."""
    ),
    Triple(
        first = R.drawable.carousel_5,
        second = "Banner Title Here",
        third = """Long description here""",
    ),
    Triple(
        first = R.drawable.carousel_6,
        second = "Banner Title Here",
        third = """Long description here""",
    ),
    Triple(
        first = R.drawable.carousel_5,
        second = "Banner Title Here",
        third = """1. Lorem ipsum dolor sit amet, consectetuer adipiscing elit.
2. Aliquam tincidunt mauris eu risus. Vestibulum auctor dapibus neque.
3. Nunc dignissim risus id metus.
4. Cras ornare tristique elit. Vivamus vestibulum ntulla nec ante.
5. Praesent placerat risus quis eros.
6. Fusce pellentesque suscipit nibh."""
    ),
).map { triple ->
    ExercisePagerDataItem(
        id = "",
        imageView = { modifier, contentScale ->
            Image(
                painter = painterResource(id = triple.first),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        },
        title = triple.second,
        description = triple.third,
    )
}
