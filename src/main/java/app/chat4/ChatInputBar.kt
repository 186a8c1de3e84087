/*
 * Renders the chat composer as one Compose tree. ChatInputBar reads model, effort, web-search,
 * offline and legal state from HomeViewModel and combines it with the text and callbacks the
 * caller passes in. EffortSelector, AttachmentOptions with OptionRow, and AttachMenuPopup draw its
 * sub-parts. Text enters as a String and leaves through onTextChange, while a local TextFieldValue
 * keeps only the cursor and selection. The bar measures its own pixel height so the attach popup
 * can sit above it, and one local flag decides whether that popup is composed.
 */
package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixrovio.rai.data.models.EffortLevel
import app.chat.ui.Icons
import app.chat2.LegalGateDialog
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.components.raiPalette
import app.ui.util.InlineTextButton
import app.ui.util.ToolbarIconButton
import app.ui.interaction.rememberPressInteraction
import app.ui.util.tapEffect

// Chat input bar: active mode chips, offline banner, text field, tool row with
// send / stop / voice-chat button, attach menu popup and the disclaimer footer.
@Composable
fun ChatInputBar(
    text: String,
    onTextChange: (String) -> Unit,
    isStreaming: Boolean,
    canSend: Boolean,
    onSend: () -> Unit,
    onStop: () -> Unit,
    onVoice: () -> Unit,
    modifier: Modifier = Modifier,
    onDictate: () -> Unit = {},
    hasAttachments: Boolean = false,
    attachmentsPreview: (@Composable () -> Unit)? = null,
    onAttachPhotos: () -> Unit = {},
    onTakePhoto: () -> Unit = {},
    onAttachFiles: () -> Unit = {},
    projectName: String? = null,
    canCompare: Boolean = false,
    onCompare: (() -> Unit)? = null,
    showHints: Boolean = false,
    isExpanded: Boolean = false,
    onHintSelected: (String) -> Unit = {},
    connectorsEnabled: Boolean = false,
    skillsEnabled: Boolean = false,
    onConnectors: () -> Unit = {},
    onSkills: () -> Unit = {},
    onScanDocument: () -> Unit = {},
    onPasteClipboard: () -> Unit = {},
    activeMode: String? = null,
    onModeChange: ((String?) -> Unit)? = null,
    compareModelName: String? = null,
    onExitCompare: (() -> Unit)? = null,
    onProjects: () -> Unit = {},
    onSettings: () -> Unit = {},
    onPaste: ((String) -> Unit)? = null,
    onStyles: () -> Unit = {},
    onTools: () -> Unit = {},
    onIntegrations: () -> Unit = {},
    privateMemory: Boolean = false,
    onTogglePrivateMemory: (() -> Unit)? = null,
    onShowCapabilities: () -> Unit = {},
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val palette = raiPalette()

    // Each collectAsState delegate subscribes to a view-model StateFlow, so any emission
    // recomposes the bar and every value read below is the latest snapshot.
    val chatModel by viewModel.chatModel.collectAsState()
    val effortLevel by viewModel.effortLevel.collectAsState()
    val webSearchEnabled by viewModel.webSearchEnabled.collectAsState()
    val usingLocalModel by viewModel.usingLocalModel.collectAsState()
    val isAcknowledged by viewModel.raiAcknowledged.collectAsState()
    val legalState by viewModel.authRepository.actionState.collectAsState()

    // ── Legal gate ────────────────────────────────────────────────────────
    if (isAcknowledged) {
        // The dialog gets the loading flag and error from the auth repository's action state, and
        // its two callbacks report true or false to acknowledgeLegal.
        LegalGateDialog(
            legalState.isLoading,
            legalState.error,
            { viewModel.acknowledgeLegal(true) },
            { viewModel.acknowledgeLegal(false) },
        )
    }

    // ── State ─────────────────────────────────────────────────────────────
    var showAttachMenu by remember { mutableStateOf(false) }
    // Written only by the text field's onFocusChanged; it picks the accent or plain border colour
    // of the input box.
    var isFocused by remember { mutableStateOf(false) }
    // The cursor starts after the last character: for "hi", TextRange(2). remember has no key, so
    // this value is not reset when the caller's text changes; it is reconciled with text where
    // shownValue is chosen.
    var fieldValue by remember { mutableStateOf(TextFieldValue(text, TextRange(text.length))) }

    // Web search counts as active only when the stored setting is on and the current model
    // supports it; with the setting on but an unsupported model, the icon stays muted.
    val webSearchActive = webSearchEnabled && chatModel.supportsWebSearch
    // The effort chip is drawn as selected only for a model that supports effort at a level other
    // than AUTO; under AUTO it uses the secondary text colour.
    val showEffort = chatModel.supportsEffort && effortLevel != EffortLevel.AUTO

    Column(modifier = modifier.fillMaxWidth()) {
        // Chips appear only for states that are on and also have a callback to turn them off; with
        // nothing active, the row is empty.
        AttachmentOptions(activeMode, onModeChange, privateMemory, onTogglePrivateMemory, compareModelName, onExitCompare)

        // ── Offline banner ──
        val cloudReachable by viewModel.cloudReachable.collectAsState()
        val offlineModel by viewModel.offlineModel.collectAsState()
        val offlineReady by viewModel.offlineReady.collectAsState()
        // Copying the delegated state into a local val lets Kotlin smart-cast it after the null
        // check, so fallbackModel.name compiles without a null assertion.
        val fallbackModel = offlineModel
        // The banner needs three things at once: an unreachable cloud, a model that is not already
        // local, and a known offline model. Otherwise nothing is drawn and no space is taken.
        if (!cloudReachable && !usingLocalModel && fallbackModel != null) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 4.dp, end = 4.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When the offline model is ready, the text names it as the one that will answer;
                // otherwise it only says cloud models can't answer, and the button beside it
                // offers the switch.
                Text(
                    if (offlineReady) fallbackModel.name + " on this phone will answer."
                    else "Cloud models can't answer right now.",
                    modifier = Modifier.weight(1f),
                    color = palette.textMuted,
                    style = TextStyles.caption,
                )
                if (!offlineReady) {
                    // Shown only while the offline model is not ready; tapping asks the view model
                    // to switch to that model.
                    InlineTextButton("Use " + fallbackModel.name, onClick = { viewModel.switchToModel(fallbackModel) })
                }
            }
        }

        // Height of the bar, used to place the attach menu above it
        var barHeight by remember { mutableStateOf(0) }

        // The height is stored in pixels because the popup offset is an IntOffset in pixels. A
        // Popup takes no layout space, so the value measures the input box alone.
        Box(modifier = Modifier.onSizeChanged { barHeight = it.height }) {
            val inputShape = RoundedCornerShape(AppDimens.inputCornerRadius)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(inputShape)
                    .background(palette.surface)
                    .border(1.dp, if (isFocused) palette.accent else palette.border, inputShape)
                    .padding(horizontal = 10.dp, vertical = 8.dp)
            ) {
                // The preview slot draws only when the caller reports attachments and also
                // supplies a preview composable.
                if (hasAttachments && attachmentsPreview != null) {
                    attachmentsPreview()
                }

                // Keep the local selection while the text matches the caller's text
                val shownValue = if (fieldValue.text == text) {
                    fieldValue
                } else {
                    TextFieldValue(text, TextRange(text.length))
                }
                // Every edit stores the full value locally, selection included. onTextChange fires
                // only when the text differs from the caller's, so moving the cursor does not call
                // back. The field grows to eight lines, and the decoration box draws the bare
                // field with no placeholder.
                BasicTextField(
                    value = shownValue,
                    onValueChange = { newValue ->
                        fieldValue = newValue
                        if (newValue.text != text) onTextChange(newValue.text)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, top = 10.dp, end = 5.dp, bottom = 10.dp)
                        .onFocusChanged { isFocused = it.isFocused },
                    readOnly = false,
                    textStyle = TextStyles.body.copy(
                        color = palette.textPrimary,
                        lineHeight = 22.5.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                        lineHeightStyle = LineHeightStyle(
                            LineHeightStyle.Alignment.Center,
                            LineHeightStyle.Trim.None,
                        ),
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Default,
                    ),
                    singleLine = false,
                    maxLines = 8,
                    cursorBrush = SolidColor(palette.accent),
                    decorationBox = { innerTextField -> innerTextField() },
                )
                Spacer(Modifier.height(6.dp))

                // ─── Row: action bar ───
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Returns an interaction source plus a pressed flag. Handing the source to
                    // clickable with a null indication makes the background colour this button's
                    // only press feedback.
                    val (attachInteraction, attachPressed) = rememberPressInteraction()
                    // An open menu outranks a press: while the popup is open the circle stays
                    // surfaceRaised even when pressed, and only then does it get the 1dp accent
                    // border.
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .clip(CircleShape)
                            .background(
                                if (showAttachMenu) palette.surfaceRaised
                                else if (attachPressed) palette.pressed
                                else Color.Transparent
                            )
                            .border(
                                if (showAttachMenu) 1.dp else 0.dp,
                                if (showAttachMenu) palette.accent else Color.Transparent,
                                CircleShape,
                            )
                            .clickable(interactionSource = attachInteraction, indication = null) {
                                // The same flag is cleared by the popup's onDismiss, so the button
                                // and a dismissal outside both close the menu through one state.
                                showAttachMenu = !showAttachMenu
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The attach icon turns 45 degrees and takes the accent tint while the
                        // menu is open.
                        Icon(
                            Icons.attach,
                            contentDescription = "Attach and more",
                            modifier = Modifier.size(20.dp).rotate(if (showAttachMenu) 45f else 0f),
                            tint = if (showAttachMenu) palette.accent else palette.textMuted,
                        )
                    }
                    Spacer(Modifier.width(6.dp))

                    // Disabled and drawn at 35% alpha when the model lacks web search. A click
                    // flips the stored setting from webSearchEnabled, not from the combined
                    // webSearchActive.
                    ToolbarIconButton(
                        Icons.webSearch,
                        onClick = { viewModel.setWebSearchEnabled(!webSearchEnabled) },
                        tint = if (webSearchActive) palette.accent else palette.textMuted,
                        enabled = chatModel.supportsWebSearch,
                        alpha = if (chatModel.supportsWebSearch) 1.0f else 0.35f,
                        contentDescription = "Web search",
                    )
                    Spacer(Modifier.width(6.dp))

                    // The label comes from the current level, and cycleEffort receives that level
                    // so the view model picks the next one. The chip is disabled when the model
                    // has no effort support.
                    EffortSelector(
                        effortLevel.label,
                        showEffort,
                        chatModel.supportsEffort,
                        onClick = { viewModel.cycleEffort(effortLevel) },
                    )
                    Spacer(Modifier.width(6.dp))

                    // Dictate passes the caller's callback straight through; it defaults to doing
                    // nothing.
                    ToolbarIconButton(Icons.dictate, onClick = onDictate, contentDescription = "Dictate")
                    Spacer(Modifier.width(6.dp))

                    // This button and the round voice-chat button both call onVoice.
                    ToolbarIconButton(Icons.voice, onClick = onVoice, contentDescription = "Voice")

                    // The weighted spacer takes the leftover width and pushes the round action
                    // button to the end of the row.
                    Spacer(Modifier.weight(1f))

                    // Streaming wins regardless of text, so Stop shows whenever a reply is
                    // streaming. Otherwise, blank text with no attachments shows voice chat.
                    // isBlank treats "  " as blank, so "  " alone shows voice, but "  " plus an
                    // attachment shows Send.
                    if (isStreaming) {
                        Box(
                            modifier = Modifier
                                .size(38.dp)
                                .clip(CircleShape)
                                .background(palette.primary)
                                .tapEffect(1, onStop, false),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(Icons.stop, contentDescription = "Stop", modifier = Modifier.size(14.dp), tint = palette.onPrimary)
                        }
                    } else if (text.isBlank() && !hasAttachments) {
                        Box(
                            modifier = Modifier
                                .size(38.dp)
                                .clip(CircleShape)
                                .background(Brush.linearGradient(listOf(palette.primary, palette.primaryGradientEnd)))
                                .tapEffect(1, onVoice, false),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(Icons.voice, contentDescription = "Voice chat", modifier = Modifier.size(20.dp), tint = palette.onPrimary)
                        }
                    } else {
                        // The send circle is greyed and its icon muted when canSend is false, and
                        // canSend is also passed to tapEffect. The send icon is turned -90
                        // degrees.
                        Box(
                            modifier = Modifier
                                .size(38.dp)
                                .clip(CircleShape)
                                .background(if (canSend) palette.primary else palette.pressed)
                                .tapEffect(0, onSend, canSend),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                Icons.send,
                                contentDescription = "Send",
                                modifier = Modifier.size(18.dp).graphicsLayer { rotationZ = -90f },
                                tint = if (canSend) palette.onPrimary else palette.textSecondary,
                            )
                        }
                    }
                }
            }

            // The popup exists only while the flag is true; clearing the flag removes it from
            // composition, which closes it.
            if (showAttachMenu) {
                // The research and image callbacks exist only when onModeChange does; each wraps
                // it with a fixed mode name, and a null onModeChange leaves both null. The active
                // flags compare activeMode with the same strings. Compare is offered only when a
                // callback exists and canCompare is true.
                AttachMenuPopup(
                    onDismiss = { showAttachMenu = false },
                    onAttachPhotos = onAttachPhotos,
                    onAttachFiles = onAttachFiles,
                    researchActive = activeMode == "research",
                    supportsWebSearch = chatModel.supportsWebSearch,
                    onResearch = onModeChange?.let { change -> { change("research") } },
                    onStyles = onStyles,
                    onTools = onTools,
                    onIntegrations = onIntegrations,
                    imageActive = activeMode == "image",
                    onImage = onModeChange?.let { change -> { change("image") } },
                    onScanDocument = onScanDocument,
                    onPasteClipboard = onPasteClipboard,
                    privateMemory = privateMemory,
                    onTogglePrivateMemory = onTogglePrivateMemory,
                    onExitCompare = onExitCompare,
                    compareModelName = compareModelName,
                    onCompare = if (onCompare != null && canCompare) onCompare else null,
                    projectName = projectName,
                    onConnectors = onConnectors,
                    connectorsEnabled = connectorsEnabled,
                    onSkills = onSkills,
                    skillsEnabled = skillsEnabled,
                    onProjects = onProjects,
                    barHeight = barHeight,
                )
            }
        }

        Spacer(Modifier.height(8.dp))
        // Only "What RAI can do" carries a clickable link, tagged "help" and underlined, which
        // calls onShowCapabilities; the sentence before it is plain text ending in a middle dot.
        val footer = buildAnnotatedString {
            append("RAI may produce inaccurate information. Always verify important info. \u00b7 ")
            withLink(
                LinkAnnotation.Clickable(
                    "help",
                    TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline)),
                    { onShowCapabilities() },
                )
            ) {
                append("What RAI can do")
            }
        }
        // The footer spans the full width and is centred with 12dp side padding, in the secondary
        // text colour.
        Text(
            footer,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            color = palette.textSecondary,
            textAlign = TextAlign.Center,
            style = TextStyles.footnote.copy(lineHeight = 17.sp),
        )
    }
}

/**
 * Effort chip with an icon and a label. selected picks the highlight colour for both, and enabled
 * controls clicking and dims the whole chip to 35% opacity.
 */
@Composable
fun EffortSelector(
    label: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val palette = raiPalette()
    val (interactionSource, pressed) = rememberPressInteraction()
    // One colour is shared by the icon and the label, so they always change together.
    val contentColor = if (selected) palette.highlight else palette.textSecondary
    // The primary background appears only during a press on an enabled chip. The graphicsLayer
    // alpha applies to everything drawn inside the chip, including the text.
    Row(
        modifier = Modifier
            .height(38.dp)
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(if (pressed && enabled) palette.primary else Color.Transparent)
            .graphicsLayer { alpha = if (enabled) 1f else 0.35f }
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
            .padding(start = 7.dp, end = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.effort, contentDescription = "Effort", modifier = Modifier.size(20.dp), tint = contentColor)
        Text(
            label,
            color = contentColor,
            style = TextStyles.labelMedium.copy(letterSpacing = 0.02.em),
        )
    }
}

// Chips for the active mode, private memory and model comparison, each with a "Turn off" button
@Composable
fun AttachmentOptions(
    mode: String?,
    onModeChange: ((String?) -> Unit)?,
    privateMemory: Boolean,
    onTogglePrivateMemory: (() -> Unit)?,
    compareModelName: String?,
    onExitCompare: (() -> Unit)?,
) {
    // Builds one chip per active state in a horizontal row with 8dp gaps.
    val palette = raiPalette()
    Row(
        modifier = Modifier.padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each chip needs both its state and its callback. Closing a mode chip sends null to clear
        // the mode. Several chips can show at once, such as research alongside private memory.
        if (mode == "research" && onModeChange != null) {
            OptionRow("Deep research \u00b7 one sourced report", palette.tertiaryAccent) { onModeChange(null) }
        }
        if (mode == "image" && onModeChange != null) {
            OptionRow("Image", palette.secondaryAccent) { onModeChange(null) }
        }
        if (privateMemory && onTogglePrivateMemory != null) {
            // The close button calls the toggle; since this chip shows only while privateMemory is
            // true, the toggle acts here to turn it off.
            OptionRow("Private Memory \u00b7 nothing saved", palette.tertiaryAccent) { onTogglePrivateMemory() }
        }
        if (compareModelName != null && onExitCompare != null) {
            // The chip text appends the compared model's name after "Comparing with ".
            OptionRow("Comparing with " + compareModelName, palette.secondaryAccent) { onExitCompare() }
        }
    }
}

/**
 * One colour drives the whole chip: the text and close icon at full strength, the fill at 12%
 * alpha and the border at 35%.
 */
@Composable
fun OptionRow(label: String, color: Color, onClick: () -> Unit) {
    val chipShape = RoundedCornerShape(AppDimens.chipCornerRadius)
    // The bottom padding comes before the clip, so the 8dp gap below the chip lies outside its
    // coloured shape.
    Row(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .clip(chipShape)
            .background(color.copy(alpha = 0.12f))
            .border(1.dp, color.copy(alpha = 0.35f), chipShape)
            .padding(start = 12.dp, top = 5.dp, end = 6.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = color, style = TextStyles.chipLabel)
        // Only this 18dp circle is tappable; the label beside it does not respond to taps.
        Box(
            modifier = Modifier
                .size(18.dp)
                .clip(CircleShape)
                .tapEffect(1, onClick, false),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.close, contentDescription = "Turn off", modifier = Modifier.size(12.dp), tint = color)
        }
    }
}

// Attach menu shown just above the input bar
@Composable
fun AttachMenuPopup(
    onDismiss: () -> Unit,
    onAttachPhotos: () -> Unit,
    onAttachFiles: () -> Unit,
    researchActive: Boolean,
    supportsWebSearch: Boolean,
    onResearch: (() -> Unit)?,
    onStyles: () -> Unit,
    onTools: () -> Unit,
    onIntegrations: () -> Unit,
    imageActive: Boolean,
    onImage: (() -> Unit)?,
    onScanDocument: () -> Unit,
    onPasteClipboard: () -> Unit,
    privateMemory: Boolean,
    onTogglePrivateMemory: (() -> Unit)?,
    onExitCompare: (() -> Unit)?,
    compareModelName: String?,
    onCompare: (() -> Unit)?,
    projectName: String?,
    onConnectors: () -> Unit,
    connectorsEnabled: Boolean,
    onSkills: () -> Unit,
    skillsEnabled: Boolean,
    onProjects: () -> Unit,
    barHeight: Int,
) {
    // The density converts the 9.5dp gap into whole pixels to match barHeight.
    val density = LocalDensity.current
    // Anchored at the bottom-start of the bar's Box and shifted up by the bar height plus the gap,
    // so the popup's bottom edge sits just above the bar. With a 300px bar at density 2, 9.5dp
    // becomes 19px and the y offset is -319. focusable lets taps outside reach onDismissRequest.
    Popup(
        alignment = Alignment.BottomStart,
        offset = IntOffset(0, -barHeight - with(density) { 9.5.dp.roundToPx() }),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // The menu gets onDismiss so its own items can close it, which clears the same flag the
        // attach button toggles.
        AttachMenuContent(
            onDismiss = onDismiss,
            onAttachPhotos = onAttachPhotos,
            onAttachFiles = onAttachFiles,
            onIntegrations = onIntegrations,
            onResearch = onResearch,
            researchActive = researchActive,
            supportsWebSearch = supportsWebSearch,
            onStyles = onStyles,
            onTools = onTools,
            onImage = onImage,
            imageActive = imageActive,
            onScanDocument = onScanDocument,
            onPasteClipboard = onPasteClipboard,
            onTogglePrivateMemory = onTogglePrivateMemory,
            privateMemory = privateMemory,
            onConnectors = onConnectors,
            onSkills = onSkills,
            onProjects = onProjects,
            connectorsEnabled = connectorsEnabled,
            skillsEnabled = skillsEnabled,
        )
    }
}
