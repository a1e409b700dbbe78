/*
 * Shows caller content in a full-width dialog that closes through onDismiss, from a back press, a
 * dismiss request or a white close icon drawn over the content's top-left corner. AlertModalDialog
 * builds on ModalDialog by wrapping its content in a 200dp gray box with square corners.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

// Default corner sizes are given in percent.
@Composable
fun ModalDialog(modifier: Modifier = Modifier, cornerShape: CornerBasedShape = RoundedCornerShape(4, 4, 0, 0), content: @Composable () -> Unit, onDismiss: () -> Unit) {
  // Turning off usePlatformDefaultWidth lets fillMaxWidth span the whole window instead of the
  // platform's narrower dialog width.
  Dialog(
    onDismissRequest = onDismiss,
    properties = DialogProperties(
      dismissOnBackPress = true,
      usePlatformDefaultWidth = false
    )
  ) {
    // The caller's modifier comes first, so fillMaxWidth and the clip are applied after it; the
    // default shape rounds only the two top corners.
    Box(modifier = modifier
      .fillMaxWidth()
      .clip(cornerShape),
      contentAlignment = Alignment.TopStart) {
      content()
      // The icon comes after content, so it draws on top of it and stays clickable.
      Icon(modifier = Modifier
        .align(alignment = Alignment.TopStart)
        .padding(16.dp)
        .clip(CircleShape)
        .clickable { onDismiss() },
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = Color.White,
      )
    }
  }
}

@Composable
fun ZrxTheme.AlertModalDialog(modifier:Modifier = Modifier, content:@Composable()()->Unit, onDismiss:()->Unit){
  ModalDialog(
    modifier,
    cornerShape = RoundedCornerShape(0.dp),
    content = {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(200.dp)
          .background(Color.zrxGrayDivider),
        contentAlignment = Alignment.TopStart
      ) {
        content()
      }
    },
    onDismiss,
  )
}

@Composable
private fun PreviewAlertModalDialog() {
  Theme(ZrxTheme) {
  }
}
