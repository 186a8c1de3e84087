/*
 * Pairs optional text to say with a list of VoiceStep entries.
 */
package voice

data class VoicePlan(
    val say: String?,
    val steps: List<VoiceStep>
)
