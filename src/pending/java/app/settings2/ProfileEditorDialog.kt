/*
 * Builds the scrollable body of a profile editor dialog in Compose: a title, an avatar editor, a
 * name field, a run of labelled pickers, two free-text instruction fields, tone preset groups and
 * the action buttons. The dialog keeps no state of its own apart from the scroll position. Every
 * edit is written straight into a MutableState passed in by the caller, so the values live with
 * whoever created those states. All avatar edits replace the single ProfileAvatarData value with a
 * changed copy. The system back gesture and the cancel path both end in the same onCancel
 * callback.
 */
package app.settings2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.presets.TonePresets
import app.text.bodyStyle
import app.text.labelStyle
import app.theme.RaiTypography
import app.ui.ConnectGmailButton
import app.ui.clickableItem

/**
 * Bundles the callbacks, display strings and state holders that invoke reads while composing. It
 * implements the shape of a composable column-content lambda (ColumnScope receiver, Composer,
 * change flags), so an instance can be handed wherever such content is expected. Fields ending in
 * State are both read for display and written on user input. The dialog itself does not read the
 * other fields after they are passed along.
 */
class ProfileEditorDialog(
    val onCancel: () -> Unit,
    val palette: app.theme.RaiPalette,
    val title: String,
    val subtitle: String,
    val photoPicker: PermissionLauncher,
    val nameState: MutableState<String>,
    val bioState: MutableState<String>,
    val instructionsState: MutableState<String>,
    val avatarName: String,
    val profileState: MutableState<ProfileAvatarData>,
    val themeState: MutableState<String>,
    val accentOptions: ArrayList<Any>,
    val accentState: MutableState<String>,
    val modelOptions: ArrayList<Any>,
    val modelState: MutableState<String>,
    val webSearchState: MutableState<Boolean>,
    val effortState: MutableState<String>,
    val glintState: MutableState<Boolean>,
    val presetOverrides: Map<String, Pair<String, Map<String, String>>>,
    val presetSelections: MutableState<Boolean>,
    val isEditable: Boolean,
    val onSave: () -> Unit,
    val layout: Profile,
    val onReset: (() -> Unit)?,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Skips the whole body only when the masked flags equal 0x10 (bit 4 set, bit 0 clear) and
        // the composer says skipping is allowed. For example, changed = 0x10 skips while skipping
        // is allowed, but changed = 0x11 or 0x00 always recomposes.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Box(Modifier.fillMaxWidth()) {
                // The scroll state is remembered, so the scroll position survives recomposition
                // while the dialog stays in the composition.
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // The end padding keeps the title text out of the rightmost 36 dp of the box.
                    Text(
                        text = title,
                        modifier = Modifier.padding(end = 36.dp),
                        color = palette.text,
                        style = RaiTypography.title.copy(
                            fontWeight = FontWeight.Bold,
                            letterSpacing = (-0.02).em,
                            lineHeight = 30.sp,
                        ),
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = subtitle,
                        color = palette.text2,
                        style = bodyStyle(),
                    )
                    Spacer(Modifier.height(18.dp))
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The preview always reflects the current profileState, so every copy()
                        // below redraws it right away.
                        ProfileAvatar(profileState.value, avatarName, sizeDp = 96)
                        Spacer(Modifier.height(10.dp))
                        // Avatar kind switch: letters on a gradient or a picked photo
                        Row(
                            Modifier
                                .clip(CircleShape)
                                .background(palette.surface)
                                .padding(3.dp),
                        ) {
                            // Monogram counts as selected for any style other than "image", so an
                            // empty or unknown style also shows as monogram. A click stores
                            // "monogram" explicitly.
                            SelectableLabel(
                                label = "Monogram",
                                isSelected = profileState.value.style != "image",
                                onClick = { profileState.value = profileState.value.copy(style = "monogram") },
                            )
                            // Photo is selected only when the style is exactly "image".
                            SelectableLabel(
                                label = "Photo",
                                isSelected = profileState.value.style == "image",
                                onClick = {
                                    if (profileState.value.image.isEmpty()) {
                                        photoPicker(arrayOf("image/*"))
                                    } else {
                                        profileState.value = profileState.value.copy(style = "image")
                                    }
                                },
                            )
                        }
                    }
                    Spacer(Modifier.height(22.dp))
                    // Mirrors the switch above: any non-"image" style shows the letters and
                    // gradient editors, and "image" shows the photo controls.
                    if (profileState.value.style != "image") {
                        Spacer(Modifier.height(6.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "Letters",
                                color = palette.text,
                                style = labelStyle(),
                            )
                            Spacer(Modifier.width(4.5.dp))
                            // Letter edits replace only the letter field of the avatar data. The
                            // other avatar fields carry over through copy.
                            TextActionButton(
                                value = profileState.value.letter,
                                onValueChange = { profileState.value = profileState.value.copy(letter = it) },
                                placeholder = avatarName,
                                modifier = Modifier.width(90.dp),
                            )
                        }
                        Spacer(Modifier.height(10.dp))
                        Text(
                            text = "Gradient",
                            modifier = Modifier.padding(bottom = 6.dp),
                            color = palette.text,
                            style = labelStyle(),
                        )
                        Row(
                            Modifier.height(30.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Each avatarGradients entry pairs a name with two colours for a
                            // linear gradient. Selection is matched by name equality, so at most
                            // one chip per distinct name is marked. A chip with a name that
                            // matches no entry marks nothing.
                            for ((name, colors) in avatarGradients) {
                                val isSelected = profileState.value.gradient == name
                                // The border is always drawn, either in the text colour or
                                // transparent, so selecting a chip changes only its size and the
                                // border colour. Clicking stores the chip's name as the gradient.
                                Box(
                                    Modifier
                                        .size(if (isSelected) 33.dp else 30.dp)
                                        .clip(CircleShape)
                                        .background(Brush.linearGradient(listOf(colors.first, colors.second)))
                                        .border(2.dp, if (isSelected) palette.text else Color.Transparent, CircleShape)
                                        .clickableItem(onClick = {
                                            profileState.value = profileState.value.copy(gradient = name)
                                        }),
                                )
                            }
                        }
                    } else {
                        CaptionText("Square-cropped to 256 px and encrypted with the profile.")
                        Spacer(Modifier.height(8.dp))
                        // Only the label depends on whether an image exists. Clicking always opens
                        // the picker with the same image filter.
                        ConnectGmailButton(
                            text = if (profileState.value.image.isEmpty()) "Choose photo" else "Change photo",
                            onClick = { photoPicker(arrayOf("image/*")) },
                        )
                    }
                    Text(
                        text = "Profile name",
                        modifier = Modifier.padding(top = 18.dp),
                        color = palette.text,
                        style = labelStyle(),
                    )
                    Spacer(Modifier.height(6.dp))
                    // Writes every keystroke straight into nameState with no trimming or length
                    // limit here.
                    TextActionButton(
                        value = nameState.value,
                        onValueChange = { nameState.value = it },
                        placeholder = "Work, Personal, Studio…",
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(16.dp))
                    // Each setting goes through section, which puts a caption above the picker and
                    // a 10 dp gap below it. The section order here is the on-screen order.
                    section("Theme") {
                        ThemePicker(themeState)
                    }
                    section("Accent") {
                        AccentPicker(accentOptions, accentState)
                    }
                    section("Chat model") {
                        ModelPicker(modelOptions, modelState)
                    }
                    section("Web search") {
                        WebSearchPicker(webSearchState)
                    }
                    section("Effort") {
                        EffortPicker(effortState)
                    }
                    section("Glint") {
                        GlintPicker(glintState)
                    }
                    // Two styles in one label: the span overrides colour and weight for the
                    // parenthetical, and the rest takes the Text colour and the label style at 15
                    // sp.
                    Text(
                        text = buildAnnotatedString {
                            append("About you ")
                            withStyle(SpanStyle(color = palette.text2, fontWeight = FontWeight.Normal)) {
                                append("(custom instructions for this profile)")
                            }
                        },
                        modifier = Modifier.padding(top = 4.dp),
                        color = palette.text,
                        style = labelStyle().copy(fontSize = 15.sp),
                    )
                    // Both free-text fields pass the same limits, a starting height of 2 lines and
                    // maxChars 2000. They differ only in target state and padding.
                    MultilineField(
                        value = bioState.value,
                        onValueChange = { bioState.value = it },
                        placeholder = "e.g. At work I'm the Android lead at Examplecorp.",
                        lines = 2,
                        maxChars = 2000,
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 10.dp),
                    )
                    Text(
                        text = "How RAI should respond",
                        color = palette.text,
                        style = labelStyle().copy(fontSize = 15.sp),
                    )
                    MultilineField(
                        value = instructionsState.value,
                        onValueChange = { instructionsState.value = it },
                        placeholder = "e.g. Terse, technical, bullet points.",
                        lines = 2,
                        maxChars = 2000,
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 18.dp),
                    )
                    Text(
                        text = buildAnnotatedString {
                            append("Tone presets ")
                            withStyle(SpanStyle(color = palette.text2, fontWeight = FontWeight.Normal)) {
                                append("(added to the style instruction)")
                            }
                        },
                        modifier = Modifier.padding(bottom = 6.dp),
                        color = palette.text,
                        style = labelStyle().copy(fontSize = 15.sp),
                    )
                    // Walks every group in TonePresets.groups in its own iteration order. Every
                    // group gets the same presetSelections state, and only the key, the presets
                    // and the per-group overrides differ.
                    for ((key, presets) in TonePresets.groups) {
                        // Groups without an override use their key as label and no overrides
                        val (label, overrides) = presetOverrides[key] ?: Pair(key, emptyMap())
                        section(label) {
                            TonePresetPicker(key, presets, presetSelections, overrides)
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // The End arrangement pushes the buttons to the right. When they don't fit on
                    // one line, they wrap onto further rows with 8 dp gaps both ways.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The same onCancel used by BackHandler is passed here, so both ways of
                        // dismissing run identical code.
                        ProfileEditorButtons(isEditable, onSave, onCancel, layout, onReset)
                    }
                }
                // The handler sits outside the scrolling column but inside the box. It intercepts
                // system back only while this content is composed, and sends it to onCancel
                // instead of the default back behaviour.
                BackHandler(onBack = onCancel)
            }
        }
    }

    companion object {
        /**
         * Lays out one captioned block in the caller's column: the caption with 5 dp bottom
         * padding, then the content, then a 10 dp spacer. Because the spacer always follows, the
         * last section before the "About you" label leaves that 10 dp gap in addition to the
         * label's own 4 dp top padding.
         */
        @JvmStatic
        @Composable
        fun section(label: String, content: @Composable () -> Unit) {
            CaptionText(label, Modifier.padding(bottom = 5.dp))
            content()
            Spacer(Modifier.height(10.dp))
        }
    }
}
