/*
 * Request body pairing a task's prompt and options with its schedule.
 */
package com.ixrovio.rai.data.remote

data class ScheduledTaskRequest(
    val name: String,
    val prompt: String,
    val schedule: ScheduleBody,
    val model: String?,
    val webSearch: Boolean,
    val deliver: String
)
