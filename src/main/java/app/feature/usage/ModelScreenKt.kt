/*
 * Draws the screen for choosing, downloading, loading and removing on-device models, plus the
 * small chips, spinner and toggle rows it uses. showModelScreen collects the view model's model
 * list, engine, loaded-model, busy and option flows, works out which model is loaded, and sorts
 * the list by the RAM size picked in the chip row that showActionCard draws. Each ModelStatus
 * becomes a showModelCard, whose buttons call back into the view model through ClientActionInvoker
 * or set the screen's pendingRemoval state. A non-null pendingRemoval opens a confirmation dialog,
 * and both of its buttons clear that state again.
 */
package app.feature.usage

import androidx.hilt.navigation.compose.hiltViewModel
import app.settings2.ClientActionInvoker
import android.os.Build
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.ui.Icons
import app.download.ChatAction
import app.download.EngineState
import app.download.Failed as FailedState2
import app.download.FitLevel
import app.download.LabeledOption
import app.download.ModelStatus
import app.download.RunningProgress
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.common.ConfirmDialog
import app.ui.common.ScreenScaffold
import app.ui.common.rememberRaiPalette
import app.ui.components.ActionButton
import app.ui.components.ToggleSwitch
import java.util.Locale

/**
 * RAM sizes in GB offered as chips, in ascending order. The screen's default pick is the largest
 * entry not above the device memory, so a device reporting 7.6 GB starts on 6, and one below 4 GB
 * falls back to the first entry, 4.
 */
val sizeOptions: List<Int> = listOf(4, 6, 8, 12, 16)

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showSocLabel(viewModel: LlmViewModel, engine: EngineState?, chat: ChatAction?) {
    // The palette is fetched once and reused for the chip colors and the failure text below.
    val p = rememberRaiPalette()
    // SOC_MODEL exists from API 31; a blank or "unknown" value falls back to the hardware name.
    val soc: String = remember {
        if (Build.VERSION.SDK_INT >= 31) {
            Build.SOC_MODEL.takeUnless { it.isBlank() || it == "unknown" } ?: Build.HARDWARE
        } else {
            Build.HARDWARE
        }
    }
    // The chips wrap onto further lines when the chip-board name and the loaded model's label do
    // not fit on one row.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        showColoredText(soc)
        // chat is the loaded model passed in by showModelScreen and is null when nothing is
        // loaded, so only the chip-board chip shows then.
        if (chat != null) {
            // The loaded model's chip uses the accent for both its text and its border, which sets
            // it apart from the plain chip-board chip.
            showColoredText(chat.label, p.accent, p.accent)
        }
    }
    // A load that failed says why, as the first commit's runner modal (RaiModalContent) words it.
    if (engine is app.download.FailedState) {
        Text(stringResource(com.ixrovio.rai.R.string.usage_rai_status_failed, engine.model.label, engine.message), color = p.danger, style = TextStyles.caption)
    }
}

/**
 * The background argument colors only the border; the fill always uses the palette's faint accent (mintFill).
 */
@Composable
fun showColoredText(
    text: String,
    color: Color = rememberRaiPalette().textTertiary,
    background: Color = rememberRaiPalette().textPrimary
) {
    val shape = RoundedCornerShape(AppDimens.chipRadius)
    Box(
        modifier = Modifier
            .clip(shape)
            .background(rememberRaiPalette().mintFill)
            .border(1.dp, background, shape)
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        // maxLines = 1 keeps a chip one line high, so a long name is cut off instead of wrapping.
        Text(
            text = text,
            color = color,
            maxLines = 1,
            style = TextStyles.label
        )
    }
}

@Composable
fun showSpinner() {
    val p = rememberRaiPalette()
    // The angle runs from 0 to 360 and restarts, and LinearEasing keeps the speed even, so one
    // turn takes 800 ms with no visible pause at the wrap.
    val angle by rememberInfiniteTransition(label = "spin").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 800, easing = LinearEasing)),
        label = "angle"
    )
    Canvas(modifier = Modifier.size(16.dp)) {
        // The arc sweeps 270 degrees, leaving a 90 degree gap, so the rotation can be seen at all.
        drawArc(
            color = p.accent,
            startAngle = angle,
            sweepAngle = 270f,
            useCenter = false,
            style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
        )
    }
}

@Composable
fun showModelCard(
    status: ModelStatus,
    isSelected: Boolean,
    isDownloading: Boolean,
    isLoading: Boolean,
    showMemoryHint: Boolean,
    isEnabled: Boolean,
    onClick: (Boolean) -> Unit,
    onDownload: () -> Unit,
    onLoad: () -> Unit,
    onRemove: () -> Unit,
    onCancel: () -> Unit
) {
    val p = rememberRaiPalette()
    val m = status.model
    val shape = RoundedCornerShape(AppDimens.cardRadius)
    // The card gets the accent border whenever isSelected or isDownloading is true, and the plain
    // border only when both are false.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, if (!isSelected && !isDownloading) p.border else p.accent.copy(alpha = 0.35f), shape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = m.label,
                        color = p.textPrimary,
                        style = TextStyles.title.copy(fontSize = 16.sp, lineHeight = 22.sp)
                    )
                    // When both flags are set, isDownloading wins, so a card shows at most one
                    // tag.
                    val tag: String? = if (isDownloading) {
                        stringResource(2131755510)
                    } else if (isSelected) {
                        stringResource(2131755511)
                    } else {
                        null
                    }
                    if (tag != null) {
                        Spacer(Modifier.width(6.dp))
                        Text(text = tag, color = p.accent, style = TextStyles.caption.copy(fontSize = 11.sp))
                    }
                    // The hint appears only when the model's minRamGb is above the RAM size chosen
                    // in the chip row, for example a 12 GB model while the 8 GB chip is picked.
                    if (!showMemoryHint) {
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "needs ${m.minRamGb} GB+",
                            color = p.textTertiary,
                            style = TextStyles.caption.copy(fontSize = 11.sp)
                        )
                    }
                }
                // The when covers all three FitLevel values, so fitText is never null. The TOO_BIG
                // text is a string resource with its first letter lowered, so it reads naturally
                // after the middle dot that joins it.
                val fitText = when (status.fit) {
                    FitLevel.GOOD -> "fits this phone"
                    FitLevel.TIGHT -> "tight on this phone"
                    FitLevel.TOO_BIG -> stringResource(2131755524, m.minRamGb)
                        .replaceFirstChar { it.lowercase(Locale.ROOT) }
                }
                // scoreText stays null when the model has no score, and listOfNotNull then drops
                // it from the summary. Scores below 2 keep one decimal and the rest are rounded to
                // whole numbers, so 1.54 shows as 1.5 and 7.6 as 8.
                val scoreText = status.score?.let {
                    val value = it.toFloat()
                    stringResource(2131755537, String.format(if (value < 2.0f) "%.1f" else "%.0f", value))
                }
                // Estimated memory footprint: weights plus 8% and 350 MiB.
                val inMemory = ChatAction.formatSize((m.sizeBytes * 1.08).toLong() + 367001600L)
                val summary = listOfNotNull(m.sizeText + " \u00b7 " + inMemory + " in memory", fitText, scoreText)
                    .joinToString(" \u00b7 ")
                Text(
                    text = summary,
                    color = if (status.fit == FitLevel.TOO_BIG) p.danger else p.textSecondary,
                    style = TextStyles.bodySmall
                )
                Text(
                    text = m.summary + " \u00b7 " + m.details,
                    color = p.textSecondary,
                    style = TextStyles.body.copy(fontSize = 12.5.sp, lineHeight = 18.sp)
                )
            }
            Spacer(Modifier.width(12.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The branches are checked in order, so a running download or a LabeledOption
                // state decides the buttons before the downloaded, loading or isDownloading flags
                // are looked at.
                val state = status.downloadState
                if (state is RunningProgress) {
                    ActionButton(stringResource(2131755512), onLoad)
                } else if (state == LabeledOption) {
                    ActionButton(stringResource(2131755535), onDownload)
                    ActionButton(stringResource(2131755512), onLoad)
                } else if (!status.isDownloaded) {
                    // A too-big model still shows a Get button, but in the tertiary color with an
                    // empty action, so tapping it does nothing.
                    if (status.fit == FitLevel.TOO_BIG) {
                        ActionButton("Get", {}, color = p.textTertiary)
                    } else {
                        ActionButton("Get", onDownload, filled = isSelected)
                    }
                } else if (isLoading) {
                    showSpinner()
                    Text(text = stringResource(2131755528), color = p.textSecondary, style = TextStyles.bodySmall)
                } else if (isDownloading) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.getCheckIcon(), null, Modifier.size(14.dp), tint = p.accent)
                        Text(text = stringResource(2131755510), color = p.accent, style = TextStyles.bodySmall)
                    }
                } else {
                    ActionButton(stringResource(2131755546), onRemove, filled = true)
                }
                // Any downloaded model that is not mid-download also gets the danger-colored
                // button, next to whatever the chain above showed. onCancel only marks the model
                // for the confirmation dialog and does not remove it directly.
                if (status.isDownloaded && state !is RunningProgress) {
                    ActionButton(stringResource(2131755514), onCancel, color = p.danger)
                }
            }
        }
        val state = status.downloadState
        if (state is RunningProgress) {
            // A total of 0 or less gives 0, which avoids dividing by zero. The clamp keeps the bar
            // within the track if done ever passes total.
            val fraction = if (state.total > 0L) {
                (state.done.toFloat() / state.total).coerceIn(0.0f, 1.0f)
            } else {
                0.0f
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(p.track)
            ) {
                // fillMaxWidth(fraction) sizes the gradient bar as a share of the track, so a
                // fraction of 0.25 fills a quarter of it.
                Box(
                    Modifier
                        .fillMaxWidth(fraction)
                        .height(8.dp)
                        .background(Brush.horizontalGradient(listOf(p.highlight, p.accentEnd)))
                )
            }
            // While verifying, a fixed resource string replaces the percentage. Otherwise, with 50
            // MB of 200 MB done, the text reads 25%, and because toInt truncates, 0.999 still
            // shows 99%.
            val progressText = if (state.verifying) {
                stringResource(2131755548)
            } else {
                "Downloading " + (fraction * 100).toInt() + "% \u00b7 " +
                    ChatAction.formatSize(state.done) + " of " + m.sizeText
            }
            Text(text = progressText, color = p.textTertiary, style = TextStyles.caption)
        } else if (state == LabeledOption) {
            Text(text = stringResource(2131755534), color = p.textTertiary, style = TextStyles.caption)
        } else if (state is FailedState2) {
            Text(text = state.message, color = p.danger, style = TextStyles.caption)
        }
        // The option toggle shows only on the card that matches the loaded model, and only if that
        // model has the option.
        if (isDownloading && m.hasOption) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 12.dp)
                ) {
                    Text(
                        text = stringResource(2131755543),
                        color = p.textPrimary,
                        style = TextStyles.bodySmall.copy(fontWeight = FontWeight.Medium)
                    )
                    Text(
                        text = stringResource(2131755542),
                        color = p.textSecondary,
                        style = TextStyles.body.copy(fontSize = 12.5.sp, lineHeight = 18.sp)
                    )
                }
                ToggleSwitch(isEnabled, onClick)
            }
        }
    }
}

@Composable
fun showModelScreen(onNavigateBack: () -> Unit, viewModel: LlmViewModel = hiltViewModel()) {
    val p = rememberRaiPalette()
    val models by viewModel.models.collectAsState()
    // engineState, busyState and optionState are kept as State objects and read through .value
    // where they are used, while the other three flows are unwrapped with by.
    val engineState = viewModel.engineState.collectAsState()
    val isLoaded by viewModel.isLoaded.collectAsState()
    val loadedModelId by viewModel.loadedModelId.collectAsState()
    val busyState = viewModel.busyState.collectAsState()
    val optionState = viewModel.optionState.collectAsState()
    // pendingRemoval holds the model waiting for confirmation. It is set by a card's onCancel and
    // cleared by either dialog button.
    val pendingRemoval = remember { mutableStateOf<ChatAction?>(null) }
    // selected is null unless a model is loaded, its id equals loadedModelId and it is downloaded.
    // Every card and the chip row compare against it.
    val selected = models.firstOrNull {
        isLoaded && it.model.id == loadedModelId && it.isDownloaded
    }?.model
    // Dividing by 1E09 gives decimal gigabytes, so 8,000,000,000 bytes counts as 8.0 and meets the
    // 8 GB option.
    val totalMemoryGb = viewModel.memoryBytes / 1E09
    // rememberSaveable keeps the chosen chip across configuration changes, and the initial value
    // is worked out only once. Later changes come only from onRamSelected.
    val selectedRamGb = rememberSaveable {
        mutableStateOf(sizeOptions.lastOrNull { it <= totalMemoryGb } ?: sizeOptions.first())
    }
    val onRamSelected: (Int) -> Unit = { selectedRamGb.value = it }
    // Sorting on a Boolean puts false first, so models that fit the chosen RAM come before those
    // that do not, each group ordered by ascending size. The list is sorted again only when the
    // models or the chosen size change.
    val sortedModels = remember(models, selectedRamGb.value) {
        models.sortedWith(
            compareBy<ModelStatus> { it.model.minRamGb > selectedRamGb.value }
                .thenBy { it.model.sizeBytes }
        )
    }
    // The full-size Box is drawn first, so it paints the background behind the scaffold's content.
    Box(Modifier.fillMaxSize().background(p.background))
    ScreenScaffold(onNavigateBack = onNavigateBack, maxContentWidth = 720, scrollable = true) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            showSocLabel(viewModel, engineState.value, selected)
            showActionCard(selectedRamGb.value, onRamSelected)
            sortedModels.forEach { status ->
                val model = status.model
                showModelCard(
                    status = status,
                    isSelected = status.fit == FitLevel.GOOD,
                    isDownloading = model == selected,
                    isLoading = busyState.value == model.id,
                    showMemoryHint = model.minRamGb <= selectedRamGb.value,
                    isEnabled = optionState.value == true,
                    onClick = { viewModel.setOptionEnabled(it) },
                    // The card's three actions are the first commit's ClientActionInvoker kinds 3, 1 and 0.
                    onDownload = ClientActionInvoker(viewModel, model, 3) as () -> Unit,
                    onLoad = ClientActionInvoker(viewModel, model, 1) as () -> Unit,
                    onRemove = ClientActionInvoker(viewModel, model, 0) as () -> Unit,
                    onCancel = { pendingRemoval.value = model }
                )
            }
        }
    }
    val pending = pendingRemoval.value
    // The dialog reads the stored model's name and sizeText for its title and message, so it
    // always describes the model that was tapped.
    if (pending != null) {
        ConfirmDialog(
            stringResource(2131755516, pending.name),
            stringResource(2131755515, pending.sizeText),
            stringResource(2131755514),
            {
                // removeModel runs before the state is cleared. The second callback only clears
                // the state, which closes the dialog without removing anything.
                viewModel.removeModel(pending)
                pendingRemoval.value = null
            },
            { pendingRemoval.value = null },
            stringResource(2131755512),
            true
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showActionCard(titleRes: Int, onClick: (Int) -> Unit) {
    val p = rememberRaiPalette()
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        sizeOptions.forEach { gb ->
            val isCurrent = gb == titleRes
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(AppDimens.chipRadius))
                    .background(if (isCurrent) p.accent else p.mintFill)
                    .clickable { onClick(gb) }
                    .padding(horizontal = 10.dp, vertical = 4.dp)
            ) {
                Text(
                    text = "$gb GB",
                    color = if (isCurrent) p.background else p.textSecondary,
                    style = TextStyles.label
                )
            }
        }
    }
}

/**
 * A label-and-value column next to a toggle. The column takes the remaining width, so the switch
 * stays at the right edge, and onChange gets the new Boolean straight from ToggleSwitch.
 */
@Composable
fun showSettingRow(title: String, value: String, enabled: Boolean, onChange: (Boolean) -> Unit) {
    val p = rememberRaiPalette()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp)
        ) {
            Text(text = title, color = p.textSecondary, style = TextStyles.caption)
            Text(
                text = value,
                color = p.textTertiary,
                style = TextStyles.label.copy(fontSize = 12.5.sp, lineHeight = 18.sp)
            )
        }
        ToggleSwitch(enabled, onChange)
    }
}
