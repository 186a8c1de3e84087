/*
 * Builds the voice-session control card: a status row with the active provider's label and an
 * optional animated equalizer, a provider picker shown only while idle, a divider, and a bottom
 * row with the transcript toggle, visualizer toggle and end button. VoiceControls reads its flags
 * from RealtimeVoiceUiState and hands each tap to the caller's lambdas. None of the private
 * composables holds session state, so what they show changes only when the caller passes new
 * values. The only local state is the equalizer's ramp level and its infinite bar animations.
 */
package app.chat4

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.theme.raiColors
import app.chat.ui.Icons
import com.ixrovio.rai.data.models.VoiceProvider
import app.ui.components.pressClickable
import app.ui.interaction.rememberPressInteraction

/**
 * Shared by SurfaceCard's shadow, clip and border, so all three follow the same 24dp corners.
 */
private val CardShape = RoundedCornerShape(24.dp)

@Composable
fun VoiceControls(
    state: RealtimeVoiceUiState,
    onSetProvider: (VoiceProvider) -> Unit,
    onToggleTranscript: () -> Unit,
    onToggleMic: (Boolean) -> Unit,
    onEnd: () -> Unit,
    modifier: Modifier,
    showVisualizer: Boolean,
    onToggleVisualizer: () -> Unit,
) {
    val colors = raiColors()
    SurfaceCard(modifier = modifier) {
        // Tiny status row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The when has no else and covers both provider values, so adding a VoiceProvider
            // entry stops this from compiling until it gets a label.
            MicToggle(
                text = when (state.provider) {
                    VoiceProvider.OPENAI -> "Realtime · OpenAI"
                    VoiceProvider.GROK -> "Full · SenseVoice + LLM + Kokoro"
                },
            )
            if (showVisualizer) {
                // Idle keeps every bar at its minimum height; only Live lets the bars move.
                VoiceVisualizer(
                    mode = if (state.isConnected) VisualizerMode.Live else VisualizerMode.Idle,
                )
            }
        }
        // Provider selector, only while idle.
        if (!state.isConnecting && !state.isConnected) {
            // Hidden while connecting as well as while connected, so the provider can't be
            // switched from here mid-session; which chip is selected comes from state.provider,
            // not from local state.
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                SelectableChip(
                    label = "Realtime",
                    selected = state.provider == VoiceProvider.OPENAI,
                    onClick = { onSetProvider(VoiceProvider.OPENAI) },
                )
                SelectableChip(
                    label = "Full",
                    selected = state.provider == VoiceProvider.GROK,
                    onClick = { onSetProvider(VoiceProvider.GROK) },
                )
            }
        }
        // Padding comes before height, so the background fills only the inner 1dp: a hairline with
        // 12dp of space above and below, 25dp tall in all.
        Spacer(
            Modifier
                .padding(vertical = 12.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(colors.border),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TranscriptToggle(
                on = state.showTranscript,
                onClick = onToggleTranscript,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Gets the same showVisualizer flag that gates the equalizer above, so the
                // button's highlight and the bars always agree.
                IconButton(
                    on = showVisualizer,
                    onClick = onToggleVisualizer,
                )
                PrimaryMicButton(onClick = onEnd)
            }
        }
    }
}

/**
 * Pill chip whose fill, border and text color all switch on selected; it keeps no state, so the
 * highlight moves only when the caller passes a new selected value.
 */
@Composable
private fun SelectableChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colors = raiColors()
    val shape = RoundedCornerShape(AppDimens.chipRadius)
    Box(
        modifier = Modifier
            .clip(shape)
            .background(if (selected) colors.mintFill else colors.surface2)
            .border(1.dp, if (selected) colors.mint else colors.border, shape)
            .pressClickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) colors.mint else colors.text2,
            maxLines = 1,
            style = TextStyles.label2.copy(fontSize = 12.5.sp, lineHeight = 19.sp),
        )
    }
}

/**
 * Square visualizer toggle. Fill and tint are picked in priority order: on, then pressed, then
 * idle, so pressing a button that is already on shows no change. clickable gets indication null,
 * which leaves these pressed-driven colors as the only press feedback.
 */
@Composable
private fun IconButton(
    on: Boolean,
    onClick: () -> Unit,
) {
    val colors = raiColors()
    val (interactionSource, pressed) = rememberPressInteraction()
    val shape = RoundedCornerShape(AppDimens.buttonRadius)
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(shape)
            .background(if (on) colors.mintFill else if (pressed) colors.surface2 else Color.Transparent)
            .border(1.dp, if (on) colors.mint else colors.borderEm, shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            Icons.Equalizer,
            contentDescription = "Visualizer",
            modifier = Modifier.size(18.dp),
            tint = if (on) colors.mint else if (pressed) colors.text else colors.textDim,
        )
    }
}

/**
 * Draws five equalizer bars. Each bar runs its own repeating 0-to-1 animation, and level scales
 * all of them, ramping from 0 to 1 once the mode is Live.
 */
@Composable
private fun VoiceVisualizer(mode: VisualizerMode) {
    val colors = raiColors()
    val transition = rememberInfiniteTransition(label = "eq")
    val brush = Brush.verticalGradient(listOf(colors.mintDim, colors.mintDeep))
    // Remembered outside the if, so level keeps its value when mode flips between Live and Idle.
    val level = remember { mutableFloatStateOf(0f) }
    if (mode == VisualizerMode.Live) {
        // Ramp the bars up once the visualizer goes live.
        LaunchedEffect(Unit) {
            animate(level.floatValue, 1f) { value, _ -> level.floatValue = value }
        }
    }
    // Five 4dp bars with 3dp gaps take 32dp, centered in the 38dp row.
    Row(
        modifier = Modifier
            .height(34.dp)
            .width(38.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (index in 0 until 5) {
            // Linear 1400ms cycles that restart at 0 after reaching 1. Start offsets stagger the
            // bars by 180ms each, from 0ms for bar 0 to 720ms for bar 4, so they never move in
            // step.
            val bar = transition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1400, easing = LinearEasing),
                    initialStartOffset = StartOffset(index * 180),
                ),
                label = "bar$index",
            )
            // Each bar moves between its own minimum and maximum height fraction.
            val (min, max) = when (index) {
                // Middle bar tallest, outer bars shortest: bars 0 and 4 range from 0.14 to 0.55 of
                // the height, bars 1 and 3 from 0.16 to 0.7, and bar 2 from 0.18 to 0.78.
                1, 3 -> 0.16f to 0.7f
                2 -> 0.18f to 0.78f
                else -> 0.14f to 0.55f
            }
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .drawBehind {
                        // The animated values are read inside drawBehind, so each frame only
                        // redraws and doesn't recompose. In Idle the amount is 0, which pins each
                        // bar at its min.
                        val amount = if (mode == VisualizerMode.Live) bar.value * level.floatValue else 0f
                        // Example: bar 2 in Live with amount 0.5 gives 0.18 + 0.6 × 0.5 = 0.48 of
                        // the 34dp height, about 16.3dp.
                        val barHeight = size.height * (min + (max - min) * amount)
                        // The top offset of half the leftover height centers each bar vertically,
                        // and a corner radius of half the width rounds the ends fully.
                        drawRoundRect(
                            brush = brush,
                            topLeft = Offset(0f, (size.height - barHeight) / 2f),
                            size = Size(size.width, barHeight),
                            cornerRadius = CornerRadius(size.width / 2f),
                        )
                    },
            )
        }
    }
}

/**
 * Chip showing the transcript flag passed in. Icon and text share one color, and the icon has no
 * content description because the text already says on or off.
 */
@Composable
private fun TranscriptToggle(
    on: Boolean,
    onClick: () -> Unit,
) {
    val colors = raiColors()
    val shape = RoundedCornerShape(AppDimens.chipRadius)
    val textColor = if (on) colors.mint else colors.textDim
    Row(
        modifier = Modifier
            .clip(shape)
            .background(if (on) colors.mintFill else colors.surface2)
            .border(1.dp, if (on) colors.mint else colors.border, shape)
            .pressClickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.List,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = textColor,
        )
        Text(
            if (on) "Transcript on" else "Transcript off",
            color = textColor,
            maxLines = 1,
            style = TextStyles.label2.copy(fontSize = 12.5.sp, lineHeight = 19.sp),
        )
    }
}

/**
 * Static label chip with no click handler. It shows the provider text from VoiceControls next to a
 * volume icon.
 */
@Composable
private fun MicToggle(text: String) {
    val colors = raiColors()
    val shape = RoundedCornerShape(AppDimens.chipRadius)
    Row(
        modifier = Modifier
            .clip(shape)
            .background(colors.surface)
            .border(1.dp, colors.borderEm, shape)
            .padding(start = 12.dp, top = 6.dp, end = 10.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text,
            color = colors.text,
            maxLines = 1,
            style = TextStyles.label2.copy(fontSize = 12.5.sp, lineHeight = 19.sp),
        )
        Icon(
            Icons.VolumeHigh,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = colors.text,
        )
    }
}

/**
 * Red circle with a small rounded square inside it and no text or icon, so semantics gives it
 * "End" as the description screen readers announce.
 */
@Composable
private fun PrimaryMicButton(onClick: () -> Unit) {
    val colors = raiColors()
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(colors.redFill)
            .semantics { contentDescription = "End" }
            .pressClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(12.dp)
                .clip(RoundedCornerShape(2.5.dp))
                .background(colors.red),
        )
    }
}

/**
 * Order matters: the shadow comes before clip so it is drawn outside the clipped area, background
 * and border follow the same CardShape, and padding last keeps content 14dp by 12dp inside the
 * border.
 */
@Composable
private fun SurfaceCard(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = raiColors()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                24.dp,
                CardShape,
                ambientColor = Color.Black.copy(alpha = 0.55f),
                spotColor = Color.Black.copy(alpha = 0.55f),
            )
            .clip(CardShape)
            .background(colors.surface3)
            .border(1.dp, colors.mint, CardShape)
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        content()
    }
}
