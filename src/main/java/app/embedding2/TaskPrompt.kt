package app.embedding2

import android.content.Context

/**
 * System prompts by reply language (the language setting's names, e.g. "German"). English, the
 * default prompt's language, has no entry, so AssistantPrompt's own prompt is used for it.
 */
internal class TaskPrompt(private val context: Context) {
    operator fun get(language: String): String? =
        if (language.isBlank() || language == "English") null
        else "You are RAI, a helpful AI assistant running on a mobile device. Keep your answers concise and helpful. Always respond in $language."
}
