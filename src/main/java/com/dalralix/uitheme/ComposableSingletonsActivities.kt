/*
 * Holds one reusable instance of each composable lambda used by the activity-list UI. These are
 * image slots that draw a single drawable, and preview trees that nest a list inside a titled
 * section inside a Scaffold. Each lambda is stored in a private val and created once, when the
 * object is first accessed, and a matching public getter hands back that same instance. Image
 * slots take a Modifier and a ContentScale, so the caller decides size and cropping. The preview
 * trees pass Scaffold's inner PaddingValues down to the ZrxTheme components through
 * Modifier.padding. Every property is a val, so the object holds no mutable state.
 */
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

/**
 * Being internal, the object and its getters are visible only inside this module. The suppressions
 * silence the naming and unused-symbol inspections that the backticked, dollar-containing names
 * and getter-only access would otherwise raise.
 */
@Suppress("ObjectPropertyName", "FunctionName", "unused")
internal object `ComposableSingletons$ActivitiesKt` {
    /**
     * Image slot for the expandable item header. The caller supplies the modifier and
     * ContentScale, so one painter can be cropped with Crop in one place and letterboxed with Fit
     * in another. Because contentDescription is null, accessibility services treat the image as
     * decorative and announce nothing.
     */
    private val expandableItemHeaderImage: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.expandable_item_header),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    /**
     * Starts a run of six slots, one each for activity_rectangle_2 through activity_rectangle_7 in
     * declaration order. Each has the header slot's shape and differs only in the drawable
     * resource.
     */
    private val `lambda$1733238470`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_2),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    /**
     * Second slot of the first run, drawing activity_rectangle_3 with the modifier and scale
     * passed straight through.
     */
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
    /**
     * Fourth slot of the first run, drawing activity_rectangle_5.
     */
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
    /**
     * Last slot of the first run, drawing activity_rectangle_7.
     */
    private val `lambda$-1472192245`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_7),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    /**
     * Starts a second run of seven slots, covering activity_rectangle_1 through
     * activity_rectangle_7. Rectangles 2 to 7 repeat drawables from the first run, but each
     * property is its own lambda instance. Lambdas use identity equality, so two slots that draw
     * the same image still compare as different values.
     */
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
    /**
     * Fifth slot of the second run, drawing activity_rectangle_5.
     */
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
    /**
     * Closes the second run with activity_rectangle_7.
     */
    private val `lambda$716473281`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.activity_rectangle_7),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    /**
     * Slot for blue_flower. The property after it draws the same drawable through a separate
     * instance, so the two are not equal to each other.
     */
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
    /**
     * Horizontal variant of the activity list. It uses the horizontal rectangle mock data with
     * isSquareList false and isItemRectangleHorizontal true. How those flags change the layout is
     * decided inside ZrxTheme.NumberedList.
     */
    private val horizontalActivityList: @Composable () -> Unit = {
        ZrxTheme.NumberedList(
            mockItemsDataSource = activityHorizontalRectangleMockData,
            isSquareList = false,
            isItemRectangleHorizontal = true,
        )
    }
    /**
     * Wraps the list under the title "Activity List" and passes it as the third, positional
     * argument to TitleSection. The PaddingValues argument is the inner padding that Scaffold
     * gives its content. Applying it through Modifier.padding keeps the section clear of any space
     * the Scaffold reserves for bars.
     */
    private val horizontalActivityListSection: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.TitleSection(
            title = "Activity List",
            modifier = Modifier.padding(it),
            horizontalActivityList,
        )
    }
    /**
     * Top of the horizontal preview tree. Scaffold calls the section with its inner padding, the
     * section calls TitleSection, and TitleSection receives the list lambda to place. Only content
     * is set here, so there are no bars and the padding is zero.
     */
    private val horizontalActivityListPreview: @Composable () -> Unit = {
        Scaffold(content = horizontalActivityListSection)
    }
    /**
     * Vertical variant, with both flags reversed from the horizontal list: isSquareList true and
     * isItemRectangleHorizontal false. It draws from the vertical rectangle mock data.
     */
    private val verticalActivityList: @Composable () -> Unit = {
        ZrxTheme.NumberedList(
            mockItemsDataSource = activityVerticalRectangleMockData,
            isSquareList = true,
            isItemRectangleHorizontal = false,
        )
    }
    /**
     * Handles title and padding the same way as the horizontal section; only the wrapped list
     * differs.
     */
    private val verticalActivityListSection: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.TitleSection(
            title = "Activity List",
            modifier = Modifier.padding(it),
            verticalActivityList,
        )
    }
    /**
     * Entry point of the vertical preview tree, built like the horizontal one.
     */
    private val verticalActivityListPreview: @Composable () -> Unit = {
        Scaffold(content = verticalActivityListSection)
    }
    /**
     * Variant fed by activitySquareMockData. Its flags match the horizontal list exactly
     * (isItemRectangleHorizontal true, isSquareList false), so the data source is the only
     * difference. The arguments are named, so listing them in a different order changes nothing.
     */
    private val squareActivityList: @Composable () -> Unit = {
        ZrxTheme.NumberedList(
            mockItemsDataSource = activitySquareMockData,
            isItemRectangleHorizontal = true,
            isSquareList = false,
        )
    }
    /**
     * Same titled wrapper again, this time around the square-data list.
     */
    private val squareActivityListSection: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.TitleSection(
            title = "Activity List",
            modifier = Modifier.padding(it),
            squareActivityList,
        )
    }
    /**
     * Entry point of the square-data preview tree.
     */
    private val squareActivityListPreview: @Composable () -> Unit = {
        Scaffold(content = squareActivityListSection)
    }
    /**
     * Tab variant over mockedNumberedListTabItem, starting at initialSelectedIndex 1.
     * numberedListTabContent further down uses index 2 with the same items, so the two previews
     * open on different tabs.
     */
    private val titledNumberedListTab: @Composable () -> Unit = {
        ZrxTheme.NumberedListTab(
            initialSelectedIndex = 1,
            items = mockedNumberedListTabItem,
        )
    }
    /**
     * Also titled "Activity List", so all four titled sections share one heading and differ only
     * in their body.
     */
    private val titledNumberedListTabSection: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.TitleSection(
            title = "Activity List",
            modifier = Modifier.padding(it),
            titledNumberedListTab,
        )
    }
    /**
     * Entry point of the titled tab preview tree.
     */
    private val titledNumberedListTabPreview: @Composable () -> Unit = {
        Scaffold(content = titledNumberedListTabSection)
    }
    /**
     * Starts five brand-selection banner slots. Their drawables run in this order: this slot's
     * banner, na, zr, this slot's banner again, then zr again. Each repeat is a separate instance.
     */
    private val `lambda$-581955876`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_marvel_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    /**
     * Slot for brand_selection_na_banner, the only banner drawn by exactly one slot.
     */
    private val naBannerImage: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_na_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    /**
     * First slot for brand_selection_zr_banner; the last banner slot draws it again.
     */
    private val `lambda$1846302746`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_zr_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    /**
     * Repeats the drawable of the first banner slot.
     */
    private val `lambda$912948409`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(R.drawable.brand_selection_marvel_banner),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
            )
        }
    /**
     * Repeats brand_selection_zr_banner as the fifth and last banner slot.
     */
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
    private val hiddenTabIndicator: @Composable ((List<TabPosition>) -> Unit) =
        {
            TabRowDefaults.Indicator(
                modifier = Modifier.width(0.dp).height(0.dp),
                color = Color.Transparent,
            )
        }
    /**
     * Companion to the hidden indicator: a divider with zero thickness and a transparent colour. A
     * tab row given both of these shows neither a selection bar nor a dividing line.
     */
    private val hiddenTabDivider: @Composable (() -> Unit) =
        { TabRowDefaults.Divider(thickness = 0.dp, color = Color.Transparent) }
    /**
     * Untitled tab content. Scaffold's padding goes straight onto NumberedListTab's own modifier
     * instead of passing through TitleSection, so no heading is drawn above the tabs.
     */
    private val numberedListTabContent: @Composable ((PaddingValues) -> Unit) =
        {
            ZrxTheme.NumberedListTab(
                modifier = Modifier.padding(it),
                initialSelectedIndex = 2,
                items = mockedNumberedListTabItem,
            )
        }
    /**
     * Entry point that puts the untitled tab content inside a Scaffold.
     */
    private val numberedListTabPreview: @Composable (() -> Unit) =
        { Scaffold(content = numberedListTabContent) }
    /**
     * Fixed list using the horizontal rectangle data, with the same two flags as
     * horizontalActivityList. It adds itemSpacing of 8.dp between items, a parameter none of the
     * other lists here pass.
     */
    private val fixedNumberedListContent: @Composable ((PaddingValues) -> Unit) =
        {
            ZrxTheme.FixedNumberedList(
                modifier = Modifier.padding(it),
                mockItemsDataSource = activityHorizontalRectangleMockData,
                isItemRectangleHorizontal = true,
                isSquareList = false,
                itemSpacing = 8.dp,
            )
        }
    /**
     * Entry point of the fixed-list preview, wrapping the content above in a Scaffold.
     */
    private val fixedNumberedListPreview: @Composable (() -> Unit) =
        { Scaffold(content = fixedNumberedListContent) }

    /**
     * Public getter for the header slot. It returns the stored instance instead of building a new
     * lambda, so repeated reads give the same object. Compose can then treat an unchanged slot
     * argument as equal across recompositions.
     */
    val `expandableItemHeaderImage$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = expandableItemHeaderImage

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

    /**
     * Getters for the second rectangle run start here. Each returns the private instance of the
     * same name, with the uitheme_release suffix added.
     */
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

    /**
     * Getters for the two blue_flower slots. They return different instances even though both draw
     * the same drawable.
     */
    val `lambda$-628973759$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-628973759`

    val `lambda$452834528$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$452834528`

    /**
     * Getters for the horizontal tree expose every level: the bare list, the padded section and
     * the full Scaffold preview. A caller can embed whichever depth it needs.
     */
    val `horizontalActivityList$uitheme_release`: @Composable () -> Unit
        get() = horizontalActivityList

    val `horizontalActivityListSection$uitheme_release`: @Composable (PaddingValues) -> Unit
        get() = horizontalActivityListSection

    val `horizontalActivityListPreview$uitheme_release`: @Composable () -> Unit
        get() = horizontalActivityListPreview

    val `verticalActivityList$uitheme_release`: @Composable () -> Unit
        get() = verticalActivityList

    val `verticalActivityListSection$uitheme_release`: @Composable (PaddingValues) -> Unit
        get() = verticalActivityListSection

    val `verticalActivityListPreview$uitheme_release`: @Composable () -> Unit
        get() = verticalActivityListPreview

    val `squareActivityList$uitheme_release`: @Composable () -> Unit
        get() = squareActivityList

    val `squareActivityListSection$uitheme_release`: @Composable (PaddingValues) -> Unit
        get() = squareActivityListSection

    val `squareActivityListPreview$uitheme_release`: @Composable () -> Unit
        get() = squareActivityListPreview

    /**
     * Getters for the titled tab tree expose the same three levels as the list trees.
     */
    val `titledNumberedListTab$uitheme_release`: @Composable () -> Unit
        get() = titledNumberedListTab

    val `titledNumberedListTabSection$uitheme_release`: @Composable (PaddingValues) -> Unit
        get() = titledNumberedListTabSection

    val `titledNumberedListTabPreview$uitheme_release`: @Composable () -> Unit
        get() = titledNumberedListTabPreview

    /**
     * Getters for the banner slots follow, returned in the same order the private properties are
     * declared.
     */
    val `lambda$-581955876$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-581955876`

    val `naBannerImage$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = naBannerImage

    val `lambda$1846302746$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$1846302746`

    val `lambda$912948409$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$912948409`

    val `lambda$-20405928$uitheme_release`: @Composable (Modifier, ContentScale) -> Unit
        get() = `lambda$-20405928`

    /**
     * Getter for the zero-sized transparent indicator. Its type takes the list of TabPosition
     * values that a tab row passes to its indicator slot.
     */
    val `hiddenTabIndicator$uitheme_release`: @Composable ((List<TabPosition>) -> Unit)
        get() = hiddenTabIndicator

    /**
     * Getter for the zero-thickness transparent divider, typed to fit a tab row's divider slot.
     */
    val `hiddenTabDivider$uitheme_release`: @Composable (() -> Unit)
        get() = hiddenTabDivider

    /**
     * Getters for the untitled tab content and its Scaffold preview.
     */
    val `numberedListTabContent$uitheme_release`: @Composable ((PaddingValues) -> Unit)
        get() = numberedListTabContent

    val `numberedListTabPreview$uitheme_release`: @Composable (() -> Unit)
        get() = numberedListTabPreview

    /**
     * Getter for the fixed-list content. It still expects Scaffold's PaddingValues, so a caller
     * outside a Scaffold must supply padding itself.
     */
    val `fixedNumberedListContent$uitheme_release`: @Composable ((PaddingValues) -> Unit)
        get() = fixedNumberedListContent

    /**
     * Getter for the fixed-list preview, the last entry point this object exposes.
     */
    val `fixedNumberedListPreview$uitheme_release`: @Composable (() -> Unit)
        get() = fixedNumberedListPreview
}
