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
 * The composer's "/" suggestions: while [enabled] and the text starts with "/", the saved templates whose name
 * holds the rest of the text, each picked through [onPick], then "/clear" ([onClear], given while no message is
 * edited) and the link to all templates ([onTemplates]).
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
            if (enabled && input.startsWith("/")) {
                val needle = input.drop(1).trim()
                val p = EmailComposables.currentTheme()
                Column(modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
                    skills.filter { it.name.contains(needle, ignoreCase = true) }.forEach { t ->
                        Text("/" + t.name, Modifier.fillMaxWidth().clickable { onPick(t) }.padding(vertical = 6.dp), p.text, style = TextStyles.body)
                    }
                    if (onClear != null && "/clear".startsWith(input.trim())) {
                        Text("/clear \u00b7 start a new chat", Modifier.fillMaxWidth().clickable(onClick = onClear).padding(vertical = 6.dp), p.text, style = TextStyles.body)
                    }
                    Text("Manage templates", Modifier.clickable(onClick = onTemplates).padding(vertical = 6.dp), p.accent, style = TextStyles.label)
                }
            }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
