/*
 * Pairs a project's draft with its update time and unreadable flag.
 */
package app.chat2

data class ProjectDetails(
    val id: String,
    val draft: ProjectDraft,
    val updatedAt: String?,
    val unreadable: Boolean
)
