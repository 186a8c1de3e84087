package app.notifications.ui

import triage.ChatEvent

/** State of the notifications setup screen. */
data class SetupUiState(
    val pane: Int,
    val listener: Boolean,
    val post: Boolean,
    val dnd: Boolean,
    val battery: Boolean,
    val attempted: Set<String>,
    val localModel: Boolean,
    val cloudModelLabel: String,
    val mode: ChatEvent,
    val intervalHours: Int,
    val dailyMinutes: Int,
)
