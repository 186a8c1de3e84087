/*
 * Builds the Models settings screen in Compose. content reads the view model's flows and shows a
 * status dialog when one is requested. It then lays out an intro paragraph and three groups of
 * rows: chat, voice and image. Chat rows come from ChatModel, grouped by provider, while voice and
 * image rows come from the two fixed catalogs here. A tap goes to a view model select method, and
 * the highlight is recomputed from the collected state on the next recomposition, so rows hold no
 * selection of their own.
 */
package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.offset
import androidx.compose.ui.unit.sp
import com.ixrovio.rai.data.models.AiProvider
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.VoiceProvider
import app.dialogs.ModelStatusDialog
import app.settings.SettingsSections
import app.settings.SettingsViewModel
import app.theme.StandardTheme
import app.theme.StandardType
import app.widgets.ThinDivider
import app.widgets.rememberPressState

/**
 * Settings → Models. Pick the model used for each service.
 */

val voiceCatalog = listOf(
    CatalogGroup(VoiceProvider.OPENAI, "OpenAI", listOf(
        CatalogModel("gpt-realtime-2", "Realtime 2", "Reasoning"),
        CatalogModel("gpt-realtime-1.5", "Realtime 1.5", "Standard"),
    )),
    CatalogGroup(VoiceProvider.GROK, "Grok", listOf(
        CatalogModel("grok-voice-think-fast-1.0", "Grok Voice", "Voice agent"),
    )),
)

/**
 * Both image groups have a null provider because the image tap passes only the model id; the group
 * label serves only as a header.
 */
val imageCatalog = listOf(
    CatalogGroup(null, "OpenAI", listOf(
        CatalogModel("gpt-image-2.6-flare", "GPT Image 2.6 Flare", "Fast, everyday"),
        CatalogModel("gpt-image-2.6-sunburst", "GPT Image 2.6 Sunburst", "Best for edits"),
        CatalogModel("gpt-image-2", "GPT Image 2", "Previous"),
    )),
    CatalogGroup(null, "Grok", listOf(
        CatalogModel("grok-imagine-image", "Imagine", "Standard"),
        CatalogModel("grok-imagine-image-2.0", "Imagine 2.0", "High quality"),
    )),
)

object ModelPicker {

    /** The Models content. */
    @Composable
    fun content(viewModel: SettingsViewModel, nav: SettingsSections) {
        // Each collectAsState subscribes this composable to one flow, so a change in chat state,
        // chosen ids or dialog status recomposes the whole screen.
        val state by viewModel.state.collectAsState()
        val voiceModel by viewModel.voiceModel.collectAsState()
        val imageModel by viewModel.imageModel.collectAsState()
        val showStatus by viewModel.showStatus.collectAsState()
        val status by viewModel.status.collectAsState()

        // The dialog is composed only while showStatus is true, with the busy flag, the message
        // and two lambdas calling dismissStatus and confirmStatus.
        if (showStatus) {
            ModelStatusDialog(
                status.busy,
                status.message,
                { viewModel.dismissStatus() },
                { viewModel.confirmStatus() },
            )
        }

        Text(
            text = buildAnnotatedString {
                append("Pick the model for each service. Chat, voice and image take effect now. ")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("RAI Private")
                }
                append(" runs open models in our own cloud account in Frankfurt: your prompts are ")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("never sent to OpenAI, xAI or Anthropic, never stored, and never used for training")
                }
                append(". It reads text only and doesn't search the web.")
            },
            modifier = Modifier
                .layout { measurable, constraints ->
                    // Extends 12.dp past each side of the parent.
                    val bleed = 12.dp.roundToPx()
                    // Widening the constraints by twice the bleed lets the text measure wider than
                    // the parent allows; at density 2 a 300 px maximum becomes 348 px.
                    val placeable = measurable.measure(constraints.offset(horizontal = bleed * 2))
                    // Reporting the width minus both bleeds keeps the parent's view of the size
                    // unchanged, and placing at -bleed centres the overflow, so a 348 px line
                    // reports 300 px and spans -24 to 324 px.
                    layout(placeable.width - bleed * 2, placeable.height) { placeable.place(-bleed, 0) }
                }
                .padding(bottom = 18.dp),
            color = StandardTheme.textSecondary,
            style = StandardType.body.copy(lineHeight = 19.5.sp),
        )

        // Only the first group drops its 14.dp top padding, so Chat sits directly under the
        // intro's 18.dp bottom padding.
        group("Chat", firstGroup = true)
        // state.openWeights decides which providers appear; each provider's rows follow
        // ChatModel.forProvider order.
        for (provider in ChatModel.visibleProviders(state.openWeights)) {
            sectionHeader(if (provider == AiProvider.RAI_FREE) "RAI Free" else provider.label)
            for (model in ChatModel.forProvider(provider)) {
                // A chat row is selected only when it equals state.chatModel and
                // chatModelOverridden is false, so an override leaves no chat row highlighted.
                optionRow(
                    label = model.label, sub = model.sub,
                    selected = state.chatModel == model && !state.chatModelOverridden,
                ) { viewModel.selectModel(model) }
            }
        }

        group("Voice")
        for (g in voiceCatalog) {
            sectionHeader(g.label)
            // Voice rows match by id string, and the tap passes the group's provider along with
            // the id.
            for (m in g.models) optionRow(m.label, m.sub, voiceModel == m.id) { viewModel.selectVoiceModel(g.provider, m.id) }
        }

        group("Image")
        for (g in imageCatalog) {
            sectionHeader(g.label)
            // Image ids are distinct across both groups, so at most one image row highlights.
            for (m in g.models) optionRow(m.label, m.sub, imageModel == m.id) { viewModel.selectImageModel(m.id) }
        }

        Spacer(Modifier.height(8.dp))
    }

    @Composable
    fun group(text: String, firstGroup: Boolean = false) {
        val color = StandardTheme.text
        Column(modifier = Modifier.fillMaxWidth().padding(top = if (firstGroup) 0.dp else 14.dp)) {
            Text(text, color = color, style = StandardType.body.copy(fontWeight = FontWeight.SemiBold))
            Spacer(Modifier.height(8.dp))
            ThinDivider()
        }
    }

    @Composable
    fun sectionHeader(text: String) {
        // Headers are uppercased here, so callers pass labels as written.
        Text(
            text.uppercase(),
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
            color = StandardTheme.textMuted,
            style = StandardType.overline.copy(
                fontSize = 10.5.sp,
                letterSpacing = 0.05.em,
                lineHeight = 15.75.sp,
            ),
        )
    }

    @Composable
    fun optionRow(label: String, sub: String, selected: Boolean, onClick: () -> Unit) {
        val text = StandardTheme.text
        val textMuted = StandardTheme.textMuted
        // The interaction source goes to clickable and drives the pressed flag; with indication
        // null, the background below is the only press feedback.
        val (interactionSource, pressed) = rememberPressState()
        val shape = RoundedCornerShape(10.dp)
        // Background precedence is selected, then pressed, then transparent, so pressing a
        // selected row shows no change. Clipping first keeps the background inside the 10.dp
        // shape, and padding after clickable keeps the padded area tappable.
        Column(
            modifier = Modifier.fillMaxWidth().clip(shape)
                .background(
                    if (selected) StandardTheme.selectedBackground
                    else if (pressed) StandardTheme.pressedBackground
                    else Color.Transparent
                )
                .border(1.dp, if (selected) StandardTheme.accent else Color.Transparent, shape)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
                .padding(horizontal = 10.dp, vertical = 9.dp),
        ) {
            Text(label, color = if (selected) StandardTheme.accent else text,
                style = StandardType.body.copy(fontWeight = FontWeight.Medium, lineHeight = 19.5.sp))
            Spacer(Modifier.height(1.dp))
            Text(sub, color = textMuted,
                style = StandardType.caption.copy(fontSize = 11.sp, lineHeight = 16.5.sp))
        }
    }
}
