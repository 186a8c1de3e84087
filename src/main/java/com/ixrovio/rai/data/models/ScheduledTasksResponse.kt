/*
 * Lists scheduled tasks, empty when absent, with optional untyped limits keyed by string.
 */
package com.ixrovio.rai.data.models

data class ScheduledTasksResponse(
    val tasks: List<ScheduledTaskView> = emptyList(),
    val limits: Map<String, Any>? = null,
)
