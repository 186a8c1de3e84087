package app.notifications.ui

import app.chat.DbWriteTask
import app.util.AppUtils

// Runs the events write task and then the reports write task, each against its own database.
suspend fun SyncStatusCoroutine(owner: VoiceAssistantViewModel) {
    val repo = owner.repository
    val events = repo.events
    // Reports are written only after the events transaction call has returned.
    AppUtils.executeInTransaction(events.database, DbWriteTask(events, 3))
    val reports = repo.reports
    AppUtils.executeInTransaction(reports.database, DbWriteTask(reports, 5))
}
