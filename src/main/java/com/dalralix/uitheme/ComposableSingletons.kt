package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * Each val is created once when the object is first used, so every composition receives the same
 * lambda instance instead of building a new one.
 */
internal object ComposableSingletons {
    val lambda1 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.content_header),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    /**
     * The content description is null, so accessibility services treat this image as decorative
     * and skip it.
     */
    val lambda2 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.icon_thor_hammer),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    val lambda3 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.icon_loki_helmet),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    // Series header followed by the mocked expandable list, scrollable as a whole
    val lambda4 = (@Composable { paddingValues: PaddingValues ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the header gets the scaffold padding. The list below it is not padded, although
            // both scroll together in the one Column.
            SeriesHeader(
                theme = ZrxTheme,
                modifier = Modifier.padding(paddingValues),
                title = "Thor & Loki's 5K Training",
                description = "Heroes aren't born,\u00A0they're trained. Become a runner at the side of Thor and Loki, and save the Nine Worlds while you're at it!\n\nThis expert-designed plan is 8 weeks long with 3 workouts per week, ending in a 5K race.",
                mainBodyDescription = "Written by Example Studio",
                imageCallback = lambda1,
                bottomImagesCallbacks = listOf(
                    lambda2,
                    lambda3
                )
            )
            ExpandableListView(ZrxTheme, getMockedExpandableList())
        }
    })

    /**
     * This screen shows the series header above the full mocked list.
     */
    val lambda5 = (@Composable {
        Scaffold(
            content = lambda4
        )
    })

    val lambda6 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.expandable_item_header),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    /**
     * The cast gives the chip content an explicit no-argument composable type.
     */
    val lambda7 = (@Composable {
        Text(text = "4 eps")
    } as @Composable() (() -> Unit))

    val lambda8 = (@Composable { modifier: Modifier ->
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(imageVector = Icons.Filled.Alarm, contentDescription = null, tint = Color.zrxWhite)
            Text(text = "35 min workouts: 10 min walk, then 10x walk + slow run intervals, ending with a 10 min free-form walk/jog/run")
        }
    })

    /**
     * The two unnamed arguments after the named ones are only accepted because they sit in their
     * own parameter positions, so they must stay fourth and fifth.
     */
    val lambda9 = (@Composable { modifier: Modifier ->
        FixedNumberedList(
            theme = ZrxTheme,
            modifier = modifier,
            data = getActivityHorizontalRectangleMockData(),
            false,
            true
        )
    })

    val lambda10 = (@Composable { modifier: Modifier ->
        ExpandableContent(ZrxTheme) {
            ExpandableView(
                theme = ZrxTheme,
                modifier = modifier,
                title = "Week 1",
                description = "Accompany Runa to Asgard, and train with Thor and Loki \u2013\u00A0just try to stay out of trouble!",
                imageCallback = lambda6,
                chipContent = lambda7,
                byDescription = "Written by Jamie Example",
                chipRowContent = lambda8,
                isExpandable = true,
                expandableContent = lambda9
            )
        }
    })

    val lambda11 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.herobanner_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    val lambda12 = (@Composable {
        Text(text = "4 eps")
    } as @Composable() (() -> Unit))

    val lambda13 = (@Composable { modifier: Modifier ->
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(imageVector = Icons.Filled.Alarm, contentDescription = null, tint = Color.zrxWhite)
            Text(text = "35 min workouts: 10 min walk, then 10x walk + slow run intervals, ending with a 10 min free-form walk/jog/run")
        }
    })

    val lambda14 = (@Composable { modifier: Modifier ->
        FixedNumberedList(
            theme = ZrxTheme,
            modifier = modifier,
            data = getActivityHorizontalRectangleMockData(),
            false,
            true
        )
    })

    /**
     * This is the same as lambda10 except that the item header image is herobanner_1.
     */
    val lambda15 = (@Composable { modifier: Modifier ->
        ExpandableContent(ZrxTheme) {
            ExpandableView(
                theme = ZrxTheme,
                modifier = modifier,
                title = "Week 1",
                description = "Accompany Runa to Asgard, and train with Thor and Loki \u2013\u00A0just try to stay out of trouble!",
                imageCallback = lambda11,
                chipContent = lambda12,
                byDescription = "Written by Jamie Example",
                chipRowContent = lambda13,
                isExpandable = true,
                expandableContent = lambda14
            )
        }
    })

    // Shows the content of the first mocked item inside the scaffold padding
    val lambda16 = (@Composable { padding: PaddingValues ->
        getMockedExpandableList()[0].content(
            Modifier.padding(padding)
        )
    })

    /**
     * This screen shows only the first mocked item's content, without the series header.
     */
    val lambda17 = (@Composable {
        Scaffold(
            content = lambda16
        )
    })
}
