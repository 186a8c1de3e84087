package app.work

/** Base of the cloud key screen's dialog states (UnlockMethod, ShowRecoveryKey). */
abstract class ListUtils
