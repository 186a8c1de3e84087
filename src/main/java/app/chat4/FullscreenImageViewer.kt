package app.chat4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.AppTypography
import app.ui.components.tappable

/** The image of [dataUrl] over the whole screen on black, [title] at the top; a tap or back dismisses it. */
@Composable
fun FullscreenImageViewer(dataUrl: String, title: String, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        val bitmap = loadCachedBitmap(dataUrl, 2048).bitmap
        Box(Modifier.fillMaxSize().background(Color.Black).tappable(onClick = onDismiss)) {
            if (bitmap != null) {
                Image(bitmap.asImageBitmap(), contentDescription = title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            }
            Text(title, Modifier.align(Alignment.TopStart).padding(16.dp), color = Color.White, style = AppTypography.label)
        }
    }
}
