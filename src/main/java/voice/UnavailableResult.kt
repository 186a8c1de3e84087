/*
 * A VoiceResult carrying a reason; equality, hash and text form depend only on that reason.
 */
package voice

class UnavailableResult(val reason: String) : VoiceResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnavailableResult) return false
        return reason == other.reason
    }

    override fun hashCode(): Int = reason.hashCode()

    override fun toString(): String = "Unavailable(reason=$reason)"
}
