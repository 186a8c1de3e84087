package tuning

import java.security.MessageDigest

/** The rule kinds the tuning model may propose, and the keys that compare rules and proposals. */
object TuningRules {
    val kinds: Set<String> = setOf("silence_app", "pass_app", "pass_sender", "hold_sender")

    /**
     * Stands in for a sender key in the prompt so no name or address leaves the device: the first
     * 12 hex digits of its SHA-256, the same for the same key.
     */
    fun opaqueId(senderKey: String): String =
        MessageDigest.getInstance("SHA-256").digest(senderKey.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }.take(12)

    /** One key per kind, package and sender, so a proposal matches the rule it would repeat. */
    fun key(kind: String, packageName: String?, senderKey: String?): String = "$kind|$packageName|$senderKey"
}
