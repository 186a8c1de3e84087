package app.settings2

/**
 * What the profiles screen shows: [ready] once the list has been read from memory, [unsupported]
 * when the memory could not be loaded; the profiles, the active one's id and the live accent and
 * glint settings.
 */
data class ProfilesState(
    val ready: Boolean,
    val unsupported: Boolean,
    val profiles: List<Profile>,
    val activeId: String?,
    val accent: String,
    val glint: Boolean,
)
