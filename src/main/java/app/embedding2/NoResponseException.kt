package app.embedding2

/** The on-device model cannot answer: no downloaded model fits this device (callers word the message). */
class NoResponseException : Exception()
