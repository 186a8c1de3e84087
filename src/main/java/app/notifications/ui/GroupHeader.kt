/*
 * Lays out one app's report section. A header row holds a letter avatar built from the package
 * name, the label filling the free width, the number of groups, and a Mute button. Below it comes
 * one clickable row per group. The whole section sits under a composition key, and each row's
 * texts depend on whether its group has a sender.
 */
package app.notifications.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.email.currentTheme
import com.ixrovio.rai.notifications.report.ReportGroup

/**
 * One app's section of the report: the app [label] with its group count and a mute button
 * ([onMute]), then a row per group that opens it ([onOpen]). [sectionKey] keys the section.
 */
@Composable
fun groupHeader(
    packageName: String,
    label: String,
    groups: List<ReportGroup>,
    onOpen: (ReportGroup) -> Unit,
    onMute: () -> Unit,
    sectionKey: String,
) {
    val palette = currentTheme()
    // key ties the section's composition identity to sectionKey. When sections are reordered or
    // removed, their remembered state then follows the app rather than the position.
    key(sectionKey) {
        Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                LetterAvatar(packageName, 30)
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the label the width left over, which pushes the count and Mute
                // to the right edge.
                Text(label, Modifier.weight(1f), color = palette.text, style = TextStyles.rowTitle)
                // The count is the number of group rows below, so three groups show "3".
                Text(groups.size.toString(), color = palette.text2, style = TextStyles.caption)
                Spacer(Modifier.width(8.dp))
                SmallButton("Mute", onMute)
            }
            for (group in groups) {
                // With a sender, a row gets the sender twice and then the headline; without one,
                // it gets the app label, headline and preview. Each lambda captures its own group.
                ClickableItemRow(group.senderName ?: group.appLabel, group.senderName ?: group.headline,
                    if (group.senderName != null) group.headline else group.preview) { onOpen(group) }
            }
        }
    }
}
