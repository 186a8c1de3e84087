/*
 * Fills a lazy grid for the library screen, always adding the header built by LibraryPaneContent
 * first. showFolders then decides between folder cells taken from folderSnapshot and cells for the
 * item list. In item mode, the Boolean in gridState picks between one cell per item and a single
 * grid item holding the whole list. Each branch wraps its content with composableLambdaInstance
 * under a fixed key and passes UiLabelMapper instances as span functions.
 */
package app.library

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.chat4.UiLabelMapper
import app.cloudkey.CloudKeyViewModel
import app.grid.ItemKeyProvider
import app.notifications.ui.ContentLambda
import app.notifications.ui.ItemTypeProvider
import app.notifications.ui.ScreenSectionLambda
import app.notifications.ui.SettingsViewModel
import app.theme.RaiPalette
import app.util.LibraryIndex
import app.util.LibraryItem

/**
 * Builds the library grid: a header item, then either the folders or the
 * items, with an empty-state item when there are none.
 */
class LibraryGridContent(
	private val showFolders: Boolean,
	private val folderSnapshot: LibraryIndex?,
	private val items: List<LibraryItem>,
	private val gridColumns: Int,
	private val gridPadding: Int,
	private val cardStyle: RaiPalette,
	private val navigator: CloudKeyViewModel,
	private val gridState: MutableState<Any?>,
	private val viewModel: LibraryViewModel,
	private val selectionMode: Boolean,
	private val openItem: MutableState<Any?>,
	private val expanded: MutableState<Any?>,
	private val pinnedState: MutableState<Any?>,
	private val menuState: MutableState<Any?>,
	private val attachments: List<QuestionRequest>,
	private val selectionState: MutableState<Any?>,
	private val dialogState: MutableState<Any?>,
	private val folderFilter: MutableState<Any?>,
	private val title: String,
	private val compact: Boolean,
	private val favorite: MutableState<Any?>,
	private val renameState: MutableState<Any?>,
	private val moveTarget: MutableState<Any?>,
	private val shareState: MutableState<Any?>,
	private val deleteTarget: MutableState<Any?>
) : (LazyGridScope) -> Unit {

	override fun invoke(scope: LazyGridScope) {
		val librarySummaryItem = LibraryPaneContent(gridColumns, gridPadding, cardStyle, navigator, gridState, viewModel, selectionMode, openItem, expanded, pinnedState, menuState, attachments, selectionState, dialogState, folderFilter, title, compact, favorite, renameState)
		val librarySummaryItem1 = UiLabelMapper(12)
		// composableLambdaInstance wraps the plain lambda as a tracked composable lambda under a
		// fixed key.
		val headerContent = composableLambdaInstance(327094929, true, librarySummaryItem)
		scope.item(span = librarySummaryItem1, content = headerContent)
		if (showFolders) {
			// A null snapshot is treated like an index with no folders.
			val folderConversationGroups = folderSnapshot?.folders ?: emptyList()
			// With no folders, an empty-state cell is added, and the items call below still runs
			// with a count of zero, so it adds nothing.
			if (folderConversationGroups.isEmpty()) {
				val empty = UiLabelMapper(13)
				val emptyAccountMessagePane = SettingsViewModel(cardStyle, 3)
				scope.item(span = empty, content = composableLambdaInstance(-1201937442, true, emptyAccountMessagePane))
			}
			val ui = UiLabelMapper(14)
			val size = folderConversationGroups.size
			// The count, the key provider and the content type provider all come from the same
			// folder list, so their indices line up; the null span passed below leaves each folder
			// at the grid's default single-cell span.
			val keyProvider = ItemKeyProvider(7, ui, folderConversationGroups)
			val typeProvider = ItemTypeProvider(folderConversationGroups, 7)
			val folderContent = LibraryItemsContent(folderConversationGroups, moveTarget, folderSnapshot, dialogState)
			val folderItemContent = composableLambdaInstance(699646206, true, folderContent)
			scope.items(size, keyProvider, null, typeProvider, folderItemContent)
		} else {
			if (items.isEmpty()) {
				val emptyLibraryMessage = UiLabelMapper(15)
				val emptyAccountMessageBox = ContentLambda(selectionMode, cardStyle, selectionState, 2)
				val emptyAccountMessageBox1 = composableLambdaInstance(-987431152, true, emptyAccountMessageBox)
				scope.item(span = emptyLibraryMessage, content = emptyAccountMessageBox1)
			} else {
				// gridState must hold a Boolean here, because null or any other type makes this
				// cast throw; false shows the whole list as one grid item, and true gives each
				// item its own cell.
				val libraryBottomSheetState = gridState.value as Boolean
				if (!libraryBottomSheetState) {
					val coil3DiskCache = UiLabelMapper(16)
					// The whole items list goes into one content object, so this branch adds a
					// single grid item however many items there are.
					val librarySnapshotSheet = ScreenSectionLambda(cardStyle, items, folderSnapshot, shareState, deleteTarget, 7)
					val librarySnapshotSheet1 = composableLambdaInstance(-410235439, true, librarySnapshotSheet)
					scope.item(span = coil3DiskCache, content = librarySnapshotSheet1)
				} else {
					val coil3DiskCache1 = UiLabelMapper(17)
					val size1 = items.size
					val itemKeyProvider = ItemKeyProvider(8, coil3DiskCache1, items)
					val itemTypeProvider = ItemTypeProvider(items, 8)
					val libraryContent = LibraryItemsContent(items, folderSnapshot, shareState, deleteTarget)
					val libraryItemContent = composableLambdaInstance(699646206, true, libraryContent)
					scope.items(size1, itemKeyProvider, null, itemTypeProvider, libraryItemContent)
				}
			}
		}
	}
}
