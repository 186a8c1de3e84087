package app.chat4

/**
 * Where a dictation's speech is transcribed: Phone drives the platform SpeechRecognizer; Cloud records audio with an
 * AudioRecorder and sends it to the transcription service (UiHelpers.DictationSheet starts on Phone and falls back to
 * Cloud when the phone cannot transcribe).
 */
enum class Source { Phone, Cloud }
