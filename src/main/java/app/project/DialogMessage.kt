package app.project

/**
 * A message with a title, a body, an optional action label and the callback run for that action.
 */
data class DialogMessage(
    val title: String,
    val body: String,
    val action: String?,
    val onAction: () -> Unit,
) {
    /**
     * Prints onAction in its default lambda form, not its result.
     */
    override fun toString(): String =
        "Msg(title=$title, body=$body, action=$action, onAction=$onAction)"
}
