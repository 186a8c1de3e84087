/*
 * Removes an item through the repository; on success posts "Deleted name" and calls onDone, on
 * failure posts a user-facing error.
 */
package app.library

import app.chat4.UiLabelMapper
import app.speech.EmailTextProcessor
import app.util.LibraryItem

suspend fun deleteItem(
	vm: LibraryViewModel,
	item: LibraryItem,
	name: String,
	onDone: () -> Unit
) {
	vm.repo.removeAttachment(item)
		.onSuccess {
			vm.messageState.value = "Deleted $name"
			onDone()
		}
		.onFailure {
			vm.messageState.value = EmailTextProcessor.userFacingError(it, UiLabelMapper(19))
		}
}
