package app.suggest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.billing.Template
import app.theme.TextStyles
import app.ui.email.EmailComposables

/**
 * The composer's "/" suggestions, by the first commit's template menu (app/chat/ui ModalContentLambda screen 2): while
 * the text starts with "/", "/clear" first ([onClear], given while no message is edited) while the rest of the text
 * begins "clear" (only it for exactly "/clear"); then, while the chats are locked ([enabled] false), "Unlock your chats
 * to use templates."; else the saved templates whose name holds the rest of the text, each picked through [onPick], or
 * the empty library's or the empty match's note; then the link to all templates ([onTemplates]).
 */
object SkillSuggestions {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun suggestions(
        input: String,
        skills: List<Template>,
        enabled: Boolean,
        onPick: (Any?) -> Unit,
        modifier: Modifier,
        onClear: (() -> Unit)?,
        onTemplates: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        val body: @Composable () -> Unit = {
            if (input.startsWith("/")) {
                val needle = input.drop(1).trim()
                val p = EmailComposables.currentTheme()
                Column(modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
                    val clearShown = onClear != null && "clear".startsWith(needle)
                    if (clearShown) {
                        Text("/clear \u00b7 start a new chat", Modifier.fillMaxWidth().clickable(onClick = onClear!!).padding(vertical = 6.dp), p.text, style = TextStyles.body)
                    }
                    if (!(clearShown && needle == "clear")) {
                        val shown = skills.filter { it.name.contains(needle, ignoreCase = true) }
                        when {
                            !enabled -> Text("Unlock your chats to use templates.", Modifier.padding(vertical = 6.dp), p.text3, style = TextStyles.label)
                            shown.isEmpty() -> Text(
                                if (skills.isEmpty()) "No templates yet. Tap + \u2192 Use a template for starters, or Save as template after writing a prompt."
                                else "No matching template.", Modifier.padding(vertical = 6.dp), p.text3, style = TextStyles.label)
                            else -> shown.forEach { t ->
                                Text("/" + t.name, Modifier.fillMaxWidth().clickable { onPick(t) }.padding(vertical = 6.dp), p.text, style = TextStyles.body)
                            }
                        }
                        Text("Manage templates", Modifier.clickable(onClick = onTemplates).padding(vertical = 6.dp), p.accent, style = TextStyles.label)
                    }
                }
            }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
