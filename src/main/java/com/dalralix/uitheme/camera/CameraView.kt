package com.dalralix.uitheme.camera

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import java.io.File

/**
 * The folder the photos taken for sharing are kept in: the app's own picture folder.
 */
fun getOutputDirectory(context: Context): File =
    File(context.getExternalFilesDir(null) ?: context.filesDir, "photos").apply { mkdirs() }

/**
 * Takes one photo with the device's camera app, as soon as it is shown, and hands on the file it
 * was saved to in [getOutputDirectory]. A cancelled or failed capture reports an error.
 */
@Composable
fun CameraView(
    onImageCaptured: (Uri) -> Unit,
    onError: (Exception) -> Unit
) {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap == null) {
            onError(IllegalStateException("No photo was taken"))
            return@rememberLauncherForActivityResult
        }
        try {
            val file = File(getOutputDirectory(context), "${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            onImageCaptured(Uri.fromFile(file))
        } catch (e: Exception) {
            onError(e)
        }
    }
    LaunchedEffect(Unit) {
        try {
            launcher.launch(null)
        } catch (e: Exception) {
            onError(e)
        }
    }
}
