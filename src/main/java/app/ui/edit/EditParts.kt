/*
 * Image pieces for the editor, both drawing bitmaps from loadCachedBitmap. The preview asks for
 * 1024 and each strip thumbnail asks for 160, the number handed to loadCachedBitmap. Each piece
 * takes its styling from the current theme.
 */
package app.ui.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.chat4.loadCachedBitmap
import app.theme.RaiType
import app.theme.currentTheme

/** The image editor's preview of the picked version ([url] a data URL), dimmed while an edit is made. */
@Composable
fun EditPreview(url: String?, busy: Boolean) {
    // When no bitmap is available yet, the composable returns early and draws nothing.
    val bitmap = loadCachedBitmap(url, 1024).bitmap?.asImageBitmap() ?: return
    // Fit keeps the whole picture visible; alpha 0.6 while busy dims it without hiding it.
    Image(bitmap, "Edited image", Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)).alpha(if (busy) 0.6f else 1f), contentScale = ContentScale.Fit)
}

/** One version in the editor's strip: its picture over [label], outlined while [selected]. */
@Composable
fun VersionThumbnail(url: String, label: String, selected: Boolean, onClick: () -> Unit) {
    val p = currentTheme()
    val bitmap = loadCachedBitmap(url, 160).bitmap?.asImageBitmap()
    // selectable makes the whole column, picture and label together, one selectable target.
    Column(Modifier.fillMaxWidth().selectable(selected, onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        // A square frame (aspect ratio 1) is clipped and bordered with the same 8dp corners. It is
        // 2dp wide in the accent when selected, otherwise 1dp in the border colour.
        val frame = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(8.dp))
            .border(if (selected) 2.dp else 1.dp, if (selected) p.accent else p.border, RoundedCornerShape(8.dp))
        // Crop fills the square. With no bitmap, a text holds the frame so the bordered square
        // keeps its place in the strip.
        if (bitmap != null) Image(bitmap, null, frame, contentScale = ContentScale.Crop) else Text("", frame)
        Text(label, Modifier.padding(top = 2.dp), color = if (selected) p.text else p.text3, style = RaiType.label)
    }
}
