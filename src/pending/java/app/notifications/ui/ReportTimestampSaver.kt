package app.notifications.ui

import com.ixrovio.rai.notifications.data.NotifReportEntity

/** Stamps the report row of [entity] with the current time. */
internal suspend fun VoiceAssistantViewModel.reportTimestampSaver(entity: NotifReportEntity) {
        // Wall-clock epoch milliseconds, so it moves if the device clock changes.
        val now = System.currentTimeMillis()
        repository.reportDao.setUpdatedAt(entity.id, now)
}
