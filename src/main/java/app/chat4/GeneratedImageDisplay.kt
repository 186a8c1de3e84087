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
 * A generated image with the prompt that led to it ([originalPrompt], when known), the image editor on it
 * (EditImageDialog: open at first, Edit opens it again), and a field for an instruction that Apply hands to [onEdit] (the chat's image is edited in
 * place). [onDownload], when given, adds a Download button.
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
        // The editor opens with the panel (the image's Edit shows both); Edit opens it again.
        var editing by remember(dataUrl) { mutableStateOf(true) }
        if (editing) EditImageDialog(dataUrl, originalPrompt ?: "Edit image") { editing = false }
        Row {
            SubscriptionComposables.TextButton("Edit", onClick = { editing = true })
            SubscriptionComposables.TextButton("Apply", onClick = { if (instruction.isNotBlank()) onEdit(instruction.trim()) })
            if (onDownload != null) {
                Spacer(Modifier.width(4.dp))
                SubscriptionComposables.TextButton("Download", onClick = onDownload)
            }
        }
    }
}

/**
 * The image editor on [image] in a full-screen dialog: the first commit's EditDialogContent on the editor's view model
 * (ClearJobsCoroutine opens it on the image; an edit is a new version, one picked is shown); Download saves the version
 * shown.
 */
@Composable
internal fun EditImageDialog(image: String, title: String, onClose: () -> Unit) {
    val editor = androidx.hilt.navigation.compose.hiltViewModel<ChatViewModel>()
    androidx.compose.runtime.LaunchedEffect(image) { editor.open(image) }
    val state = remember { mutableStateOf(editor.uiState.value) }
    androidx.compose.runtime.LaunchedEffect(editor) { editor.uiState.collect { state.value = it } }
    val input = remember { mutableStateOf("") }
    val context = androidx.compose.ui.platform.LocalContext.current
    androidx.compose.ui.window.Dialog(onClose, androidx.compose.ui.window.DialogProperties(usePlatformDefaultWidth = false)) {
        Column {
            EditDialogContent(
                EmailComposables.currentTheme(), onClose, title,
                { state.value.versions.getOrNull(state.value.current)?.let { app.ui.compose.FileSaver(context).save(app.util.decodeDataUriImage(it, "rai-image.png")) } },
                androidx.compose.ui.platform.LocalConfiguration.current.screenWidthDp.dp, state, editor,
                input.value.isNotBlank() && !state.value.busy, remember { androidx.compose.ui.focus.FocusRequester() }, input,
            )
        }
    }
}
