/*
 * Forwards each ModalBottomSheetValue it receives to onSheetValueChanged, together with the view
 * model captured at construction.
 */
package com.dalralix.episodedetail

import androidx.compose.material.ModalBottomSheetValue

internal class SheetValueLambda(private val model: EpisodeDetailViewModel) : Function1<ModalBottomSheetValue, Unit> { override fun invoke(sheetValue: ModalBottomSheetValue): Unit { onSheetValueChanged(model, sheetValue) } }
