package app.library

import app.util.LibraryItem

/**
 * The library's rename action, run by LibraryViewModel.runAction: stores [name] for [item] in the
 * library index, keeping the file's extension [ext] (".pdf", or empty/null for none) when the new
 * name does not already end with it.
 */
class FolderMove(
    private val viewModel: LibraryViewModel,
    private val item: LibraryItem,
    private val name: String,
    private val ext: String?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val suffix = ext.orEmpty()
        val fullName = if (suffix.isEmpty() || name.endsWith(suffix, ignoreCase = true)) name else name + suffix
        viewModel.repo.updateLibraryIndex { it.copy(names = it.names + (item.key to fullName)) }.getOrThrow()
    }
}
