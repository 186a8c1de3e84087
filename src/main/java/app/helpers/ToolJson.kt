package app.helpers

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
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

    /** The name of the process this code runs in, or null when it can't be told. */
    @JvmStatic
    fun currentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
