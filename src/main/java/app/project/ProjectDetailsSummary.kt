package app.project

import app.chat2.ProjectDetails
import app.chat2.ProjectSummary
import com.ixrovio.rai.data.models.ProjectFile

/**
 * The opened project as the summary the project routes take (they read its id and name). The
 * details hold no conversation count, so the summary's count is 0.
 */
val ProjectDetails.summary: ProjectSummary
    get() = ProjectSummary(id, draft.name, 0, updatedAt)

/** The opened project's attached files. */
val ProjectDetails.files: List<ProjectFile>
    get() = draft.files
