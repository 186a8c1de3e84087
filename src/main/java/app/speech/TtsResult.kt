package app.speech

/** The state of spoken replies: idle, speaking, completed, stopped, cancelled or an error. */
abstract class TtsResult
