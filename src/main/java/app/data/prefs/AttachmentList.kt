package app.data.prefs

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixrovio.rai.data.models.Attachment

/** The attachments of the message being composed, as the chat screen holds them (the picked-file handlers add to it). */
typealias AttachmentList = SnapshotStateList<Attachment>
