package app.notifications.ui

import app.schedule.ui.ScheduledTaskDraft

// The names CallbackForwarder (first commit) reads that exist nowhere under them.

/** The report-time options of TriageComposables (hours between reports, daily report hours) under the name it reads. */
object TimeValues {
    val intervalOptions: List<Int> get() = app.notifications.ui.intervalOptions
    val dailyMinuteOptions: List<Int> get() = app.notifications.ui.dailyMinuteOptions
}

/**
 * A typed field of a scheduled task's draft: 13 the prompt, 14 the name, 16 the time zone. These are ReportMapper's
 * kinds of the same numbers; ReportMapper itself waits (its kinds 19-21 call chat-store DAOs that do not exist).
 */
class EditorUpdate(private val text: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val draft = p1 as ScheduledTaskDraft
        return when (kind) {
            13 -> draft.copy(prompt = text)
            14 -> draft.copy(name = text)
            else -> draft.copy(timezone = text)
        }
    }
}
