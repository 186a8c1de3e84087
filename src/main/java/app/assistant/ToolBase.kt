package app.assistant

import com.google.gson.JsonObject

/**
 * The common base of the simple tools: a tool with no arguments unless it says otherwise, enabled
 * while it is available, and not read-only unless it says so.
 */
abstract class ToolBase : Tool {
    /** An object schema with no properties: the tool takes no arguments. */
    override val parameters: JsonObject
        get() = JsonObject().apply {
            addProperty("type", "object")
            add("properties", JsonObject())
        }

    /** True for a tool that only reads and changes nothing. */
    open fun isReadOnly(): Boolean = false

    override val isEnabled: Boolean get() = isAvailable()
}
