package app.assistant

import app.helpers.AppHelpers
import com.google.gson.JsonObject

import java.io.IOException

/**
 * One assistant tool. Written in Kotlin (the first commit carried its decompiled Java view:
 * getSchema/getParameters/getName/getDescription/isEnabled and execute(Map, Continuation)), so the
 * Kotlin tools can implement it with properties and a suspend execute; members with a default are
 * those some tools leave out (schema, isEnabled) or that callers ask of every tool (isAvailable).
 */
interface Tool {
    /** The function-calling entry for this tool: name, description and parameters. */
    val schema: JsonObject get() = AppHelpers.buildToolJson(this)

    val parameters: JsonObject

    val name: String

    val description: String

    /** Whether the assistant may offer the tool; on unless the tool says otherwise. */
    val isEnabled: Boolean get() = true

    /** Whether the tool can run on this device or account right now (ToolExecution asks before running it). */
    fun isAvailable(): Boolean = true

    /** True for a tool that changes something outside the app (sends a reply, mutes). */
    val hasSideEffects: Boolean get() = false

    /**
     * Implementations receive the argument map and may fail with IOException.
     */
    @Throws(IOException::class)
    suspend fun execute(args: Map<String, Any?>): ToolOutcome
}
