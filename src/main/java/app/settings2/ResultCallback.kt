package app.settings2

/** A callback with nothing left to do ([kind] 14: after deleting a conversation that is not open). */
class ResultCallback(val kind: Int) : () -> Unit {
    override fun invoke() {}
}
