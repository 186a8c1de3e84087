package app.project

import android.content.Context
import android.net.Uri
import app.chat4.AttachmentReader
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ProjectFile

/**
 * Reads one file for a project, counting the characters the project's [files] already use against
 * the 400000-character project budget. Throws when the file cannot be read.
 */
fun readProjectFile(context: Context, uri: Uri, files: List<ProjectFile>): Attachment =
    AttachmentReader.readAttachment(context, uri, files.sumOf { it.chars }, 400000).getOrThrow()
