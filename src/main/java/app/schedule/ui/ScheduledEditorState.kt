/*
 * Open editor: task id (null when creating), draft, saving flag and error.
 */
package app.schedule.ui

data class ScheduledEditorState(
    val taskId: String?,
    val draft: ScheduledTaskDraft,
    val saving: Boolean,
    val error: String?,
)
