/*
 * Pairs an optional index, default null, with a readonly flag defaulting false.
 */
package app.chat2

import app.util.LibraryIndex

data class IndexState(val index: LibraryIndex? = null, val readonly: Boolean = false)
