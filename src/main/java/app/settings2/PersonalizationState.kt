package app.settings2

import app.billing.Profile as Instructions

/**
 * The custom instructions as the profiles screen edits them: [synced] once they have been read from
 * memory, [saving] while a write is under way.
 */
data class PersonalizationState(
    val instructions: Instructions = Instructions("", "", emptyMap()),
    val synced: Boolean = false,
    val saving: Boolean = false,
)
