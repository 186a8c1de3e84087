/*
 * Wraps a returned task; task is null when absent from the reply.
 */
package com.ixrovio.rai.data.remote

import com.ixrovio.rai.data.models.ScheduledTaskView

data class ScheduledTaskResponse(
    val task: ScheduledTaskView? = null
)
