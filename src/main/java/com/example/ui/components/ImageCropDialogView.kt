/*
 * Shows a full-screen black dialog with a square frame over the decoded image; transform gestures
 * change a zoom factor and a pan offset, which are applied to the image as a graphics layer. The
 * frame records its pixel width on every size change. Done passes that width, the zoom and the
 * offset to cropToFile, which maps the visible square back to bitmap pixels, writes it to the
 * cache as a JPEG and returns the path for onCropped.
 */
package com.example.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.io.File

/**
 * Crops a picked image to a square: pinch to zoom and drag to move it under the frame; Reset puts
 * it back. Done writes the framed part to a new cached JPEG and hands back its path.
 */
@Composable
fun ImageCropDialog(imagePath: String, onDismiss: () -> Unit, onCropped: (String) -> Unit) {
    val context = LocalContext.current
    // Decoding is keyed on the path, so a new path decodes again. A file that cannot be decoded
    // gives null, which hides the frame and turns Done into a dismiss.
    val bitmap = remember(imagePath) { BitmapFactory.decodeFile(imagePath) }
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // This stays 0 until the first layout, and Done checks it so that k in cropToFile is never
    // zero.
    var frame by remember { mutableIntStateOf(0) }
    val s = `ComposableSingletons$ImageCropDialogKt`
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            if (bitmap != null) {
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .onSizeChanged { frame = it.width }
                        .clipToBounds()
                        .border(2.dp, Color.White)
                        .pointerInput(Unit) {
                            detectTransformGestures { _, pan, zoom, _ ->
                                scale = (scale * zoom).coerceIn(1f, 5f)
                                offset += pan
                            }
                        }
                ) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer(scaleX = scale, scaleY = scale, translationX = offset.x, translationY = offset.y)
                    )
                }
            }
            Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onDismiss, content = s.cancelIcon)
                Spacer(modifier = Modifier.weight(1f))
                // Reset restores the untransformed state the dialog opens in.
                IconButton(onClick = { scale = 1f; offset = Offset.Zero }, content = s.resetIcon)
                Button(
                    onClick = { if (bitmap != null && frame > 0) onCropped(cropToFile(context, bitmap, frame, scale, offset)) else onDismiss() },
                    colors = ButtonDefaults.buttonColors(containerColor = SoftUITheme.primaryBlue),
                    content = s.doneButtonContent
                )
            }
        }
    }
}

/**
 * The image fills the [frame] (px) as ContentScale.Crop does, then is scaled and moved about its
 * centre: the frame's square maps back to a square of the bitmap.
 */
private fun cropToFile(context: Context, bitmap: Bitmap, frame: Int, scale: Float, offset: Offset): String {
    // k is screen pixels per bitmap pixel: Crop fits the short side to the frame, then the zoom
    // multiplies that. For example, a 2000x1000 bitmap with a 1000 px frame, zoom 2 and no pan
    // gives k = 2, size = 500, x = 1000 - 500/2 = 750 and y = 500 - 250 = 250.
    val short = minOf(bitmap.width, bitmap.height)
    val k = scale * frame / short
    val size = (frame / k).toInt().coerceIn(1, short)
    // A frame point p maps to the bitmap centre plus (p - frame/2 - offset)/k, so p = 0 gives the
    // left or top edge. coerceIn keeps the square inside the bitmap even when the image was panned
    // past the frame.
    val x = (bitmap.width / 2f - (frame / 2f + offset.x) / k).toInt().coerceIn(0, bitmap.width - size)
    val y = (bitmap.height / 2f - (frame / 2f + offset.y) / k).toInt().coerceIn(0, bitmap.height - size)
    val file = File(context.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
    // use closes the stream even when createBitmap or compress throws, and the exception still
    // propagates to the Done click.
    file.outputStream().use { Bitmap.createBitmap(bitmap, x, y, size, size).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file.absolutePath
}
