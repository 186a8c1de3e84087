/*
 * Draws the sheet's header: a caption, a summary of the counts, any status message, a cloud or
 * read-only notice, the tab chips, a search field, the list/grid toggle and, inside a folder, a
 * breadcrumb with rename and delete links. LibrarySummaryItem takes everything as constructor
 * values and draws it in invoke, which the grid calls with its item scope. The controls only write
 * to the MutableStates they were given or call actions and sessionState, so the sheet that owns
 * those states reacts when it recomposes.
 */
package app.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat2.CloudState
import app.chat2.IndexState
import app.chat2.Locked
import app.chat2.NotSetUp
import app.chat2.Offline
import app.cloudkey.CloudKeyViewModel
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.Caption
import app.ui.SectionTitle
import app.util.LibraryTab
import app.widgets.Gap
import app.widgets.SearchBarContainer
import app.widgets.noRippleClickable

class LibrarySummaryItem(

    val folderCount: Int,

    val fileCount: Int,

    val theme: AppPalette,

    val sessionState: CloudKeyViewModel,

    val expanded: State<Boolean>,

    val actions: LibraryActions,

    val showFolders: Boolean,

    val errorMessage: State<String?>,

    val isSyncing: State<Boolean?>,

    val cloudState: State<CloudState>,

    val indexState: State<IndexState>,

    val folders: List<LibraryTab>,

    val onFolderSelected: MutableState<LibraryTab>,

    val onFolderClick: MutableState<String?>,

    val searchQuery: MutableState<String>,

    val folderName: String,

    val canRename: Boolean,

    val renameState: MutableState<Boolean>,

    val deleteState: MutableState<Boolean>

) {

    @OptIn(ExperimentalLayoutApi::class)
    @Composable

    operator fun invoke(

        scope: LazyGridItemScope

    ) {

        // Alias for the instance, so that member reads inside the nested lambdas below are
        // explicit.
        val item = this@LibrarySummaryItem

        Column {

            Caption("Library")

            Gap(8.dp)

            // The first count is worded as photos. For example, folderCount 1 and fileCount 3 give
            // "1 photo and 3 files across your chats…", while a folderCount of 0 gives "0 photos".
            val summary = "$folderCount photo${"s".takeIf { folderCount != 1 } ?: ""} " +

                    "and $fileCount file${"s".takeIf { fileCount != 1 } ?: ""} " +

                    "across your chats, read from your decrypted chats on this device. " +

                    "Names, favorites and folders are encrypted with your chat key."

            Text(summary, color = item.theme.text, style = titleStyle)

            val message = item.errorMessage.value

            // Shown only while the message is non-null. It is the same status text the sheet shows
            // during indexing.
            if (message != null) {

                Gap(8.dp)

                SectionTitle(text = message)

            }

            // Cloud notices appear only when isSyncing is exactly false. Both null and true skip
            // to the read-only check below.
            if (item.isSyncing.value == false) {

                // Locked is matched by type, and NotSetUp and Offline by equality. Every other
                // cloud state gets the generic locked-or-off notice.
                when (item.cloudState.value) {

                    is Locked -> {

                        // Locked and NotSetUp both send their button to the same key dialog on
                        // sessionState.
                        SectionHeaderWithAction("Your chats are locked. Unlock them to see synced photos and files, and to rename, favorite, sort into folders, share by link or delete.", "Unlock", onAction = { item.sessionState.openKeyDialog() })

                    }

                    NotSetUp -> {

                        SectionHeaderWithAction("Cloud history is not set up. Set it up to rename, favorite, sort into folders, share by link or delete synced items.", "Set up", onAction = { item.sessionState.openKeyDialog() })

                    }

                    Offline -> {

                        SectionHeaderWithAction("You're offline. Synced photos and files, names, favorites and folders load when you reconnect.")

                    }

                    else -> {

                        SectionHeaderWithAction("Your chats are locked or cloud history is off. Unlock your chats to rename, favorite, sort into folders, share by link or delete synced items.")

                    }

                }

            } else if (item.indexState.value.readonly) {

                // Reached only when isSyncing is null or true, so a read-only notice never shows
                // alongside a cloud notice.
                SectionHeaderWithAction("Your library index was saved with a different key, so names, favorites and folders are read-only here.")

            }

            Gap(16.dp)

            FlowRow(

                horizontalArrangement = Arrangement.spacedBy(6.dp),

                verticalArrangement = Arrangement.spacedBy(6.dp)

            ) {

                // Picking a tab also clears the open folder, so switching tabs leaves any folder
                // view.
                item.folders.forEach { tab ->

                    FilterChipRow(

                        tab.label,

                        selected = item.onFolderSelected.value == tab,

                        onClick = {

                            item.onFolderSelected.value = tab

                            item.onFolderClick.value = null

                        }

                    )

                }

            }

            Gap(14.dp)

            // Each keystroke writes straight into searchQuery, and the field shows whatever
            // searchQuery holds.
            SearchBarContainer(

                searchQuery = item.searchQuery.value,

                onQueryChange = { item.searchQuery.value = it },

                modifier = Modifier.fillMaxWidth(),

                placeholder = "Search by name or chat\u2026",

                textStyle = TextStyles.body,

                maxLength = 0,

                cornerRadius = 8.dp,

                background = item.theme.fieldBackground,

                contentPadding = PaddingValues(10.dp, 8.dp, 10.dp, 8.dp)

            )

            Gap(10.dp)

            // grid mirrors expanded, the same state that sets the sheet's column count. Both taps
            // pass that state and the wanted value to actions.toggle.
            ViewModeToggle(

                grid = item.expanded.value,

                onList = { item.actions.toggle(item.expanded, false) },

                onGrid = { item.actions.toggle(item.expanded, true) }

            )

            if (item.showFolders) {

                Gap(12.dp)

                // Breadcrumb: "Folders › <name>", with rename/delete when allowed
                Row(

                    horizontalArrangement = Arrangement.spacedBy(8.dp),

                    verticalAlignment = Alignment.CenterVertically

                ) {

                    // Tapping "Folders" clears the open folder, which returns the sheet to the
                    // folder list while the Folders tab is selected.
                    Text("Folders", Modifier.noRippleClickable { item.onFolderClick.value = null }, color = item.theme.accent, style = TextStyles.label1)

                    Text("\u203a", color = item.theme.text, style = TextStyles.label1)

                    // weight(1f) gives the name the leftover width, and the ellipsis keeps it to
                    // one line, so the links after it stay in the row.
                    Text(

                        item.folderName,

                        Modifier.weight(1f),

                        color = item.theme.text,

                        overflow = TextOverflow.Ellipsis,

                        maxLines = 1,

                        style = TextStyles.label1.copy(fontWeight = FontWeight.SemiBold)

                    )

                    // Rename and delete only raise flags in renameState and deleteState. Nothing
                    // here renames or deletes.
                    if (item.canRename) {

                        Text("Rename", Modifier.noRippleClickable { item.renameState.value = true }, color = item.theme.accent, style = TextStyles.label1)

                        Text("Delete folder", Modifier.noRippleClickable { item.deleteState.value = true }, color = item.theme.accent, style = TextStyles.label1)

                    }

                }

            }

            Gap(8.dp)

        }

    }

}
