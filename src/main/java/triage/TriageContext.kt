package triage

/**
 * Snapshot of all triage-relevant state needed for a single classification
 * by [TriageEngine.triage].
 */
data class TriageContext(
    /** The app's own package name; its notifications are not triaged. */
    val ownPackage: String,
    val mode: ChatEvent,
    /** Starred contact names. */
    val starredNames: Set<String>,
    val starredThrough: Boolean,

    val appOverrides: LinkedHashMap<String, MuteMode>,                // packageName → mode
    val senderOverrides: LinkedHashMap<String, MuteMode>,             // "pkg|sender" → mode
    val appOpenRates: LinkedHashMap<String, OpenRate>,                // packageName → rate
    val senderOpenRates: LinkedHashMap<String, OpenRate>,             // "pkg|sender" → rate

    val passRules: Set<String>,                             // e.g. "app:com.x", "sender:com.x|boss", "kw:invoice"

    val nowMs: Long,
    val quietNow: Boolean,
    val quietRules: Set<String>,                            // rules active during quiet
)
