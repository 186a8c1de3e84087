/*
 * Value holder for one step: a required kind plus optional, nullable fields.
 */
package voice

data class VoiceStep(
    val kind: String,
    val item: Int?,
    val target: String?,
    val scope: String?,
    val minutes: Int?,
    val until: String?,
    val message: String?,
    val title: String?
)
