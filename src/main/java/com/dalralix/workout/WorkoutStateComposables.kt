package com.dalralix.workout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.dalralix.uitheme.zrxGraySilver

// Plain silver box shown in place of an image; the content scale is ignored.
internal val silverPlaceholder: @Composable ((Modifier), (ContentScale)) -> Unit = { modifier, _ ->
                Box(
                    modifier = modifier.background(Color.zrxGraySilver)
                )
            }
