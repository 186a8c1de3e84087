package app.chat4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

// One lazy item per list entry, each drawn by [content].
internal fun <T> LazyListScope.listItems(list: List<T>, content: @Composable (T) -> Unit) {
    // With no key given, items are identified by their index.
    items(list.size) { index -> content(list[index]) }
}
