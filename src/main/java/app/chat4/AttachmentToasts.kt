package app.chat4

import android.content.Context
import android.widget.Toast

/** The six-image cap of one message (the toast ImageLimitToast shows). */
internal fun Context.imageLimitToast() = Toast.makeText(this, "Up to 6 images per message.", Toast.LENGTH_SHORT).show()

/** A picked image that could not be read (the toast AddAttachmentJob shows). */
internal fun Context.attachmentErrorToast() = Toast.makeText(this, "Could not read an image.", Toast.LENGTH_SHORT).show()
