/*
 * A VoiceResult carrying recognized text; equality, hash and text form depend only on text.
 */
package voice

class WordsResult(val text: String) : VoiceResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WordsResult) return false
        return text == other.text
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "Words(text=$text)"
}
