package triage

import scheduler.SchedulerTick

/** The notification is held back from the shade and kept for the report. */
data class Suppress(val score: Float) : SchedulerTick()
