/*
 * Draws one chip per attached file, each a clipped, tinted row holding the file's name and a ×
 * mark. Tapping the mark removes that file from the shared SnapshotStateList, and because the loop
 * reads that list, the chips are drawn again without it.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.billing.TemplateFile
import app.theme.AppDimens
import app.theme.AppPalette
import app.theme.TextStyles

/** The chips the composer shows for attached items. */
object ComposerChips {
    /** One chip per file in [files]: its name and a remove mark that takes it out of the list. */
    @Composable
    fun rowFile(files: SnapshotStateList<TemplateFile>, p: AppPalette) {
        // Looping over a copy means a removal made from a tap never changes the list while it is
        // being walked.
        for (f in files.toList()) {
            Row(
                Modifier.clip(RoundedCornerShape(AppDimens.chipRadius)).background(p.chip).padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Long names stay on one line and end in an ellipsis, so a chip never wraps.
                Text(f.name, color = p.text, style = TextStyles.chip, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // remove takes out the first entry equal to f, which is the tapped file unless an
                // equal entry comes before it.
                Text("\u00d7", color = p.subText, style = TextStyles.chip, modifier = Modifier.clickable { files.remove(f) })
            }
        }
    }
}
