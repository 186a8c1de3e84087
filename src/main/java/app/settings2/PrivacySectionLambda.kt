/*
 * Renders one of three privacy-section layouts, chosen by the integer fixed at construction. Kind
 * 0 shows two cards side by side, each with its own SectionClickAction. Kind 1 shows a single card
 * bound to links.notifications, and any other value shows one bound to links.help.
 */
package app.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.SettingsSections
import app.ui.compose.ActionCard

/** Privacy section content; [kind] selects which cards are shown. */
internal class PrivacySectionLambda(
    private val links: SettingsSections,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> Row(
                Modifier,
                Arrangement.spacedBy(8.dp),
                Alignment.Top
            ) {
                // remember keyed on links keeps each SectionClickAction across recompositions
                // until links changes; the two cards differ only in the integer they pass.
                ActionCard("Security", remember(links) { SectionClickAction(links, 0) })
                ActionCard(
                    "Data controls",
                    remember(links) { SectionClickAction(links, 1) }
                )
            }

            1 -> ActionCard(
                "Open",
                links.notifications
            )

            else -> ActionCard("Open", links.help)
        }
    }
}
