package app.settings2

import app.util.AttachmentUtils

/** A file name split into its base and extension (AttachmentUtils.splitName); a null name splits as "". */
internal fun AttachmentUtils.splitExtension(name: String?): Pair<String, String> = splitName(name ?: "")
