/*
 * Wraps a single scheduled run; run stays null when none is supplied.
 */
package com.ixrovio.rai.data.models

data class ScheduledRunResponse(
    val run: ScheduledRunView? = null,
)
