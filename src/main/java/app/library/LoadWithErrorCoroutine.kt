/*
 * Creates a share link for the item and hands it to block; any exception, including one thrown by
 * block, becomes a user-facing message instead.
 */
package app.library

import app.chat4.UiLabelMapper
import app.cloudkey.StateFieldSetter
import app.speech.EmailTextProcessor
import app.util.LibraryItem

suspend fun loadWithError(
	block: StateFieldSetter,
	vm: LibraryViewModel,
	item: LibraryItem,
	remote: String,
	option: Int?
) {
	try {
		val url = vm.repo.createShareLink(item, remote, option)
		block(url)
	} catch (e: Exception) {
		val text = EmailTextProcessor.userFacingError(e, UiLabelMapper(20))
		vm.messageState.value = text
	}
}
