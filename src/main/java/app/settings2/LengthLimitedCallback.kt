package app.settings2

/** Forwards to another callback only when the value fits a maximum length. */
class LengthLimitedCallback(private val max: Int, kind: Int, private val forward: (String) -> Unit) : (String) -> Unit {
    /**
     * Values over max are dropped, not cut short; exactly max passes.
     */
    override fun invoke(value: String) { if (value.length <= max) forward(value) }
}
