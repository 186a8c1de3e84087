package app.settings2

/** UI state of the account profiles section. */
data class AccountUiState(val loaded: Boolean, val failed: Boolean, val profiles: List<Any>, val activeId: String?, val accent: String, val glint: Boolean) {
    /**
     * Output starts with "State(", the same prefix StorageState uses.
     */
    override fun toString(): String =
        "State(loaded=$loaded, failed=$failed, profiles=$profiles, activeId=$activeId, accent=$accent, glint=$glint)"
}
