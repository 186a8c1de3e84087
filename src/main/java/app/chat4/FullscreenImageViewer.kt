/*
 * Shows an image full-screen in a dialog, with gesture zoom and a dismiss on tap. A remembered
 * ZoomGestureHandler receives the transform gestures and writes the remembered scale and offset
 * states. The image's graphics layer reads those same states to scale and shift its drawing. The
 * title is drawn over the image, and it still shows when no bitmap loads.
 */
package app.chat4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.AppTypography
import app.ui.components.tappable

/**
 * The image of [dataUrl] over the whole screen on black, [title] at the top; pinching zooms it (the first commit's
 * ZoomGestureHandler: 1 to 5 times, panned while zoomed), a tap or back dismisses it.
 */
@Composable
fun FullscreenImageViewer(dataUrl: String, title: String, onDismiss: () -> Unit) {
    // Turning off the platform default width lets the dialog's content cover the whole screen.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        val bitmap = loadCachedBitmap(dataUrl, 2048).bitmap
        // Zoom starts at 1× with no offset and is remembered only while the dialog stays composed.
        val scale = remember { mutableFloatStateOf(1f) }
        val offset = remember { mutableStateOf(Offset.Zero) }
        // The handler shares the scale and offset states with the drawing code; it also keys
        // pointerInput, so the detector restarts only if the handler changes.
        val zoom = remember { ZoomGestureHandler(scale, offset) }
        Box(Modifier.fillMaxSize().background(Color.Black).tappable(onClick = onDismiss)) {
            // With no bitmap, only the title shows on black.
            if (bitmap != null) {
                Image(
                    bitmap.asImageBitmap(), contentDescription = title, contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize()
                        .pointerInput(zoom) { detectTransformGestures { centroid, pan, factor, rotation -> zoom(centroid, pan, factor, rotation) } }
                        .graphicsLayer {
                            // Reading state inside the graphicsLayer block updates the layer on
                            // zoom without recomposing the image.
                            scaleX = scale.floatValue
                            scaleY = scale.floatValue
                            translationX = offset.value.x
                            translationY = offset.value.y
                        },
                )
            }
            // Placed after the image so the title draws on top of it.
            Text(title, Modifier.align(Alignment.TopStart).padding(16.dp), color = Color.White, style = AppTypography.label)
        }
    }
}
