/*
 * Lays out the image edit modal as a full-size column with a toolbar row, a middle row holding the
 * version list beside the preview, an optional error line, and a prompt bar at the bottom.
 * Everything shown is read from state.value, so replacing the ImageEditorState redraws the
 * thumbnails, preview, busy overlay and error together. User actions go straight to
 * ImageEditController: thumbnails call selectVersion and the prompt bar calls applyEdit. The
 * prompt text lives in the caller-owned input state, and focus is attached to the text field so
 * the caller can move focus into it.
 */
package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.CloseIcon
import app.icons.DownloadIcon
import app.icons.SendIcon
import app.theme.RaiDimens
import app.theme.AppPalette
import app.theme.RaiType
import app.ui.LoadingSpinner
import app.ui.bottomDivider
import app.ui.edit.EditPreview
import app.ui.edit.VersionThumbnail
import app.ui.tapClickable

/**
 * Content of the image edit modal: a toolbar with close, title and download, the list of
 * versions beside the preview, and the prompt bar that sends an edit request.
 */
@Composable
internal fun ColumnScope.EditDialogContent(
    pal: AppPalette,
    onClose: () -> Unit,
    title: String,
    onDownload: () -> Unit,
    windowWidth: Dp,
    state: MutableState<ImageEditorState>,
    controller: ImageEditController,
    enabled: Boolean,
    focus: FocusRequester,
    input: MutableState<String>,
) {
    Column(Modifier.fillMaxSize().background(pal.background)) {
        Row(
            Modifier.fillMaxWidth().bottomDivider(pal.divider).padding(16.dp, 12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Round close button that calls onClose; the semantics block reports it as a button
            // because the tap handler is a plain modifier.
            Box(
                Modifier.size(36.dp).clip(CircleShape).background(pal.surface)
                    .tapClickable(onClick = onClose)
                    .semantics { role = Role.Button },
                contentAlignment = Alignment.Center,
            ) {
                Icon(CloseIcon, null, Modifier.size(18.dp), tint = pal.text)
            }
            // Takes all width left between the close and download controls, so a long title is cut
            // to one line with an ellipsis rather than pushing the buttons off screen.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = pal.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RaiType.body.copy(fontSize = 14.5.sp, fontWeight = FontWeight.Medium),
            )
            Row(
                Modifier.clip(RoundedCornerShape(RaiDimens.buttonRadius)).background(pal.surface)
                    .border(1.dp, pal.border, RoundedCornerShape(RaiDimens.buttonRadius))
                    .tapClickable(onClick = onDownload)
                    .padding(12.dp, 7.dp)
                    .semantics { role = Role.Button },
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(DownloadIcon, null, Modifier.size(14.dp), tint = pal.text)
                // The label only fits on wide windows.
                if (windowWidth >= 640.dp) {
                    Text(text = "Download", color = pal.text, maxLines = 1, style = RaiType.label)
                }
            }
        }
        // weight(1f) gives this row all height the toolbar, error line and prompt bar leave, which
        // keeps the prompt bar pinned to the bottom.
        Row(
            Modifier.weight(1f).fillMaxWidth().padding(18.dp, 18.dp, 18.dp, 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Fixed 72.dp strip that scrolls on its own, so a long version history never squeezes
            // the preview.
            Column(
                Modifier.width(72.dp).fillMaxHeight().verticalScroll(rememberScrollState()).padding(end = 4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The index doubles as the version number: with three URLs the labels are
                // "Original", "Edit 1" and "Edit 2". The same index is passed to selectVersion and
                // compared with current to mark the selection.
                state.value.versions.forEachIndexed { ver, url ->
                    val label = if (ver == 0) "Original" else "Edit $ver"
                    VersionThumbnail(
                        url = url,
                        label = label,
                        selected = ver == state.value.current,
                        onClick = { controller.selectVersion(ver) },
                    )
                }
            }
            Box(Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.Center) {
                val current = state.value
                // getOrNull turns an out-of-range current index, such as any index into an empty
                // list, into a null URL instead of an exception.
                EditPreview(url = current.versions.getOrNull(current.current), busy = state.value.busy)
                if (state.value.busy) {
                    // Declared after EditPreview in the same Box, so it draws over it, and
                    // matchParentSize makes it cover exactly the preview area.
                    Row(
                        Modifier.matchParentSize().clip(RoundedCornerShape(12.dp))
                            .background(Color(if (pal.isDark) 0x8007090F else 0x8CEAEDF2)),
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        LoadingSpinner()
                        Text(text = "Generating edit\u2026", color = pal.text2, style = RaiType.body)
                    }
                }
            }
        }
        // Only rendered while an error message is set, capped at two lines so a long message
        // cannot crowd out the prompt bar.
        state.value.error?.let { err ->
            Text(
                text = err,
                modifier = Modifier.padding(18.dp, 4.dp),
                color = pal.danger,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = RaiType.label,
            )
        }
        // Bottom alignment keeps the send button level with the last line as the prompt grows
        // taller.
        Row(
            Modifier.fillMaxWidth().padding(start = 18.dp, end = 18.dp, bottom = 18.dp)
                .clip(RoundedCornerShape(RaiDimens.inputRadius)).background(pal.surface)
                .border(1.dp, pal.border, RoundedCornerShape(RaiDimens.inputRadius))
                .padding(12.dp, 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            val promptStyle = RaiType.body.copy(fontSize = 14.5.sp, lineHeight = 21.sp)
            // The prompt area grows with its text up to 140.dp, after which the text field scrolls
            // inside it.
            Box(Modifier.weight(1f).heightIn(max = 140.dp).padding(4.dp, 8.dp)) {
                // The placeholder is declared before the text field, so it sits beneath it in the
                // Box and only shows while the input is empty.
                if (input.value.isEmpty()) {
                    Text(
                        text = "Describe edits\u2026  e.g. \"Replace the beer with a glass of wine\"",
                        color = pal.text3,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = promptStyle,
                    )
                }
                // Each keystroke is written straight into the caller's input state, and the field
                // is disabled while an edit is being generated.
                BasicTextField(
                    value = input.value,
                    onValueChange = { input.value = it },
                    modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).focusRequester(focus),
                    enabled = !state.value.busy,
                    textStyle = promptStyle.copy(color = pal.text),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { if (enabled) controller.applyEdit(input.value) }),
                    cursorBrush = SolidColor(pal.caret),
                )
            }
            // tapClickable receives enabled too, so the disabled look and the ignored tap always
            // come from one flag.
            Box(
                Modifier.size(36.dp).clip(CircleShape).background(if (enabled) pal.accent else pal.disabledFill)
                    .tapClickable(enabled = enabled, onClick = { controller.applyEdit(input.value) })
                    .semantics { role = Role.Button },
                contentAlignment = Alignment.Center,
            ) {
                Icon(SendIcon, null, Modifier.size(16.dp), tint = if (enabled) pal.onAccent else pal.text3)
            }
        }
    }
}
