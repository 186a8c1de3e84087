/*
 * Compose building blocks for a chat screen: a bubble for each user or assistant message, its row
 * of icon actions, an inline edit box, follow-up question chips, a sources strip with a detail
 * dialog, popup menus, and the text of a reply still being streamed. MessageBubble is the hub. It
 * reads ChatViewModel2.uiState to decide whether a message is being edited or has its model picker
 * open, and routes every tap back to the view model's methods. Local UI state (copy confirmation,
 * menu open, previewed attachment, selected citation) lives in remember blocks inside each
 * composable, so it is per bubble and is lost when the bubble leaves composition.
 */
@file:JvmName("ChatComponentsKt")

package app.chat4

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.chat4.PasteBlock as PasteBlockCard
import app.data.prefs.TextComposables
import app.settings2.ModelCardContent
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.email.EmailComposables
import app.ui.util.UiHelpers
import app.ui.util.clickableItem
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.SourceKinds
import com.ixrovio.rai.data.models.StoredContentCodec
import kotlinx.coroutines.delay

/**
 * Action button: a small clickable icon, the label serving as its content description.
 */
@Composable
fun ActionButton(
    icon: ImageVector,
    label: String,
    enabled: Boolean = false,
    onClick: () -> Unit,
) {
    // The theme is read on every composition. The background shows only when enabled is true,
    // which callers use as a pressed or open flag; the More buttons, for example, pass menuOpen.
    val p = EmailComposables.currentTheme()
    val bg = if (enabled) p.surface2 else Color.Transparent
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(bg)
            .clickableItem(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The 16dp icon is centred in the 28dp touch box, and label becomes its accessibility
        // content description.
        Icon(icon, label, Modifier.size(16.dp), tint = p.text2)
    }
}

/**
 * Editable message bubble for user messages.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EditableMessage(
    value: String,
    onCancel: () -> Unit,
    onSend: (String) -> Unit,
    onSave: (String) -> Unit,
) {
    val p = EmailComposables.currentTheme()
    // The draft is seeded from value once. Because remember has no key, a later change to value
    // while this composable stays on screen does not reset what the user has typed.
    var editText by remember { mutableStateOf(value) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppDimens.cornerMedium))
            .background(p.surface1)
            .border(1.dp, p.mint, RoundedCornerShape(AppDimens.cornerMedium))
            .padding(10.dp)
    ) {
        TextComposables.field(
            value = editText,
            onValueChange = { editText = it },
            style = TextStyles.body1,
            singleLine = false,
            minLines = 2,
            color = p.border,
            contentPadding = PaddingValues(10.dp),
        )
        // FlowRow with end alignment keeps the buttons hugging the right edge and wraps them onto
        // a new line when the bubble is too narrow.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each cast assumes the icon holder's value is an ImageVector and would throw
            // ClassCastException otherwise. Cancel discards the draft, Save hands it to onSave,
            // and Done hands it to onSend.
            ActionButton((app.chat.ui.Icons.trash.value as ImageVector), "Cancel", onClick = onCancel)
            ActionButton((app.chat.ui.Icons.edit.value as ImageVector), "Save", onClick = { onSave(editText) })
            ActionButton((app.chat.ui.Icons.check.value as ImageVector), "Done", onClick = { onSend(editText) })
        }
    }
}

/**
 * Follow-up question chips; at most three are shown.
 */
@Composable
fun FollowUpQuestions(questions: List<String>, onAsk: (String) -> Unit) {
    // The column takes 75% of the available width.
    val p = EmailComposables.currentTheme()
    Column(
        modifier = Modifier.fillMaxWidth(0.75f),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Only the first three questions are used, so a list of five shows the first three. An
        // empty list leaves an empty column.
        for (q in questions.take(3)) {
            // The arrow prefix is styled in the muted text3 colour, while the question itself
            // takes the Text colour text2.
            val text = buildAnnotatedString {
                withStyle(SpanStyle(color = p.text3)) {
                    append("↳ ")
                }
                append(q)
            }
            // clickableItem comes before padding, so the padded area is also tappable. onAsk
            // receives the raw question without the arrow.
            Text(
                text,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .border(1.dp, p.surface3, RoundedCornerShape(10.dp))
                    .clickableItem(onClick = { onAsk(q) })
                    .padding(horizontal = 13.dp, vertical = 8.dp),
                color = p.text2,
                style = TextStyles.body2.copy(lineHeight = 15.75.sp),
            )
        }
    }
}

/**
 * Renders one message. A user message gets a right-aligned bubble, or the editor when the view
 * model marks it as being edited. Any other role gets full-width markdown with attachments, image
 * preview, citations, follow-ups and a longer action row.
 */
@Composable
fun MessageBubble(
    m: MessageEntity,
    vm: ChatViewModel2,
    editText: String,
    messages: List<MessageEntity>,
    onSend: (String) -> Unit,
    currentModel: String,
    modelsExpanded: Boolean,
    followUps: List<String>?,
    onAskFollowUp: (String) -> Unit,
    lastMessage: Boolean,
) {
    val p = EmailComposables.currentTheme()
    // Only the exact role string "user" takes the user layout; every other role falls through to
    // the assistant layout.
    val isUser = m.role == "user"
    // The last message in the list gets no bottom gap under its action row.
    val bubblePadding = if (lastMessage) 0.dp else 6.dp
    // Worked example: with screenWidthDp 400, the cap is (400 - 40) * 0.75 = 270dp.
    val bubbleMaxWidth = ((LocalConfiguration.current.screenWidthDp - 40) * 0.75f).dp
    val context = LocalContext.current
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The copied flag is shared by the Copy button in both branches and swaps its icon to a check
    // mark.
    var copied by remember { mutableStateOf(false) }
    // Resets the copy confirmation shortly after it was shown
    LaunchedEffect(copied) {
        // LaunchedEffect restarts whenever copied changes. A true value waits two seconds and then
        // clears it. Copying again while the flag is still true does not change the key, so the
        // timer is not restarted.
        if (copied) {
            delay(2000)
            copied = false
        }
    }
    // This copies the raw stored content, markdown included, under the clip label "chat4".
    val onCopy = {
        clipboard.setPrimaryClip(ClipData.newPlainText("chat4", m.content))
        copied = true
    }
    var menuOpen by remember { mutableStateOf(false) }
    val uiState by vm.uiState.collectAsState()
    // This is true only when the view model's editing state exists and names this message's id. A
    // null editing state gives false.
    val editing = uiState.editing?.messageId == m.id

    if (isUser) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End,
        ) {
            // Attachments are re-parsed only when the stored JSON string changes.
            val attachments = remember(m.attachments) {
                Attachment.fromJson(m.attachments)
            }
            if (editing) {
                // The editor starts from the stored content. Cancel, save and submit are all
                // delegated to the view model, and submit also receives the bubble's onSend.
                EditableMessage(
                    m.content,
                    onCancel = { vm.cancelEdit() },
                    onSend = { text -> vm.submitEdit(m, text, onSend) },
                    onSave = { text -> vm.saveEdit(text) },
                )
            } else {
                Column(
                    modifier = Modifier
                        .widthIn(max = bubbleMaxWidth)
                        .clip(RoundedCornerShape(AppDimens.cornerLarge))
                        .background(p.surface3)
                        .border(1.dp, p.border, RoundedCornerShape(AppDimens.cornerLarge))
                        .padding(horizontal = 17.dp, vertical = 13.dp)
                ) {
                    // Render source blocks
                    for (block in attachments) {
                        // SOURCE blocks with a null source are skipped here and are also excluded
                        // from docs below, so they are not shown at all.
                        if (block.kind == Attachment.Kind.SOURCE && block.source != null) {
                            PasteBlockCard(block.source, Modifier.padding(bottom = 8.dp), true)
                        }
                    }
                    // Render documents
                    val docs = attachments.filter { it.kind != Attachment.Kind.SOURCE }
                    // Bottom padding is added under the list only when message text follows it.
                    if (docs.isNotEmpty()) {
                        AttachmentList(
                            docs,
                            Modifier.padding(bottom = if (!m.content.isBlank()) 6.dp else 0.dp),
                        )
                    }

                    if (!m.content.isBlank()) {
                        // Only content that opens with a code fence goes through the markdown
                        // renderer. Any other user text is shown literally, so markdown syntax
                        // inside it is not interpreted.
                        if (m.content.startsWith("```")) {
                            UiHelpers.MarkdownText(m.content, style = TextStyles.body1, color = p.text)
                        } else {
                            Text(m.content, color = p.text, style = TextStyles.body1)
                        }
                    }
                }
            }
            Row(
                modifier = Modifier.padding(top = 4.dp, bottom = bubblePadding),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ActionButton(
                    if (copied) (app.chat.ui.Icons.check.value as ImageVector) else app.chat.ui.Icons.copy,
                    "Copy",
                    onClick = onCopy,
                )
                ActionButton((app.chat.ui.Icons.edit.value as ImageVector), "Edit", onClick = MessageActions(vm, m, 4))
                Box {
                    // The More button stays highlighted while its menu is open. The user menu
                    // passes a null onShare, unlike the assistant menu.
                    ActionButton(app.chat.ui.Icons.more, "More", menuOpen, onClick = { menuOpen = true })
                    if (menuOpen) {
                        MenuContainer(
                            onDismiss = { menuOpen = false },
                            onRetry = { vm.retryFrom(m, onSend) },
                            onShare = null,
                            onDelete = { vm.deleteMessage(m) },
                        )
                    }
                }
            }
        }
    } else {
        // Assistant message
        Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(Modifier.height(12.dp))
            // Assistant content is always rendered as markdown, even while it is empty.
            UiHelpers.MarkdownText(m.content, style = TextStyles.body1, color = p.text)

            // Attachments, one of which may be opened as a preview
            val attchList = remember(m.attachments) { Attachment.fromJson(m.attachments) }
            // The preview selection is held per bubble. Tapping an item in the list stores it
            // here.
            var previewed by remember { mutableStateOf<Attachment?>(null) }
            if (attchList.isNotEmpty()) {
                AttachmentList(attchList, Modifier.padding(top = 6.dp), true, { previewed = it })
            }

            // Generated image
            val dataUrl = previewed?.dataUrl
            // The image panel appears only when the previewed attachment carries a dataUrl.
            // Selecting one without a dataUrl changes state but shows nothing.
            if (dataUrl != null) {
                // The user prompt that led to this message
                val originalPrompt = remember(messages, m.id) {
                    val index = messages.indexOfFirst { it.id == m.id }
                    val earlier = if (index >= 0) {
                        messages.take(index)
                    } else {
                        messages.filter { it.timestamp <= m.timestamp }
                    }
                    earlier.lastOrNull { it.role == "user" }?.content
                }
                // Submitting an edit instruction asks the view model to edit this image and then
                // clears the preview, which closes the panel.
                GeneratedImageDisplay(
                    dataUrl,
                    { instruction ->
                        vm.editImage(m, dataUrl, instruction)
                        previewed = null
                    },
                    originalPrompt,
                    null,
                )
            }
            // Citations
            val citations = remember(m.citations) { StoredContentCodec.citationsFromJson(m.citations) }
            // Citations are decoded only when their JSON changes, and the section is omitted when
            // the list is empty.
            if (citations.isNotEmpty()) SourcesSection(citations)

            Spacer(Modifier.height(12.dp))

            // Follow-up questions
            if (followUps != null && followUps.isNotEmpty()) {
                Spacer(Modifier.height(18.dp))
                FollowUpQuestions(followUps, onAsk = onAskFollowUp)
            }

            Spacer(Modifier.height(4.dp))

            // The negative x offset shifts the whole action row 6dp to the left of the text
            // column.
            Row(
                modifier = Modifier
                    .padding(bottom = bubblePadding)
                    .offset(x = (-6).dp, y = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ActionButton(
                    if (copied) (app.chat.ui.Icons.check.value as ImageVector) else app.chat.ui.Icons.copy,
                    "Copy",
                    onClick = onCopy,
                )
                // Negative spacing pulls the Regenerate button and the narrow swap button together
                // into one visual pair.
                Row(
                    horizontalArrangement = Arrangement.spacedBy((-2).dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ActionButton((app.chat.ui.Icons.refresh.value as ImageVector), "Regenerate", onClick = MessageActions(vm, m, 1))
                    Box {
                        // Picker visibility lives in the view model as one message id, so at most
                        // one bubble's model picker is open at a time.
                        val pickerOpen = uiState.regenerateMenuFor == m.id
                        Box(
                            modifier = Modifier
                                .size(16.dp, 28.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(if (pickerOpen) p.surface3 else Color.Transparent)
                                .clickableItem(onClick = { vm.toggleModelPicker(m) }),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                app.chat.ui.Icons.swap,
                                "Regenerate with a different model",
                                Modifier.size(12.dp),
                                tint = p.textPrimary,
                            )
                        }
                        if (pickerOpen) {
                            // Choosing a model regenerates this message with it. Dismissing the
                            // popup tells the view model to clear its picker id.
                            PopupMenu(
                                currentModel,
                                modelsExpanded,
                                onClick = { model -> vm.regenerateWith(m, model) },
                                onDismiss = { vm.closeModelPicker() },
                            )
                        }
                    }
                }
                // The reply is read aloud (the chat's speaker) or kept in the user's memory (SaveMemoryTask).
                ActionButton((app.chat.ui.Icons.volume.value as ImageVector), "Read aloud", onClick = { vm.speaker.speak(m.content) })
                // The task runs in the view model's scope, so it is not cancelled when this bubble
                // leaves composition. The message id is passed as a string.
                ActionButton((app.chat.ui.Icons.save.value as ImageVector), "Save to memory",
                    onClick = { vm.viewModelScope.launch { SaveMemoryTask(vm, m.id.toString()).run() } })
                Box {
                    ActionButton(app.chat.ui.Icons.more, "More", menuOpen, onClick = { menuOpen = true })
                    if (menuOpen) {
                        // The context is captured during composition so the share lambda can use
                        // it later.
                        val shareContext = LocalContext.current
                        MenuContainer(
                            onDismiss = { menuOpen = false },
                            onRetry = { vm.retryFrom(m, onSend) },
                            onShare = { UiHelpers.shareText(shareContext, m.content) },
                            onDelete = { vm.deleteMessage(m) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun MenuContainer(
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onShare: (() -> Unit)?,
    onDelete: () -> Unit,
) {
    // The status-bar top inset is read in pixels for the current density.
    val density = LocalDensity.current
    val statusBarTop = WindowInsets.statusBars.getTop(density)
    // The position provider is rebuilt only when the density or the status-bar inset changes.
    val position = remember(density, statusBarTop) {
        MenuPositionProvider(density, statusBarTop)
    }

    // A focusable popup can take key input such as back, which, like an outside tap, reaches
    // onDismissRequest.
    Popup(
        popupPositionProvider = position,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // The menu content also receives onDismiss, alongside the three actions.
        ChatMenuActions(onDismiss, onRetry, onShare, onDelete)
    }
}

@Composable
fun PopupMenu(title: String, expanded: Boolean, onClick: (String) -> Unit, onDismiss: () -> Unit) {
    // The theme is looked up here, but its result is discarded.
    EmailComposables.currentTheme()
    // 32dp is converted to whole pixels; at density 2.0 that is 64px. The popup opens at its
    // parent's top-start, shifted down by that amount, below the 28dp button.
    val offsetY = with(LocalDensity.current) { 32.dp.roundToPx() }
    Popup(
        alignment = Alignment.TopStart,
        offset = IntOffset(0, offsetY),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // The model list is handed the dismiss callback, the selection callback and the expanded
        // flag.
        ModelCardContent(onDismiss, onClick, expanded)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SourcesSection(sources: List<StoredContentCodec.Citation>) {
    val p = EmailComposables.currentTheme()
    val context = LocalContext.current
    // The MutableState object is read through the delegate below and is also passed whole to
    // CitationRow and the dialog content, so either of them can set or clear the selection.
    val selected = remember { mutableStateOf<StoredContentCodec.Citation?>(null) }
    var selectedSource by selected
    // openUrl closes over the current context and is shared by the chip taps and the dialog.
    val openUrl: (String) -> Unit = { url -> UiHelpers.openUrl(context, url) }

    Column(modifier = Modifier.padding(top = 10.dp)) {
        Text(
            "Sources",
            color = p.text3,
            style = TextStyles.label1.copy(fontWeight = FontWeight.SemiBold),
        )
        Spacer(Modifier.height(6.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // A tap on a site's chip opens its URL; a long press selects it for the detail dialog below.
            CitationRow(sources, p, { openUrl(it.url) }, selected)
        }
    }
    // A local copy lets the null check smart-cast the selected citation.
    val src = selectedSource
    if (src != null) {
        // The host part of the URL is used when SourceKinds can extract it. Otherwise the whole
        // URL stands in as the domain and the fallback title.
        val domain = SourceKinds.host(src.url) ?: src.url
        val type = SourceKinds.type(domain)
        // The match is case-insensitive. Any type not listed falls back to text2, and the
        // unmodified type string is still shown as the dialog header.
        val color = when (type.lowercase()) {
            "academic" -> p.rose
            "government" -> p.blue
            "news" -> p.violet
            "reference" -> p.mint
            else -> p.text2
        }
        // Dismissing clears the selection, which removes the dialog on the next composition.
        EmailComposables.ConfirmDialog(
            onDismiss = { selectedSource = null },
            width = 280.dp,
            contentPadding = PaddingValues(16.dp),
        ) {
            CitationModalContent(
                accentColor = color,
                citation = src,
                fallbackTitle = domain,
                colors = p,
                headerText = type,
                onOpenUrl = openUrl,
                context = context,
                copiedState = selected,
            )
        }
    }
}

/**
 * Streaming text: while no content has arrived, shows the label with the elapsed seconds;
 * afterwards the content with a blinking cursor while active.
 */
@Composable
fun StreamingText(
    content: String,
    isActive: Boolean,
    vm: ChatViewModel2,
    elapsedLabel: String?,
    generating: Boolean,
) {
    val p = EmailComposables.currentTheme()
    Column(modifier = Modifier.fillMaxWidth()) {
        // The waiting label needs both empty content and a non-null label. Empty content with a
        // null label goes to the else branch, which renders empty markdown plus the cursor when
        // active.
        if (content.isEmpty() && elapsedLabel != null) {
            // The counter is keyed by the label, so a new label restarts it at 0. The loop below
            // uses the same key and is cancelled when this branch leaves composition.
            var chunkCount by remember(elapsedLabel) { mutableStateOf(0) }
            LaunchedEffect(elapsedLabel) {
                while (true) {
                    delay(1000)
                    chunkCount++
                }
            }
            // Seconds are appended only from the third tick on: the label stands alone for the
            // first two seconds, then reads label plus "3 s", "4 s", and so on.
            val label = if (chunkCount >= 3) "$elapsedLabel $chunkCount s" else elapsedLabel
            Text(
                label,
                color = p.text3,
                style = TextStyles.label2.copy(fontStyle = FontStyle.Italic),
            )
        } else {
            Column {
                UiHelpers.MarkdownText(
                    content,
                    style = TextStyles.body1,
                    color = p.textPrimary,
                )
                // The cursor is drawn only while isActive is true, below the rendered text rather
                // than inline with it.
                if (isActive) {
                    val transition = rememberInfiniteTransition("cursor")
                    // Alpha runs linearly from 1 to 0 over 500ms and restarts from 1 each cycle.
                    val cursorAlpha by transition.animateFloat(
                        initialValue = 1f,
                        targetValue = 0f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(500, easing = LinearEasing),
                        ),
                        label = "blink",
                    )
                    Box(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .size(6.dp, 15.dp)
                            .alpha(if (cursorAlpha > 0.5f) 1f else 0f)
                            .background(p.mint),
                    )
                }
            }
        }
    }
}
