package app.facts

import app.billing.Document

/**
 * The memory document with its `enabled` switch set to [enabled], or null when it already is (nothing to store).
 */
fun setMemoryTogglePreference(memory: Document, enabled: Boolean): Document? {
    if (memory.enabled == enabled) return null
    val next = memory.copy()
    next.json.put("enabled", enabled)
    return next
}
