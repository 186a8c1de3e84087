package app.helpers

import app.assistant.Tool
import com.google.gson.JsonObject

/** Statics the callers name as AppHelpers.* (the minified build merged them into one class). */
object AppHelpers {
    /**
     * The function-calling entry of a tool: its name, description and a copy of its parameters
     * schema, so later changes to the entry do not reach the tool's own object.
     */
    @JvmStatic
    fun buildToolJson(tool: Tool): JsonObject {
        val json = JsonObject()
        json.addProperty("name", tool.name)
        json.addProperty("description", tool.description)
        json.add("parameters", tool.parameters.deepCopy())
        return json
    }
}
