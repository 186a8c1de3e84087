package app.assistant

/** Permission is required before the action can be executed */
data class PermissionRequiredResult(
    val permission: String,
    val rationale: String
) : ToolOutcome() {
    /**
     * Log text uses the short name PermissionRequired, not the class name.
     */
    override fun toString(): String = "PermissionRequired(permission=$permission, rationale=$rationale)"
}
