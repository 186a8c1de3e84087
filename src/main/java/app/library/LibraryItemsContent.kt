/*
 * Draws one grid cell from items[index]. Kind 0 shows a LibraryItem tile, and any other kind shows
 * a Folder header with its item count. Each branch casts the untyped states to the type it writes,
 * so callers must pass states of matching types.
 */
package app.library

import app.util.Folder
import app.util.LibraryIndex
import app.util.LibraryItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable

@Suppress("UNCHECKED_CAST")
@Composable

fun LibraryItemsContent(

    kind: Int,

    index: Int,

    items: List<*>,

    selectedKeys: State<*>,

    filter: LibraryIndex?,

    folderSelection: MutableState<*>

) {

    if (kind == 0) {

        val item = items[index] as LibraryItem

        val label = displayName(filter, item)

        // The tile is marked when the filter's favorites hold the item's key. A null filter leaves
        // it unmarked.
        val selected = filter?.fav?.contains(item.key) == true

        AttachmentGridItem(

            item,

            label,

            selected,

            onClick = { (selectedKeys as MutableState<LibraryItem?>).value = item },

            onMore = { (folderSelection as MutableState<LibraryItem?>).value = item }

        )

    } else {

        val folder = items[index] as Folder

        // Number of items whose folder is this one
        val count = (selectedKeys.value as List<LibraryItem>).count { key ->

            filter?.getInFolder(key.key) == folder.id

        }

        // The plural "s" is added only when count isn't 1, so 0 gives "0 items" and 1 gives "1
        // item".
        ListItemHeader(

            folder.name,

            "$count item${"s".takeIf { count != 1 } ?: ""}",

            onClick = { (folderSelection as MutableState<String?>).value = folder.id }

        )

    }

}
