package app.notifications.ui

/** Where the voice assistant's listen loop stands, shown by [VoiceUiState]. */
enum class VoicePhase { IDLE, LISTENING, HEARING, OFFER }
