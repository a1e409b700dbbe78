package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.selbevo.uitheme.R

@Suppress("ObjectPropertyName", "FunctionName", "unused")
internal object `ComposableSingletons$ActivitiesKt` {
    private val `lambda$-1920642683`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.expandable_item_header),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$1733238470`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_2),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$1092152327`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_3),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$451066184`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_4),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-190019959`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_5),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-831106102`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_6),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-1472192245`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_7),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$1918317883`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_1),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-1861128964`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_2),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-1345608515`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_3),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-830088066`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_4),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-314567617`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_5),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$200952832`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_6),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$716473281`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_7),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-628973759`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.blue_flower),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$452834528`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.blue_flower),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-833480044`: @Composable () -> Unit = {
        ZrxTheme.NumberedList(
            mockItemsDataSource = activityHorizontalRectangleMockData,
            isSquareList = false,
            isItemRectangleHorizontal = true,
        )
    }
    private val `lambda$-1844982760`: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.TitleSection(
            title = "Activity List",
            modifier = Modifier.padding(it),
            `lambda$-833480044`,
        )
    }
    private val `lambda$-1392631846`: @Composable () -> Unit = {
        Scaffold(content = `lambda$-1844982760`)
    }
    private val `lambda$1006466498`: @Composable () -> Unit = {
        ZrxTheme.NumberedList(
            mockItemsDataSource = activityVerticalRectangleMockData,
            isSquareList = true,
            isItemRectangleHorizontal = false,
        )
    }
    private val `lambda$2109323334`: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.TitleSection(
            title = "Activity List",
            modifier = Modifier.padding(it),
            `lambda$1006466498`,
        )
    }
    private val `lambda$1314264200`: @Composable () -> Unit = {
        Scaffold(content = `lambda$2109323334`)
    }
    private val `lambda$848111132`: @Composable () -> Unit = {
        ZrxTheme.NumberedList(
            mockItemsDataSource = activitySquareMockData,
            isItemRectangleHorizontal = true,
            isSquareList = false,
        )
    }
    private val `lambda$123817496`: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.TitleSection(
            title = "Activity List",
            modifier = Modifier.padding(it),
            `lambda$848111132`,
        )
    }
    private val `lambda$1252263702`: @Composable () -> Unit = {
        Scaffold(content = `lambda$123817496`)
    }
    private val `lambda$247190984`: @Composable () -> Unit = {
        ZrxTheme.NumberedListTab(
            initialSelectedIndex = 1,
            items = mockedNumberedListTabItem,
        )
    }
    private val `lambda$731176012`: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.TitleSection(
            title = "Activity List",
            modifier = Modifier.padding(it),
            `lambda$247190984`,
        )
    }
    private val `lambda$1563073166`: @Composable () -> Unit = {
        Scaffold(content = `lambda$731176012`)
    }
    private val `lambda$-581955876`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_marvel_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-1515310213`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_na_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$1846302746`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_zr_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$912948409`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_marvel_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    private val `lambda$-20405928`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_zr_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    // Zero-sized, transparent indicator so no tab is highlighted
    private val `lambda$2126847682`: @Composable ((List<TabPosition>) -> Unit) =
        {
            TabRowDefaults.Indicator(
                modifier = Modifier.width(0.dp).height(0.dp),
                color = Color.Transparent,
            )
        }
    private val `lambda$-295035327`: @Composable (() -> Unit) =
        { TabRowDefaults.Divider(thickness = 0.dp, color = Color.Transparent) }
    private val `lambda$-904936888`: @Composable ((PaddingValues) -> Unit) =
        {
            ZrxTheme.NumberedListTab(
                modifier = Modifier.padding(it),
                initialSelectedIndex = 2,
                items = mockedNumberedListTabItem,
            )
        }
    private val `lambda$-719265142`: @Composable (() -> Unit) =
        { Scaffold(content = `lambda$-904936888`) }
    private val `lambda$782532865`: @Composable ((PaddingValues) -> Unit) =
        {
            ZrxTheme.FixedNumberedList(
                modifier = Modifier.padding(it),
                mockItemsDataSource = activityHorizontalRectangleMockData,
                isItemRectangleHorizontal = true,
                isSquareList = false,
                itemSpacing = 8.dp,
            )
        }
    private val `lambda$1371780803`: @Composable (() -> Unit) =
        { Scaffold(content = `lambda$782532865`) }

    val `lambda$-1920642683$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-1920642683`

    val `lambda$1733238470$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$1733238470`

    val `lambda$1092152327$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$1092152327`

    val `lambda$451066184$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$451066184`

    val `lambda$-190019959$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-190019959`

    val `lambda$-831106102$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-831106102`

    val `lambda$-1472192245$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-1472192245`

    val `lambda$1918317883$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$1918317883`

    val `lambda$-1861128964$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-1861128964`

    val `lambda$-1345608515$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-1345608515`

    val `lambda$-830088066$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-830088066`

    val `lambda$-314567617$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-314567617`

    val `lambda$200952832$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$200952832`

    val `lambda$716473281$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$716473281`

    val `lambda$-628973759$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-628973759`

    val `lambda$452834528$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$452834528`

    val `lambda$-833480044$uitheme_release`: @Composable () -> Unit
        get() = `lambda$-833480044`

    val `lambda$-1844982760$uitheme_release`: @Composable (PaddingValues) -> Unit
        get() = `lambda$-1844982760`

    val `lambda$-1392631846$uitheme_release`: @Composable () -> Unit
        get() = `lambda$-1392631846`

    val `lambda$1006466498$uitheme_release`: @Composable () -> Unit
        get() = `lambda$1006466498`

    val `lambda$2109323334$uitheme_release`: @Composable (PaddingValues) -> Unit
        get() = `lambda$2109323334`

    val `lambda$1314264200$uitheme_release`: @Composable () -> Unit
        get() = `lambda$1314264200`

    val `lambda$848111132$uitheme_release`: @Composable () -> Unit
        get() = `lambda$848111132`

    val `lambda$123817496$uitheme_release`: @Composable (PaddingValues) -> Unit
        get() = `lambda$123817496`

    val `lambda$1252263702$uitheme_release`: @Composable () -> Unit
        get() = `lambda$1252263702`

    val `lambda$247190984$uitheme_release`: @Composable () -> Unit
        get() = `lambda$247190984`

    val `lambda$731176012$uitheme_release`: @Composable (PaddingValues) -> Unit
        get() = `lambda$731176012`

    val `lambda$1563073166$uitheme_release`: @Composable () -> Unit
        get() = `lambda$1563073166`

    val `lambda$-581955876$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-581955876`

    val `lambda$-1515310213$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-1515310213`

    val `lambda$1846302746$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$1846302746`

    val `lambda$912948409$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$912948409`

    val `lambda$-20405928$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-20405928`

    val `lambda$2126847682$uitheme_release`: @Composable ((List<TabPosition>) -> Unit)
        get() = `lambda$2126847682`

    val `lambda$-295035327$uitheme_release`: @Composable (() -> Unit)
        get() = `lambda$-295035327`

    val `lambda$-904936888$uitheme_release`: @Composable ((PaddingValues) -> Unit)
        get() = `lambda$-904936888`

    val `lambda$-719265142$uitheme_release`: @Composable (() -> Unit)
        get() = `lambda$-719265142`

    val `lambda$782532865$uitheme_release`: @Composable ((PaddingValues) -> Unit)
        get() = `lambda$782532865`

    val `lambda$1371780803$uitheme_release`: @Composable (() -> Unit)
        get() = `lambda$1371780803`
}
