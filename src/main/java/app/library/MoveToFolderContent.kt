/*
 * Draws a folder picker: a title, a "No folder" option that selects null, one option per folder of
 * the index, and a bottom row with "New folder" and "Move". The caller holds both the pick and the
 * item's current folder. Each tap only reports the chosen id through onSelect, and the caller's
 * new selected value then moves the check mark. Move is tappable and mint only while the pick
 * differs from current.
 */
package app.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.components.tappable
import app.util.LibraryIndex

/**
 * Folder picker: "No folder" (null) and each folder of [index]; [selected] is the pick, [current]
 * the item's folder now. Move is offered only when the pick differs from [current].
 */
@Composable
fun MoveToFolderContent(
    colors: AppPalette,
    index: LibraryIndex?,
    selected: String?,
    current: String?,
    onSelect: (String?) -> Unit,
    onConfirm: () -> Unit,
    onNewFolder: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Move to folder", color = colors.text, style = TextStyles.title2)
        // Comparing with null marks "No folder" both when it was picked and when nothing has been
        // picked yet.
        FolderOption(colors, "No folder", selected == null) { onSelect(null) }
        // A null index gives no folder rows, so only "No folder" remains; rows follow the index's
        // folder order.
        index?.folders.orEmpty().forEach { folder ->
            FolderOption(colors, folder.name, selected == folder.id) { onSelect(folder.id) }
        }
        // SpaceBetween puts "New folder" at the start and "Move" at the end of the full-width row.
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("New folder", Modifier.tappable(onClick = onNewFolder).padding(8.dp), color = colors.mint, style = TextStyles.label1)
            // Example: current "a" and selected "a" leave Move disabled and in text3; tapping "No
            // folder" makes selected null, which differs from "a" and enables it.
            Text(
                "Move",
                Modifier.tappable(enabled = selected != current, onClick = onConfirm).padding(8.dp),
                color = if (selected != current) colors.mint else colors.text3,
                style = TextStyles.label1,
            )
        }
    }
}

@Composable
private fun FolderOption(colors: AppPalette, name: String, selected: Boolean, onClick: () -> Unit) {
    // A selected option gets a check-mark prefix and mint colour, and the full row width takes the
    // tap.
    Text(
        (if (selected) "\u2713 " else "") + name,
        Modifier.fillMaxWidth().tappable(onClick = onClick).padding(horizontal = 8.dp, vertical = 10.dp),
        color = if (selected) colors.mint else colors.text,
        style = TextStyles.body1,
    )
}
