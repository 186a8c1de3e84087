/*
 * Holds a project's editable name, instructions and attached files.
 */
package app.chat2

import com.ixrovio.rai.data.models.ProjectFile

data class ProjectDraft(
    val name: String,
    val instructions: String,
    val files: List<ProjectFile>
)
