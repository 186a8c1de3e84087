/*
 * Holds the patterns and word list used to read spoken replies, plus a helper that pulls optional
 * strings out of JSON.
 */
package voice

import org.json.JSONObject

object VoicePatterns {
    /**
     * No IGNORE_CASE here or on negative, so input must already be lowercase; the trailing \b
     * makes "yes please" match while "yesterday" does not.
     */
    val affirmative: Regex = Regex("^(yes|yeah|yep|yup|sure|ok|okay|send( it)?|do it|go ahead|please( do)?|correct|right|that's right)\\b")
    val commandWords: Set<String> = setOf("mute", "unmute", "let_through", "reply", "dismiss", "dismiss_all", "open", "button", "read_again", "stop")
    val negative: Regex = Regex("^(no|nope|nah|don't|do not|cancel|stop|never ?mind|wait)\\b")
    /**
     * Example: "Hey Ray, mute" matches "Hey Ray, ", so removing the match leaves "mute".
     */
    val wakeWord: Regex = Regex(
        "^\\W*(hey|hi|hay|ok|okay)[\\s,]+(ray|rai|rae|rey|rye|wray|r\\.? ?a\\.? ?i\\.?)\\b[\\s,.!?]*",
        RegexOption.IGNORE_CASE
    )

    /** Trimmed string value, or null when missing, blank or the literal "null". */
    fun optTrimmedString(jsonObject: JSONObject, receiver: String): String? {
        return jsonObject.optString(receiver, "")
            .trim()
            .ifEmpty { null }
            .takeIf { it != "null" }
    }
}
