package app.helpers

import app.assistant.Tool
import com.ixrovio.rai.RAIApplication
import com.google.gson.JsonObject
import r2.t_2

/** The statics the callers name as AppHelpers.*: the minified build merged them into r2.t_2, which holds them. */
object AppHelpers {
    @JvmStatic
    fun buildToolJson(tool: Tool): JsonObject = t_2.toFunctionJson(tool)

    @JvmStatic
    fun currentProcessName(application: RAIApplication): String = t_2.getProcessName(application)
}
