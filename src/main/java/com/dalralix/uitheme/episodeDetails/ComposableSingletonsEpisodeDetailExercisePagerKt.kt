/*
 * Builds a preview of the exercise pager inside a modal bottom sheet. scaffoldPreview gives
 * scaffoldContent to a Scaffold, which calls it with its padding. scaffoldContent makes a sheet
 * state that starts expanded and accepts every state change, then lays out the sheet with the
 * pager in front of mainContent. The sheet is black, with 20dp rounded top corners.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxBlack

/**
 * Each composable lambda is held as an object property. It is created once, and every read returns
 * that same instance.
 */
object ComposableSingletonsEpisodeDetailExercisePagerKt {
    // -----------------------
    //       CONTENT
    // -----------------------
    // Content shown behind the bottom sheet
    internal val mainContent: @Composable () -> Unit = {
        Text("RANDOM CONTENT HERE")
    }

    // -----------------------
    //       SCAFFOLD
    // -----------------------
    internal val scaffoldContent: @Composable (PaddingValues) -> Unit = { paddingValues ->
        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Expanded,
            // Every state change is accepted
            confirmValueChange = {
                true
            }
        )

        ModalBottomSheetLayout(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 100.dp)
                        .padding(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 15.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Only the pager inside the sheet gets the Scaffold's padding, so mainContent
                    // gets none. The Box is at least 100dp tall and its 15dp bottom padding sits
                    // inside that height. A pager smaller than that is therefore given at least
                    // 85dp.
                    ZrxTheme.EpisodeDetailExercisePager(
                        modifier = Modifier.padding(paddingValues),
                        episodeId = "",
                        data = mockedExercisePagerData
                    )
                }
            },
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            sheetBackgroundColor = Color.zrxBlack,
            content = mainContent
        )
    }

    // -----------------------
    //       ROOT
    // -----------------------
    internal val scaffoldPreview: @Composable () -> Unit = {
        Scaffold(
            content = scaffoldContent
        )
    }
}
