package app.billing

/** Outcome of applying changes: the resulting document plus counts of what changed. */
data class Applied(val doc: Document, val added: Int, val updated: Int, val removed: Int)
