package app.chat4

/**
 * Phase of the dictate sheet: listening to the user, thinking or transcribing what was said,
 * speaking the reply, paused until Talk is tapped, or failed (the sheet shows the error message).
 */
enum class DictationState { Listening, Thinking, Transcribing, Speaking, Paused, Failed }
