/*
 * Draws one of six composable slot bodies, chosen by variant. Each body first casts capture to the
 * type it needs, so capture must match variant. The bodies are: two section headers with counts,
 * for recent groups and for the recently shown history; a padded load error with retry; a
 * destructive delete-account card; a summary of chat settings as body text lines; and a list of
 * prompt shortcut rows.
 */
package app.notifications.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat4.promptShortcuts
import app.schedule.ui.PresetCallbackLambda
import app.settings.SettingsViewModel
import app.settings2.BodyText
import app.settings2.ChatResponse
import app.settings2.optStringOrEmpty
import app.chat4.ChatMenus
import app.ui.components.ActionCard
import app.ui.components.IconLabelRow
import com.ixrovio.rai.R
import com.ixrovio.rai.data.models.ChatModel

// Slot content for the notification and settings screens; `variant` selects which content is drawn.
internal class SettingsScreenLambda(private val capture: Any?, private val variant: Int) {
    @Composable
    operator fun invoke(scope: Any?) {
        when (variant) {
            0 -> (capture as LinkedHashMap<*, *>).size.let { n -> sectionHeader(stringResource(R.string.nd_recent_groups), Modifier.padding(horizontal = 16.dp), n) }
            1 -> (capture as NotificationsUiState).history.size.let { n -> sectionHeader(stringResource(R.string.nd_shown_recently), Modifier.padding(horizontal = 16.dp), n) }
            // Here capture is the retry callback, passed straight to errorWithFix.
            2 -> Box(Modifier.padding(horizontal = 16.dp).padding(top = 10.dp), contentAlignment = Alignment.TopStart) { errorWithFix(friendly = stringResource(R.string.nd_load_error), onRetry = (capture as () -> Unit)) }
            3 -> ActionCard("Delete account", (capture as SettingsViewModel)::deleteAccount, destructive = true)
            4 -> {
                val provisioningMessage = capture as ChatResponse
                val settings = provisioningMessage.settings
                // An empty accent falls back to green, which is shown capitalised as Green.
                val accent = settings.optStringOrEmpty("accent").ifEmpty { "green" }
                val roster = settings.optStringOrEmpty("chat")
                // The label comes from the ChatModel whose id matches the stored chat value. An
                // unknown id shows the raw value, and an empty one shows Default model.
                val defaultModel = ChatModel.entries.firstOrNull { it.id == roster }?.label ?: roster.ifEmpty { "Default model" }
                // A missing tone object gives an empty map; otherwise each key maps to its string
                // value.
                val tone = (settings.optJSONObject("tone"))?.let { o -> o.keys().asSequence().associateWith { k -> o.optStringOrEmpty(k) } }.orEmpty()
                val appearance = (if (settings.optStringOrEmpty("theme") == "light") "Light" else "Dark")
                val accentLabel = accent.replaceFirstChar { it.uppercase() }
                val search = (if (settings.optStringOrEmpty("search") == "off") "Search off" else "Search auto")
                // Empty or auto gives null, which listOfNotNull drops; any other value v shows as
                // Effort v.
                val effort = settings.optStringOrEmpty("effort").let { if (it.isEmpty() || it == "auto") null else "Effort $it" }
                // Only a stored false shows No glint; a missing key reads as Glint.
                val motion = (if (settings.opt("glint") == false) "No glint" else "Glint")
                val instructions = settings.optStringOrEmpty("about").isNotEmpty() || settings.optStringOrEmpty("style").isNotEmpty()
                // True when any tone option has a description for its stored value; an unset tone
                // is looked up as default.
                val toneLabel = (ChatMenus.toneOptions.keys).mapNotNull { t ->
                    ChatMenus.toneDescriptions[t]?.get(tone[t] ?: "default")
                }.joinToString(" ").isNotEmpty()
                // Five labels are always present and three may be null and dropped, so five to
                // eight lines are drawn.
                listOfNotNull(appearance, accentLabel, defaultModel, search, effort, motion, instructions.let { if (it) "Instructions" else null }, toneLabel.let { if (it) "Tone set" else null }).forEach { v -> BodyText(v) }
            }
            else -> {
                val onPick = capture as (String) -> Unit
                // The callback is remembered on onPick and text, so each row's callback is rebuilt
                // only when either of them changes.
                promptShortcuts.forEach { (label, icon, text) ->
                    IconLabelRow(label, icon, remember(onPick, text) { PresetCallbackLambda(3, text, onPick) }, null)
                }
            }
        }
    }
}
