package app.notifications.ui

/**
 * True for a state whose report does not belong to [packageName].
 */
class PackageMatchPredicate(
    private val packageName: String
) : suspend (SettingsState) -> Boolean {
    override suspend fun invoke(state: SettingsState): Boolean {
        // A null report also counts as not matching, so it returns true.
        return state.report?.packageName != packageName
    }
}
