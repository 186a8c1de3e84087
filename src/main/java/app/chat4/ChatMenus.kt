/*
 * Draws the chat screen's model-picker popup, its top selector bar and the centred empty-chat
 * welcome block with prompt shortcuts. All colours come from EmailComposables.currentTheme(), read
 * separately in each composable. Callers own the model choice and the temporary flag, and every
 * action goes out through a lambda. The only local state is the bar's hint bubble, cleared by a
 * timer, and the welcome title's font size, which shrinks until the title fits. Each picker row
 * runs its action and then onDismiss, so any choice closes the popup.
 */
package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.chat.ui.Icons
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.compose.SubscriptionComposables
import app.ui.email.EmailComposables
import app.ui.progress.ProgressIndicator
import com.ixrovio.rai.data.models.ChatModel
import kotlinx.coroutines.delay

/**
 * Each Triple holds the chip label, its icon and the prompt text passed to onSuggestion. Several
 * icons are read through `.value` with an unchecked cast to ImageVector, which throws when this
 * top-level list is first initialised if the value has another type.
 */
val promptShortcuts: List<Triple<String, ImageVector, String>> = listOf(
    Triple("Explain code", Icons.explainCode, "Explain this code: "),
    Triple("Write or edit", (Icons.penTool.value as ImageVector), "Help me write "),
    Triple("Look something up", (Icons.flag.value as ImageVector), "Look up "),
    Triple("Summarize a PDF", (Icons.pin.value as ImageVector), "Summarize the attached PDF."),
    Triple("Remember something", (Icons.sun.value as ImageVector), "Remember that "),
    Triple("Use a template", (Icons.layoutTemplate.value as ImageVector), "/")
)

/**
 * Lists the current model, optional compare and local rows, and the run-local and manage entries.
 * Checkmarks depend on selectedId: null checks the current-model row, and otherwise a local row is
 * checked when its name equals selectedId. Local models that share a name are therefore checked
 * together.
 */
@Composable
fun ModelPickerSheet(
    current: ChatModel,
    showCompare: Boolean,
    showLocal: Boolean,
    localModels: List<ChatModel>,
    selectedId: String?,
    onPick: (ChatModel) -> Unit,
    onPickLocal: (ChatModel) -> Unit,
    onCompare: () -> Unit,
    onRunLocal: () -> Unit,
    onManageLocal: () -> Unit,
    onDismiss: () -> Unit
) {
    val p = EmailComposables.currentTheme()
    // Screen height in dp, used to cap the menu at 70% of the screen: an 800dp screen allows a
    // 560dp-tall menu before it scrolls.
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    val density = LocalDensity.current
    // Status bar top inset in pixels, added to the vertical popup offset so the menu clears the
    // status bar.
    val statusTop = WindowInsets.statusBars.getTop(density)

    // Anchored below the top bar, shifted down by the status bar inset
    Popup(
        alignment = Alignment.TopStart,
        offset = IntOffset(
            with(density) { 57.dp.roundToPx() },
            with(density) { 49.dp.roundToPx() } + statusTop
        ),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true)
    ) {
        // Modifier order matters: clip comes before background so the fill is rounded, and
        // verticalScroll follows heightIn so content past the cap scrolls. Padding sits inside the
        // scroll.
        Column(
            Modifier
                .width(300.dp)
                .heightIn(max = (screenHeight * 0.7f).dp)
                .clip(RoundedCornerShape(14.dp))
                .background(p.background)
                .border(1.dp, p.border, RoundedCornerShape(14.dp))
                .verticalScroll(rememberScrollState())
                .padding(6.dp)
        ) {
            // The current model's row is checked only while no local model is selected, that is,
            // while selectedId is null.
            MenuOptionRow(
                { onPick(current); onDismiss() },
                current.name,
                null,
                selectedId == null
            )
            if (showCompare) {
                MenuOptionRow({ onCompare(); onDismiss() }, "Compare models", null, false)
            }
            // An empty localModels list adds no rows, even when showLocal is true.
            if (showLocal) {
                localModels.forEach { model ->
                    MenuOptionRow(
                        { onPickLocal(model); onDismiss() },
                        model.name,
                        null,
                        model.name == selectedId
                    )
                }
            }
            // The run and manage rows appear whatever the flags are.
            MenuOptionRow(
                { onRunLocal(); onDismiss() },
                "Run on this device",
                "One-click local model",
                false
            )
            MenuOptionRow({ onManageLocal(); onDismiss() }, "Manage local models", null, false)
        }
    }
}

/**
 * One tappable menu line with a label, an optional one-line subtitle and a trailing check. The
 * default ripple is turned off (indication = null). Instead, the press state from
 * rememberPressState swaps the background to the theme highlight while the row is held.
 */
@Composable
fun MenuOptionRow(
    onClick: () -> Unit,
    label: String,
    subtitle: String?,
    selected: Boolean
) {
    val p = EmailComposables.currentTheme()
    val (interaction, pressed) = SubscriptionComposables.rememberPressState()
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (pressed) p.highlight else Color.Transparent, RectangleShape)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text take the width the checkmark leaves, which keeps the check at the
        // far end.
        Column(Modifier.weight(1f)) {
            // Font padding is turned off so the fixed line heights of the label and subtitle set
            // the row height.
            Text(
                label,
                color = p.text,
                style = TextStyles.body.copy(
                    lineHeight = 17.5.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
            if (subtitle != null) {
                Text(
                    subtitle,
                    Modifier.padding(top = 1.dp),
                    color = p.text2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyles.bodySmall.copy(
                        lineHeight = 15.6.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }
        // The check carries no content description, so screen readers get no selected state from
        // it.
        if (selected) Icon(Icons.checkIcon, null, Modifier.size(14.dp), tint = p.iconTint)
    }
}

/**
 * Top bar with a menu button, a model dropdown, a temporary-chat toggle and a settings button. A
 * tap on the toggle can set a short hint text, which shows in a popup under the toggle for two
 * seconds.
 */
@Composable
fun ModelSelectorBar(
    modelLabel: String,
    showMenu: Boolean,
    isTemporary: Boolean,
    showSearch: Boolean,
    isLocked: Boolean,
    onMenu: () -> Unit,
    onModel: () -> Unit,
    onTemporary: (Boolean) -> Unit,
    onSettings: () -> Unit,
    modifier: Modifier
) {
    val p = EmailComposables.currentTheme()
    val hint = remember { mutableStateOf<String?>(null) }
    val hintText = hint.value
    // Hides the hint bubble again after it was shown
    LaunchedEffect(hintText) {
        if (hintText != null) {
            delay(2000)
            hint.value = null
        }
    }
    // statusBarsPadding comes after the 70%-alpha background in the chain, so the translucent fill
    // runs under the status bar while the content is pushed below it.
    Column(
        SubscriptionComposables.bottomBorder(
            p.border,
            modifier.fillMaxWidth().background(p.background.copy(alpha = 0.7f), RectangleShape)
        ).statusBarsPadding()
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The menu button narrows from 32dp to 29dp while locked.
            SubscriptionComposables.IconButton(
                (Icons.menu.value as ImageVector),
                onMenu,
                Modifier.width((if (isLocked) 29 else 32).dp),
                32.dp,
                16.dp,
                p.iconTint,
                contentDescription = "Menu"
            )
            // Weight 1 gives this middle group all the space between the two icon buttons.
            Row(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                SubscriptionComposables.SettingsRow(
                    modelLabel,
                    Modifier.widthIn(max = 200.dp),
                    null,
                    Icons.dropdown,
                    onClick = onModel
                )
                // weight(1f, false) caps the toggle at the leftover width without forcing it to
                // fill that width.
                Box(Modifier.weight(1f, false)) {
                    // Locked wins over temporary: a chat that is both locked and temporary reads
                    // "Locked · not saved".
                    val tempText = when {
                        isLocked -> "Locked · not saved"
                        isTemporary -> "Temporary · ON"
                        else -> "Temporary"
                    }
                    // Recreated when any captured value changes, so the lambda always sees the
                    // current isTemporary. The hint state object stays the same across
                    // recompositions.
                    val onToggle = remember(isLocked, onTemporary, isTemporary, showSearch) {
                        {
                            // While locked, a tap only shows the hint and never calls onTemporary.
                            if (isLocked) {
                                hint.value = "Locked · not saved"
                            } else {
                                onTemporary(!isTemporary)
                                // isTemporary still holds the value from before the toggle. If it
                                // was true, the chat is turning off, so the hint reads
                                // "Temporary". If it was false, the hint reads "Temporary · ON".
                                // The hint shows only when showSearch is true.
                                if (showSearch) hint.value = if (isTemporary) "Temporary" else "Temporary · ON"
                            }
                        }
                    }
                    // The toggle looks active only when the chat is temporary and not locked. Its
                    // spacing shrinks from 14dp to 2dp while locked.
                    SubscriptionComposables.SettingsRow(
                        text = tempText,
                        leadingIcon = Icons.temporaryChat,
                        active = isTemporary && !isLocked,
                        spacing = (if (isLocked) 2 else 14).dp,
                        onClick = onToggle
                    )
                    // The bubble is anchored 40dp below the top centre of the toggle box. Its
                    // colours are the inverse of the bar's, and it goes away when the timer sets
                    // the hint to null.
                    if (hint.value != null) {
                        Popup(
                            alignment = Alignment.TopCenter,
                            offset = IntOffset(0, with(LocalDensity.current) { 40.dp.roundToPx() })
                        ) {
                            Text(
                                hint.value.orEmpty(),
                                Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(p.text)
                                    .padding(horizontal = 10.dp, vertical = 6.dp),
                                color = p.background,
                                style = TextStyles.label
                            )
                        }
                    }
                }
            }
            SubscriptionComposables.IconButton(
                (Icons.settings.value as ImageVector),
                onSettings,
                size = 32.dp,
                iconSize = 18.dp,
                tint = p.accent,
                contentDescription = "Settings"
            )
        }
        ProgressIndicator.Spinner(null)
    }
}

/**
 * Welcome block with a gradient title, an optional subtitle with a "Project settings" button, and
 * shortcut chips. The chips are hidden while the keyboard is showing.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SuggestionChips(
    onSuggestion: (String) -> Unit,
    modifier: Modifier,
    title: String,
    subtitle: String?,
    onClick: () -> Unit
) {
    val p = EmailComposables.currentTheme()
    Column(
        modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Font size shrinks while the title overflows; reset whenever the title changes
        val titleSize = remember(title) { mutableStateOf(28f) }
        // The gradient runs from white (dark theme) or the text colour (light theme) to the accent
        // colour. The line height stays 42sp as the font shrinks.
        val titleStyle = TextStyles.display.copy(
            brush = Brush.linearGradient(listOf(if (p.isDark) Color.White else p.text, p.accent)),
            fontSize = titleSize.value.sp,
            lineHeight = 42.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
            lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)
        )
        // Each layout that overflows multiplies the size by 0.9. That state change recomposes the
        // text and lays it out again until it fits: 28 → 25.2 → 22.68 and so on, with no lower
        // limit.
        val onTitleLayout = remember(titleSize) {
            { result: TextLayoutResult ->
                if (result.hasVisualOverflow) titleSize.value = titleSize.value * 0.9f
            }
        }
        // Any text past two lines counts as visual overflow and starts the shrink loop.
        Text(
            title,
            Modifier.padding(horizontal = 8.dp),
            textAlign = TextAlign.Center,
            maxLines = 2,
            onTextLayout = onTitleLayout,
            style = titleStyle
        )
        // The subtitle row, and the settings button that calls onClick, appear only when a
        // subtitle is given.
        if (subtitle != null) {
            Spacer(Modifier.padding(top = 12.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    subtitle,
                    color = p.text2,
                    style = TextStyles.body.copy(lineHeight = 21.sp)
                )
                val shape = RoundedCornerShape(AppDimens.radiusLg)
                // Clip and border share one shape so the pressable outline and its clipped area
                // match.
                Box(
                    SubscriptionComposables.pressClickable(
                        Modifier.clip(shape).border(1.dp, p.border, shape),
                        false,
                        onClick
                    ).padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    Text(
                        "Project settings",
                        color = p.accent,
                        maxLines = 1,
                        style = TextStyles.label.copy(fontSize = 11.sp, lineHeight = 13.sp)
                    )
                }
            }
        }
        // Shortcuts are hidden while the keyboard is open
        if (!WindowInsets.isImeVisible) {
            Spacer(Modifier.padding(top = 24.dp))
            // Chips wrap onto new lines and are centred horizontally, with 8dp gaps both ways.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // onSuggestion receives the prompt text, not the label shown on the chip.
                promptShortcuts.forEach { (label, icon, prompt) ->
                    SubscriptionComposables.SettingsRow(
                        text = label,
                        leadingIcon = icon,
                        onClick = { onSuggestion(prompt) }
                    )
                }
            }
        }
    }
}
