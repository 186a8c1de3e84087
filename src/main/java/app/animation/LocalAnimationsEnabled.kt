package app.animation

/** Whether the system animator scale is 0 (animations off); MainActivity sets it at start. */
object LocalAnimationsEnabled {
    @Volatile
    var animationsDisabled: Boolean = false
}
