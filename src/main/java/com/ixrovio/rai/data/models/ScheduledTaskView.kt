/*
 * Describes one scheduled task and its recent runs: only id is required, and absent values fall
 * back to empty text, null, enabled and web search on, and no runs.
 */
package com.ixrovio.rai.data.models

data class ScheduledTaskView(
    val id: String,
    val name: String = "",
    val prompt: String = "",
    val schedule: String? = null,
    val enabled: Boolean = true,
    val nextRunAt: String? = null,
    val lastRunAt: String? = null,
    val lastStatus: String? = null,
    val model: String? = null,
    val deliver: String? = null,
    val webSearch: Boolean = true,
    val runs: List<ScheduledRunView> = emptyList(),
    val freq: String? = null,
    val hour: Int? = null,
    val minute: Int? = null,
    val weekday: Int? = null,
    val timezone: String? = null,
    val windowMode: String? = null,
    val windowFrom: Int? = null,
    val windowTo: Int? = null,
    val windowDays: Int? = null,
)
