package app.billing

/** What MemoryManager holds for the screens: the memory document and whether it has loaded. */
data class MemoryStatus(
    val doc: Document? = null,
    val loaded: Boolean = false,
)
