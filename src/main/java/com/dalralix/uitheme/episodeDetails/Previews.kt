package com.dalralix.uitheme.episodeDetails

import com.dalralix.uitheme.UiModePreview

/** The episode screens' previews, in each of the theme's modes. */
@UiModePreview
annotation class DalralixMultiThemePreviews
