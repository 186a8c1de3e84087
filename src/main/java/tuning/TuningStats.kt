package tuning

/** One app's counters as the tuning prompt shows them; [override] is its MuteMode name. */
data class AppStats(
    val packageName: String,
    val label: String,
    val received: Int,
    val dismissed: Int,
    val opened: Int,
    val replied: Int,
    val override: String,
)

/** One sender's counters as the tuning prompt shows them; [senderKey] is the real key. */
data class SenderStats(
    val packageName: String,
    val senderKey: String,
    val received: Int,
    val dismissed: Int,
    val opened: Int,
    val replied: Int,
    val override: String,
)

/** A rule change the model proposed; [senderKey] is null for app-level kinds. */
data class Proposal(
    val kind: String,
    val packageName: String,
    val senderKey: String?,
    val reason: String,
)
