package app.speech

/** The state of a realtime voice session: paused, running, starting or an error. */
abstract class PermissionEnum
