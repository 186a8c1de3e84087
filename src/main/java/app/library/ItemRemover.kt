package app.library

import app.util.LibraryIndex

// Mode 0 removes a folder and its item assignments; any other mode sets the semantics text.
class ItemRemover(@JvmField val excludedValue: String, @JvmField val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (mode) {
        // Items whose folder is excludedValue lose their entry; the folder is dropped by id.
        0 -> (p1 as LibraryIndex).let { index ->
            index.copy(
                folders = index.folders.filter { folder -> folder.id != excludedValue },
                inFolder = index.inFolder.filterValues { folderId -> folderId != excludedValue })
        }
        else -> {
            (p1 as J0.i_2).g(J0.p_2.u, app.work.A.h(L0.f_2(6, excludedValue, null)))
            Unit
        }
    }
}
