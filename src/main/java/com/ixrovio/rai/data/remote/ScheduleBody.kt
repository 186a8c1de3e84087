/*
 * Schedule fields sent with a scheduled task, as plain values without any checks.
 */
package com.ixrovio.rai.data.remote

data class ScheduleBody(
    val freq: String,
    val hour: Int,
    val minute: Int,
    val weekday: Int,
    val timezone: String,
    val windowMode: String,
    val windowFrom: Int,
    val windowTo: Int,
    val windowDays: Int
)
