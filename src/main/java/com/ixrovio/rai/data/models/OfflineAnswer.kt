package com.ixrovio.rai.data.models

/**
 * The note put under an answer the on-device model gave as the offline fallback, naming that
 * model, and its removal before the answer goes back to a model as history.
 * The code shows no wording for the note; this one is kept minimal.
 */
object OfflineAnswer {
    private const val MARK = "\n\n(Offline answer from "

    fun note(model: String): String = "$MARK$model)"

    /** Removes the last note from [content], if it carries one. */
    fun strip(content: String): String {
        val at = content.lastIndexOf(MARK)
        return if (at >= 0) content.substring(0, at) else content
    }
}
