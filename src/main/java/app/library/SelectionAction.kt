/*
 * Invoked as a callback to update target: kind 1 clears it only if it holds an item with the same
 * key, and every other kind sets it to item.
 */
package app.library

import androidx.compose.runtime.MutableState
import app.util.LibraryItem

class SelectionAction(
	private val item: LibraryItem,
	private val target: MutableState<LibraryItem?>,
	private val kind: Int
) : () -> Unit {

	override fun invoke() {
		when (kind) {
			0 -> target.value = item
			1 -> if (target.value?.key == item.key) target.value = null
			2 -> target.value = item
			else -> target.value = item
		}
	}
}
