/*
 * Pass is the SchedulerTick result carrying a reason, score and masked text.
 */
package triage

import scheduler.SchedulerTick

data class Pass(val reason: String, val score: Float, val maskedText: String?, val maskedTitle: String?)
    : SchedulerTick()
