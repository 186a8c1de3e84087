/*
 * Holds a fixed system prompt string for the assistant and creates a TaskPrompt from the context
 * only on first access.
 */
package app.embedding2

import android.content.Context

class AssistantPrompt(private val context: Context) {
    internal val taskPrompt by lazy {
        TaskPrompt(context)
    }

    internal val systemPrompt: String =
        """You are RAI, a helpful AI assistant running on a mobile device. Keep your answers concise and helpful."""
}
