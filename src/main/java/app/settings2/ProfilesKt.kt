/*
 * Builds the Compose screens for saved settings profiles: a list of profile cards, an editor
 * dialog, a first-run editor and helpers that read and write profile JSON. Live settings are
 * turned into a JSON snapshot with the keys theme, accent, chat, search, effort, glint, about,
 * style and tone. ProfileEditor seeds its own state from that snapshot and hands the result to
 * ProfilesViewModel through its save callback. applySettings writes a snapshot back into the live
 * settings when a profile is switched to, created, or edited while active, using the same defaults
 * the editor applies. Avatars are either a named gradient from avatarGradients or a JPEG data URL
 * produced by encodeImageFromUri.
 */
package app.settings2

import androidx.hilt.navigation.compose.hiltViewModel
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cloudkey.CloudKeyViewModel
import app.net.connectivityState
import app.personalization.Personalization
import app.settings.SettingsSections
import app.settings.SettingsViewModel
import app.theme.AccentColor
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.common.EmptyState
import app.ui.common.SectionIntro
import app.ui.controls.AppTextField
import app.ui.controls.PillButton
import app.ui.controls.plainClickable
import app.ui.kit.AppDialog
import app.ui.kit.ConfirmDialog
import app.settings2.ProfilePalette as RaiPalette
import app.chat2.SingletonD
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.EffortLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/** Two-stop gradients for letter avatars, keyed by the name stored in the avatar. */
internal val avatarGradients: Map<String, Pair<Color, Color>> = mapOf(
    "lime" to (Color(0xFFB8F26A) to Color(0xFF5FE3D6)),
    "sunset" to (Color(0xFFE8833A) to Color(0xFFEC6B9D)),
    "ocean" to (Color(0xFF4F8FF7) to Color(0xFF9B6CF0)),
    "gold" to (Color(0xFFE9C04B) to Color(0xFFE8833A)),
    "berry" to (Color(0xFFEC6B9D) to Color(0xFF9B6CF0)),
    "sky" to (Color(0xFF5FE3D6) to Color(0xFF4F8FF7)),
    "slate" to (Color(0xFF8B93A7) to Color(0xFF4B5365)),
)

/** First-run profile editor, pre-filled from the live settings. */
@Composable
fun ProfileEditorFromCurrent(defaultName: String?, onDone: (Boolean) -> Unit) {
    // Both view models come from Hilt, so this editor shares their state with any other screen in
    // the same scope; load() runs once per entry into composition.
    val context = LocalContext.current
    val settings: SettingsViewModel = hiltViewModel()
    val profiles: ProfilesViewModel = hiltViewModel()
    val prefs by settings.settingsFlow.collectAsState()
    val profilesState by profiles.state.collectAsState()
    val personalization by profiles.personalization.collectAsState()
    LaunchedEffect(Unit) { profiles.load() }
    // The avatar letter is the first character of the display name, or "?" when that name is null;
    // an empty name gives an empty letter.
    val letter = (prefs.displayName ?: "?").take(1).uppercase()
    // Only the first word of the default name is suggested, for example " Dev Box " becomes "Dev";
    // a null or blank name falls back to "Me".
    val suggested = defaultName.orEmpty().trim().split(' ').firstOrNull().orEmpty().ifBlank { "Me" }
    // This snapshot has the same keys that ProfileEditor reads and applySettings writes back. Any
    // theme other than "dark" is stored as "light", and an effort with no wire value becomes
    // "auto".
    val snapshot = JSONObject()
        .put("theme", if (prefs.selectedTheme == "dark") "dark" else "light")
        .put("accent", profilesState.accent)
        .put("chat", prefs.chatModel.id)
        .put("search", if (prefs.isWebSearchEnabled) "auto" else "off")
        .put("effort", prefs.effortLevel.wire ?: "auto")
        .put("glint", profilesState.glint)
        .put("about", personalization.instructions.about)
        .put("style", personalization.instructions.style)
        .put("tone", JSONObject().apply { for ((k, v) in personalization.instructions.tone) put(k, v) })
    // seeded switches the title, subtitle and cancel label to first-run wording. Skip and cancel
    // both report false, and only a save reports true, after the profile is created.
    ProfileEditor(
        profile = null,
        settings = snapshot,
        defaultName = letter,
        onCancel = { onDone(false) },
        onSave = { json ->
            profiles.create(context, json)
            onDone(true)
        },
        seeded = true,
        displayName = suggested,
        onSkip = { onDone(false) },
    )
}

// region Editor text field (shared editor style)

@Composable
fun EditorTextField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier) {
    // Fixed styling lets every free-text field in the editor look the same; at most six lines show
    // before the field scrolls.
    AppTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        placeholder = placeholder,
        textStyle = TextStyles.body.copy(lineHeight = 17.sp),
        maxLines = 6,
        containerColor = RaiPalette.field,
        contentPadding = PaddingValues(7.dp, 5.dp, 7.dp, 5.dp),
    )
}

// endregion

// region Profile avatar / card

/** Avatar: the saved image if there is one, else the gradient
 * letter. Decoded bitmaps are memoised so scrolling a long list does not
 * re-decode on every recomposition. */
@Composable
fun ProfileAvatar(avatar: ProfileAvatarData, fallbackLetter: String, size: Float) {
    // Keyed on the image string and the style, so decoding reruns only when either changes.
    // Everything up to the first comma (the data URL header) is dropped before the Base64 decode.
    // Any decode failure, or a bitmap the factory cannot read, gives null and the gradient branch
    // is shown instead.
    val image = remember(avatar.image, avatar.style) {
        if (avatar.style == "image" && avatar.image.isNotEmpty()) {
            runCatching {
                val bytes = Base64.decode(avatar.image.substringAfter(",", ""), Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }.getOrNull()
        } else null
    }
    if (image != null) {
        // Image avatars use rounded squares with a corner of 0.28 of the size, for example 11.2dp
        // at size 40 and about 17.9dp at 64, while letter avatars are circles.
        Image(
            bitmap = image.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.size(size.dp).clip(RoundedCornerShape((0.28f * size).dp)),
            contentScale = ContentScale.Crop,
        )
    } else {
        // An unknown or empty gradient name falls back to the lime pair, so the avatar is never
        // left without colours.
        val gradient = avatarGradients[avatar.gradient] ?: avatarGradients.getValue("lime")
        Box(
            Modifier
                .size(size.dp)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(gradient.first, gradient.second))),
            contentAlignment = Alignment.Center,
        ) {
            // Only the first gradient stop decides the letter colour, using the standard weighted
            // sum of its red, green and blue channels, each in 0..1.
            val first = gradient.first
            // Dark letter on light gradients, light letter on dark ones.
            val luminance = first.red * 0.299f + first.green * 0.587f + first.blue * 0.114f
            // Worked values: lime's first stop gives about 0.82, so the letter is near-black;
            // slate gives about 0.58 and ocean about 0.53, both under 0.6, so they get the light
            // letter. The font size is 0.42 of the avatar size, about 26.9sp at 64.
            Text(
                (avatar.letter.ifEmpty { fallbackLetter }).uppercase(),
                color = Color(if (luminance > 0.6f) 0xFF07090F else 0xFFF1F5F9),
                style = TextStyles.title.copy(fontSize = (0.42f * size).sp, fontWeight = FontWeight.Bold),
            )
        }
    }
}

/**
 * The active card is marked by an accent border two units wide instead of the normal one-unit
 * border. Its first label reads "Active" but still calls onSwitch when tapped.
 */
@Composable
fun ProfileCard(
    profile: Profile,
    active: Boolean,
    fallbackName: String,
    onSwitch: () -> Unit,
    onEdit: () -> Unit,
    onDuplicate: () -> Unit,
    onDelete: () -> Unit,
) {
    val palette = RaiPalette
    ContentCard(
        radius = AppDimens.cardRadius,
        borderColor = if (active) palette.accent else palette.border,
        borderWidth = if (active) 2 else 1,
        contentPadding = PaddingValues(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ProfileAvatar(profile.avatar, fallbackName, 40f)
            Text(profile.name, modifier = Modifier.weight(1f), maxLines = 1, style = TextStyles.body)
            SelectableLabel(if (active) "Active" else "Switch", active, onSwitch)
            SelectableLabel("Edit", false, onEdit)
            SelectableLabel("Duplicate", false, onDuplicate)
            SelectableLabel("Delete", false, onDelete)
        }
    }
}

// endregion

// region Editor

@Composable
@OptIn(ExperimentalLayoutApi::class)
fun ProfileEditor(
    profile: Profile?,
    settings: JSONObject,
    defaultName: String,
    onCancel: () -> Unit,
    onSave: (JSONObject) -> Unit,
    seeded: Boolean = false,
    displayName: String = "",
    onSkip: () -> Unit = onCancel,
) {
    // Each editor field is held in its own MutableState so that SaveProfileAction can read the
    // latest values at save time through the same state objects the UI writes.
    val palette = RaiPalette
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Editor state is reset whenever a different profile is opened.
    val profileKey = profile?.id ?: "new"
    // A new profile starts from displayName, which is blank unless the first-run flow passes a
    // suggestion.
    val nameState = remember(profileKey) { mutableStateOf(profile?.name ?: displayName) }
    var name by nameState
    val avatarState = remember(profileKey) {
        // A new profile starts as a lime gradient avatar whose letter is defaultName, with no
        // image.
        mutableStateOf(profile?.avatar ?: ProfileAvatarData("gradient", defaultName, "lime", ""))
    }
    var avatar by avatarState

    val themeState = remember(profileKey) {
        // Only the exact string "light" selects the light theme; a missing or unknown value opens
        // the editor on dark.
        mutableStateOf(if (jsonString(settings, "theme") == "light") "light" else "dark")
    }
    var theme by themeState
    // A missing accent defaults to "green". An accent that is present but unknown is kept and
    // later given its own chip.
    val accentState = remember(profileKey) { mutableStateOf(jsonString(settings, "accent").ifEmpty { "green" }) }
    var accent by accentState
    // A missing chat model leaves this empty, which means no model chip is shown as selected.
    val chatState = remember(profileKey) { mutableStateOf(jsonString(settings, "chat")) }
    var chat by chatState
    val searchState = remember(profileKey) {
        // Only "off" turns search off; any other or missing value shows "auto".
        mutableStateOf(if (jsonString(settings, "search") == "off") "off" else "auto")
    }
    var search by searchState
    val effortState = remember(profileKey) { mutableStateOf(jsonString(settings, "effort").ifEmpty { "auto" }) }
    var effort by effortState
    // Glint is off only when the JSON holds the boolean false; a missing key, true, or the string
    // "false" all show "on".
    val glintState = remember(profileKey) { mutableStateOf(if (settings.opt("glint") == false) "off" else "on") }
    var glint by glintState

    val aboutState = remember(profileKey) { mutableStateOf(jsonString(settings, "about")) }
    var about by aboutState
    val styleState = remember(profileKey) { mutableStateOf(jsonString(settings, "style")) }
    var style by styleState
    // Every tone option from Personalization gets a value. A stored value is kept only if it is
    // one of that option's allowed values, otherwise "default"; for example a stored length of
    // "huge" reads back as "default".
    val toneState = remember(profileKey) {
        mutableStateOf(
            Personalization.toneOptions.keys.associateWith { option ->
                val obj = settings.optJSONObject("tone")
                if (obj != null) {
                    jsonString(obj, option).takeIf { it in Personalization.toneOptions.getValue(option) } ?: "default"
                } else "default"
            },
        )
    }
    var tone by toneState
    // GetContent gives a null uri when the picker is cancelled, and then nothing changes.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch {
                // Decoding and compression run on the IO dispatcher. An exception or a null result
                // leaves the avatar as it was.
                val data = withContext(Dispatchers.IO) { runCatching { encodeImageFromUri(context, uri) }.getOrNull() }
                // The letter and gradient are kept alongside the new image, so choosing a gradient
                // chip later returns to them.
                if (data != null) avatar = ProfileAvatarData("image", avatar.letter, avatar.gradient, data)
            }
        }
    }

    // An accent that is not among the built-in colours is appended with its first letter
    // capitalised, for example "teal" becomes "Teal", so the current value stays visible and
    // selected.
    var accents = AccentColor.entries.map { it.key to it.label }
    if (accents.none { it.first == accent }) {
        accents = accents + (accent to accent.replaceFirstChar { it.uppercase() })
    }
    // An unknown model id gets its own chip whose label is the id, so saving does not silently
    // swap the model; an empty id adds nothing.
    var models = ChatModel.entries.map { it.id to it.label }
    if (chat.isNotEmpty() && models.none { it.first == chat }) {
        models = models + (chat to chat)
    }
    // Chip labels for each tone option; the selected value comes from the tone map, keyed by the
    // same option names.
    val tonePresets = mapOf(
        "length" to ("Length" to mapOf("default" to "Default", "shorter" to "Shorter", "longer" to "Longer")),
        "formality" to ("Formality" to mapOf("default" to "Default", "casual" to "Casual", "formal" to "Formal")),
        "emoji" to ("Emoji" to mapOf("default" to "Default", "none" to "None", "more" to "More")),
        "structure" to ("Structure" to mapOf("default" to "Default", "prose" to "Prose", "lists" to "Headers & lists")),
    )

    // Editing an existing profile takes priority over the seeded first-run wording.
    val label = when { profile != null -> "Edit profile"; seeded -> "Set up your profile"; else -> "New profile" }
    val subtitle = if (seeded)
        "Give yourself a face and a name. You can add more profiles later — say one for work and one for home — and switch in one click."
    else "A look, a set of models and instructions, with its own avatar."

    // The first commit's SaveProfileAction: a blank name is refused with its message; edits keep the
    // profile id and new profiles get a fresh one. The settings are a copy of the incoming snapshot with
    // the editor's fields laid over it, so keys the editor does not show are carried through.
    val save: () -> Unit = SaveProfileAction(
        context, settings, { onSave(it.toJson()) }, profile, nameState, themeState, accentState, chatState,
        searchState, effortState, glintState, aboutState, styleState, toneState, avatarState,
    )

    // Dismissing the dialog always calls onCancel, even in seeded mode where the button calls
    // onSkip.
    AppDialog(
        onDismiss = onCancel,
        maxWidth = 560,
        heightFraction = 0.92f,
        contentPadding = PaddingValues(start = 30.dp, top = 26.dp, end = 30.dp, bottom = 24.dp),
    ) {
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Text(label, color = palette.accent, style = TextStyles.title)
            Text(subtitle, color = palette.textMuted, style = TextStyles.body)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                // The preview shows edits immediately, because avatar is the state that the chips
                // and the picker replace.
                ProfileAvatar(avatar, defaultName, 64f)
                EditorTextField(name, { name = it }, "Name", Modifier.weight(1f))
            }
            // Choosing a gradient switches the style back to gradient and clears any image. A
            // gradient chip is selected only while no photo is in use.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                avatarGradients.keys.forEach { gradient ->
                    SelectableLabel(gradient, avatar.style != "image" && avatar.gradient == gradient) {
                        avatar = ProfileAvatarData("gradient", avatar.letter, gradient, "")
                    }
                }
                // The picker is limited to image MIME types; the photo chip is selected whenever
                // the style is "image".
                SelectableLabel("Photo", avatar.style == "image") { imagePicker.launch("image/*") }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("dark" to "Dark", "light" to "Light").forEach { (value, text) ->
                    SelectableLabel(text, theme == value) { theme = value }
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                accents.forEach { (value, text) -> SelectableLabel(text, accent == value) { accent = value } }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                models.forEach { (value, text) -> SelectableLabel(text, chat == value) { chat = value } }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("auto", "off").forEach { value -> SelectableLabel(value, search == value) { search = value } }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Effort levels with no wire value all map to "auto", and distinct() collapses
                // them into a single chip.
                EffortLevel.entries.map { it.wire ?: "auto" }.distinct().forEach { value ->
                    SelectableLabel(value, effort == value) { effort = value }
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                listOf("on", "off").forEach { value -> SelectableLabel(value, glint == value) { glint = value } }
            }
            EditorTextField(about, { about = it }, "About you", Modifier.fillMaxWidth())
            EditorTextField(style, { style = it }, "Response style", Modifier.fillMaxWidth())
            // Replacing the tone map with a new one rather than mutating it is what makes the
            // state change and the chips recompose.
            tonePresets.forEach { (option, preset) ->
                Text(preset.first, color = palette.textMuted, style = TextStyles.label)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    preset.second.forEach { (value, text) ->
                        SelectableLabel(text, tone[option] == value) { tone = tone + (option to value) }
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Saving needs a non-blank name (SaveProfileAction says so). The name is trimmed when written.
                PillButton(if (profile != null) "Save" else "Create profile", save)
                // In seeded mode the secondary button reads Skip and calls onSkip, which defaults
                // to onCancel.
                SelectableLabel(if (seeded) "Skip" else "Cancel", false, if (seeded) onSkip else onCancel)
            }
        }
    }
}

/**
 * Lists the profiles and opens the editor or a delete confirmation. Nothing below the readiness
 * gate composes until the profile state reports ready.
 */
@Composable
fun ProfilesScreen(viewModel: SettingsViewModel, nav: SettingsSections) {
    val palette = RaiPalette
    val context = LocalContext.current
    val profiles = hiltViewModel<ProfilesViewModel>()
    val cloudKey = hiltViewModel<CloudKeyViewModel>()
    val settingsState by profiles.state.collectAsState()
    val personalization by profiles.personalization.collectAsState()
    val keyState by cloudKey.encryptionState.collectAsState()
    val prefs by viewModel.settingsFlow.collectAsState()

    // Loaded now, and again each time the connection comes or goes (the first commit's collectFlowCoroutine), so
    // profiles load when the device reconnects.
    LaunchedEffect(Unit) { collectFlowCoroutine(profiles) }
    // Keyed on both the synced flag and the instructions, so the latest instructions are pushed to
    // the profiles model whenever either changes.
    LaunchedEffect(personalization.synced, personalization.instructions) {
        profiles.updateInstructions(personalization.instructions)
    }
    // Short toasts carry the messages that the activate, duplicate, delete and save calls report.
    val notify: (String) -> Unit = { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    val letter = (prefs.displayName ?: "?").take(1).uppercase()
    LaunchedEffect(Unit) { profiles.loadPersonalization() }
    val online by connectivityState().collectAsState()

    // Checks run in order: offline first, then a locked key, then an unsupported response, and
    // otherwise a loading indicator. For example, if the device is online and the key is unlocked
    // but loading has not finished, the spinner shows.
    if (!settingsState.ready) {
        when {
            !online -> HintText("You're offline. Profiles load when you reconnect.", Modifier.padding(top = 12.dp))
            keyState !is SingletonD -> EmptyState(
                "Locked",
                "Unlock your chats to use profiles. They are encrypted with your key, like everything else.",
                false,
            )
            settingsState.unsupported -> HintText("Could not load.", Modifier.padding(top = 12.dp))
            else -> LoadingIndicator(null)
        }
        return
    }

    // While personalization is saving, the new-profile button is disabled and the Edit, Duplicate
    // and Delete actions do nothing; Switch is not gated.
    val enabled = !personalization.saving
    // These editor and dialog flags use plain remember, so they reset when the screen leaves
    // composition.
    var editing by remember { mutableStateOf<Profile?>(null) }
    var creating by remember { mutableStateOf(false) }
    var pendingDelete by remember { mutableStateOf<Profile?>(null) }

    SectionIntro(
        "A profile bundles your look, models and custom instructions. Switch from the menu on your name, bottom-left. Memory facts, templates and projects are shared across profiles.",
    )
    // The create button is hidden once there are 12 or more profiles.
    if (settingsState.profiles.size < 12) {
        Row(Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 12.dp)) {
            PillButton("+ New profile", { creating = true }, enabled = enabled)
        }
    }
    if (settingsState.profiles.isEmpty()) {
        HintText("No profiles yet. Create one from your current settings and give it a face.")
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (profile in settingsState.profiles) {
            // Exactly one card is marked active, the one whose id matches activeId; if none
            // matches, no card is marked.
            val active = profile.id == settingsState.activeId
            // Switching does two things: it marks the profile active in the profiles model and
            // writes its stored snapshot into the live settings.
            ProfileCard(
                profile = profile,
                active = active,
                fallbackName = letter,
                onSwitch = {
                    profiles.activate(profile, notify)
                    applySettings(viewModel, profiles, profile.settings)
                },
                onEdit = { if (enabled) editing = profile },
                onDuplicate = { if (enabled) profiles.duplicate(profile, notify) },
                onDelete = { if (enabled) pendingDelete = profile },
            )
        }
    }

    // Copying to a local val lets the null check smart-cast the delegated state.
    val pending = pendingDelete
    if (pending != null) {
        val title = pending.name
        ConfirmDialog(
            title = "Delete “$title”?",
            body = "Your chats, memory and templates are not affected. Current settings stay as they are.",
            confirmLabel = "Delete",
            onConfirm = {
                profiles.delete(pending, notify)
                pendingDelete = null
            },
            onDismiss = { pendingDelete = null },
            danger = true,
        )
    }

    // The same dialog handles both create and edit; editing takes the profile's stored settings.
    if (creating || editing != null) {
        val editor = editing
        // The Elvis operator binds after the call chain, so all of these puts apply only to a
        // fresh snapshot built from the live settings when creating, and never touch the edited
        // profile's object.
        val snapshot = editor?.settings ?: JSONObject()
            .put("theme", if (prefs.selectedTheme == "dark") "dark" else "light")
            .put("accent", settingsState.accent)
            .put("chat", prefs.chatModel.id)
            .put("search", if (prefs.isWebSearchEnabled) "auto" else "off")
            .put("effort", prefs.effortLevel.wire ?: "auto")
            .put("glint", settingsState.glint)
            .put("about", personalization.instructions.about)
            .put("style", personalization.instructions.style)
            .put("tone", JSONObject().apply { for ((k, v) in personalization.instructions.tone) put(k, v) })
        // Cancel and save both clear both flags, so at most one editor is ever open.
        ProfileEditor(
            profile = editor,
            settings = snapshot,
            defaultName = letter,
            onCancel = {
                creating = false
                editing = null
            },
            onSave = { json ->
                profiles.save(json, editor, notify)
                creating = false
                editing = null
                if (editor == null || editor.id == settingsState.activeId) {
                    // Live settings follow the saved snapshot only when a new profile is created
                    // or the active one is edited. Editing an inactive profile leaves the current
                    // settings alone.
                    applySettings(viewModel, profiles, json.getJSONObject("settings"))
                }
            },
        )
    }
}

/**
 * Writes a profile snapshot into the live settings, using the same defaults as the editor for
 * missing or unknown values.
 */
fun applySettings(settings: SettingsViewModel, profiles: ProfilesViewModel, snapshot: JSONObject) {
    // Only "light" selects the light theme; anything else applies dark.
    settings.setTheme(if (jsonString(snapshot, "theme") == "light") "light" else "dark")
    val accent = jsonString(snapshot, "accent")
    profiles.setAccent(accent.ifEmpty { "green" })
    val chat = jsonString(snapshot, "chat")
    // The model is changed only when the id matches a known ChatModel, so an unknown or empty id
    // keeps the current model.
    if (ChatModel.entries.any { it.id == chat }) {
        settings.selectModel(ChatModel.fromId(chat), false)
    }
    // Search is turned on unless the snapshot says exactly "off".
    settings.setWebSearch(jsonString(snapshot, "search") != "off")
    val effort = jsonString(snapshot, "effort")
    // Empty or "auto" effort becomes a null wire value before lookup; for example "auto" calls
    // fromWire(null).
    settings.setEffort(EffortLevel.fromWire(if (effort.isEmpty() || effort == "auto") null else effort))
    // Glint is turned off only by a JSON boolean false, which matches how the editor reads it.
    profiles.setGlint(snapshot.opt("glint") != false)
}

// endregion

// region Tiny shared controls

@Composable
fun SelectableLabel(text: String, selected: Boolean, onClick: () -> Unit) {
    // Selected labels get a mint pill and semibold text, while unselected ones are transparent
    // with muted text; the tap area covers the whole padded pill.
    val palette = RaiPalette
    val bg = if (selected) palette.mint else Color.Transparent
    Box(
        Modifier
            .clip(CircleShape)
            .background(bg)
            .plainClickable(onClick)
            .padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        Text(
            text,
            color = if (selected) palette.onMint else palette.textMuted,
            maxLines = 1,
            style = TextStyles.label.copy(
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                lineHeight = 14.5.sp,
            ),
        )
    }
}

/**
 * Reads an image and returns it as a 256px square JPEG data URL, lowering
 * the quality until it fits in 150,000 characters. Returns null if the
 * image cannot be opened or decoded.
 */
@Throws(IOException::class)
fun encodeImageFromUri(context: android.content.Context, uri: android.net.Uri): String? {
    // The first pass reads only the dimensions, so no pixels are loaded just to pick a sample
    // size.
    val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
    val probe = context.contentResolver.openInputStream(uri) ?: return null
    probe.use {
        android.graphics.BitmapFactory.decodeStream(it, null, bounds)
    }
    var sample = 1
    // Doubles the sample size while half the next step would still leave the short side at 256 or
    // more. For example, 3000x4000 gives 1500, 750 and 375, then stops before 187, so sample 8
    // decodes about 375x500. Unknown bounds (-1) keep a sample of 1.
    while (minOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 256) sample *= 2
    // The stream is opened a second time because the bounds pass has already consumed the first
    // one.
    context.contentResolver.openInputStream(uri)?.use { input ->
        val opts = android.graphics.BitmapFactory.Options().apply { inSampleSize = sample }
        // Inside the inline use block, this return exits the whole function, so an undecodable
        // image gives null.
        val bmp = android.graphics.BitmapFactory.decodeStream(input, null, opts) ?: return null
        // The largest centred square is kept, for example 375x500 is cropped from y offset 62 to a
        // 375x375 square.
        val square = minOf(bmp.width, bmp.height)
        val cropped = android.graphics.Bitmap.createBitmap(
            bmp,
            (bmp.width - square) / 2,
            (bmp.height - square) / 2,
            square,
            square,
        )
        val resized = android.graphics.Bitmap.createScaledBitmap(cropped, 256, 256, true)
        // Quality steps down by 10 from 90 to 40. At 40 the string is returned even if it is still
        // longer than 150,000 characters. Counting the 23-character header, the limit holds
        // roughly 112,000 JPEG bytes.
        var quality = 90
        while (true) {
            val out = java.io.ByteArrayOutputStream()
            resized.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out)
            val hex = "data:image/jpeg;base64," +
                Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
            if (hex.length <= 150_000 || quality <= 40) return hex
            quality -= 10
        }
    }
    // Reached only when the second open of the stream returns null.
    return null
}

// endregion

// region JSON helpers

@Throws(JSONException::class)
fun Profile.toJson(): JSONObject =
    JSONObject()
        .put("id", id)
        .put("name", name)
        .put(
            "avatar",
            JSONObject()
                .put("style", avatar.style)
                .put("letter", avatar.letter)
                .put("gradient", avatar.gradient)
                .put("image", avatar.image),
        )
        .put("settings", settings)
        .put("at", at.ifEmpty { Personalization.now() })

/** The string stored at [key], or "" when it is missing or not a string. */
fun jsonString(obj: JSONObject, key: String): String = obj.opt(key) as? String ?: ""

// endregion
