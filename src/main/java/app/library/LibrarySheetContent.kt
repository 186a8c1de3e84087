/*
 * Builds the library sheet. While indexing it shows only a caption and a status line. Otherwise it
 * shows a lazy grid whose first cell, spanning every column, is the LibrarySummaryItem header,
 * followed by either folder rows or item tiles. The caller's MutableStates are passed down, so
 * taps in the header and cells write back into the same tab, open-folder, search, preview and menu
 * state this function reads when it recomposes. The close button comes after the content in the
 * same Box, so it is drawn over it.
 */
package app.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat2.CloudState
import app.chat2.IndexState
import app.cloudkey.CloudKeyViewModel
import app.theme.AppPalette
import app.ui.Caption
import app.ui.CloseButton
import app.ui.SectionTitle
import app.util.LibraryIndex
import app.util.LibraryItem
import app.util.LibraryTab
import app.widgets.Gap

@Composable

fun LibrarySheetContent(

    isIndexing: Boolean,

    folderCount: Int,

    fileCount: Int,

    theme: AppPalette,

    statusMessage: State<String?>,

    isSyncing: State<Boolean?>,

    cloudState: State<CloudState>,

    sessionState: CloudKeyViewModel,

    indexState: State<IndexState>,

    showEmpty: State<Boolean>,

    actions: LibraryActions,

    inFolderView: Boolean,

    folderName: String,

    canRename: Boolean,

    listFilter: LibraryIndex?,

    allItems: State<List<LibraryItem>>,

    items: List<LibraryItem>,

    onDismiss: () -> Unit,

    selectedFolder: MutableState<LibraryTab>,

    openFolder: MutableState<String?>,

    tabs: List<LibraryTab>,

    searchQuery: MutableState<String>,

    renameState: MutableState<Boolean>,

    deleteState: MutableState<Boolean>,

    previewItem: MutableState<LibraryItem?>,

    menuItem: MutableState<LibraryItem?>

) {

    Box(Modifier.fillMaxWidth()) {

        if (isIndexing) {

            Column(Modifier.fillMaxWidth().padding(32.dp, 28.dp, 32.dp, 28.dp)) {

                Caption("Library")

                Gap(18.dp)

                // Falls back to a fixed wording while statusMessage is null.
                SectionTitle(text = statusMessage.value ?: "Reading your chats on this device…")

            }

        } else {

            // True on the Folders tab with no folder open, which is when the folder list itself is
            // shown instead of items.
            val isFolderAndEmpty = selectedFolder.value == LibraryTab.FOLDERS && openFolder.value == null

            // One column only when the toggle is off and the folder list isn't shown
            val emptyState = if (!showEmpty.value && !isFolderAndEmpty) 1 else 2

            // showEmpty is the same state the header's view toggle writes as its grid flag. For
            // example, with the toggle off, any other tab or an open folder gives one column,
            // while the Folders tab with no folder open still gives two.
            LazyVerticalGrid(

                columns = GridCells.Fixed(emptyState),

                modifier = Modifier.fillMaxWidth(),

                contentPadding = PaddingValues(32.dp, 28.dp, 32.dp, 24.dp),

                verticalArrangement = Arrangement.spacedBy(8.dp),

                horizontalArrangement = Arrangement.spacedBy(8.dp)

            ) {

                // maxLineSpan makes the header fill a full row whatever the column count.
                // LibrarySummaryItem is built fresh here and its invoke is called with this item
                // scope.
                item(span = { GridItemSpan(maxLineSpan) }) {

                    LibrarySummaryItem(

                        folderCount,

                        fileCount,

                        theme,

                        sessionState,

                        showEmpty,

                        actions,

                        inFolderView,

                        statusMessage,

                        isSyncing,

                        cloudState,

                        indexState,

                        tabs,

                        selectedFolder,

                        openFolder,

                        searchQuery,

                        folderName,

                        canRename,

                        renameState,

                        deleteState

                    )(this)

                }

                if (isFolderAndEmpty) {

                    val folders = listFilter?.folders.orEmpty()

                    // Kind 1 uses allItems to count each folder's items. A tap stores the folder
                    // id in openFolder, which turns isFolderAndEmpty false on the next pass.
                    items(folders.size) { index ->

                        LibraryItemsContent(1, index, folders, allItems, listFilter, openFolder)

                    }

                } else {

                    // Kind 0 puts a tapped item into previewItem and puts its more action into
                    // menuItem.
                    items(items.size) { index ->

                        LibraryItemsContent(0, index, items, previewItem, listFilter, menuItem)

                    }

                }

            }

        }

        CloseButton(onClick = onDismiss)

    }

}
