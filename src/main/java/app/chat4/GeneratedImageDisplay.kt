package app.chat4

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.data.prefs.TextComposables
import app.theme.TextStyles
import app.ui.compose.SubscriptionComposables
import app.ui.email.EmailComposables

/**
 * A generated image with the prompt that led to it ([originalPrompt], when known) and a field for
 * an edit instruction; Edit hands the instruction to [onEdit]. [onDownload], when given, adds a
 * Download button.
 */
@Composable
fun GeneratedImageDisplay(dataUrl: String, onEdit: (String) -> Unit, originalPrompt: String?, onDownload: (() -> Unit)?) {
    val p = EmailComposables.currentTheme()
    val bitmap = loadCachedBitmap(dataUrl, 1024).bitmap?.asImageBitmap()
    var instruction by remember(dataUrl) { mutableStateOf("") }
    Column(Modifier.fillMaxWidth().padding(top = 6.dp)) {
        if (bitmap != null) {
            Image(bitmap, "Generated image", Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)), contentScale = ContentScale.FillWidth)
        }
        if (originalPrompt != null) {
            Text(originalPrompt, Modifier.padding(top = 6.dp), color = p.text3, style = TextStyles.label2, maxLines = 2)
        }
        Spacer(Modifier.height(6.dp))
        TextComposables.field(instruction, { instruction = it }, TextStyles.body2, true, 1, p.border, androidx.compose.foundation.layout.PaddingValues(8.dp))
        Row {
            SubscriptionComposables.TextButton("Edit", onClick = { if (instruction.isNotBlank()) onEdit(instruction.trim()) })
            if (onDownload != null) {
                Spacer(Modifier.width(4.dp))
                SubscriptionComposables.TextButton("Download", onClick = onDownload)
            }
        }
    }
}
