package app.notifications.ui

/** An error shown once: [reported] turns true after it has been reported. */
class ErrorState {
    @JvmField var reported: Boolean = false
}
