package com.dalralix.screen

import androidx.compose.ui.graphics.Color
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.zrxBrown
import com.dalralix.uitheme.zrxDarkCharcoal
import com.selbevo.uitheme.R

/**
 * A widget item identified by [id], with an optional brand icon and a background color
 */
sealed class WidgetItem(
    val id: String,
    val brandIcon: Identifier.NcsAsset?,
    val backgroundColor: Color
) : ScreenItem() {

    /**
     * Widget for [BaseBuilderScreen]. [materials] or [supplies] can be null.
     */
    class Base(
        id: String = ZrxMainDestination.BaseBuilderScreen.destination,
        asset: Identifier.NcsAsset? = null,
        val materials: Int?,
        val supplies: Int?,
        val textType: NcsScreen.ScreenType,
        backgroundColor: Color = Color.Transparent,
        val imageId: Int = R.drawable.base_container
    ) : WidgetItem(
        id,
        asset,
        backgroundColor
    )

    /**
     * Widget for [CodexScreen]. [iconsList] holds the icons shown in the widget.
     */
    class Codex(
        id: String,
        asset: Identifier.NcsAsset? = null,
        val iconsList: List<Identifier.NcsAsset>? = null,
        backgroundColor: Color = Color.zrxDarkCharcoal
    ) : WidgetItem(
        id,
        asset,
        backgroundColor
    )

    /**
     * Widget for [TrophiesScreen]. [iconsList] holds the trophy icons shown in the widget.
     */
    class Trophy(
        id: String = "trophies_graph",
        asset: Identifier.NcsAsset? = null,
        val iconsList: List<TrophyIcon>? = null,
        backgroundColor: Color = Color.zrxBrown
    ) : WidgetItem(
        id,
        asset,
        backgroundColor
    )
}
