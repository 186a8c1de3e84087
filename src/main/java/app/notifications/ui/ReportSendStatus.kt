package app.notifications.ui

/** Result of "report now": [failed] when no new report came in time; [step] 1 right after the wait, 3 once the failure note clears. */
data class ReportSendStatus(val failed: Boolean, val step: Int)
