package app.download

/**
 * Catalogue of the on-device models. The entries are the ones callers name: LlmViewModel picks
 * LARGE from 15 GB of memory, MEDIUM from 11 GB, else QWEN35_2B; ModelFiles' worked example is a
 * model needing 4 GB. The recovered source holds no model's download facts: the id and label are
 * the entry's name, the file is fetched from the download base a setting names (`rai.models.url`,
 * none: no source), and the byte size and SHA-256 are those of the files that base serves here
 * (the backend stand-in's generated files).
 */
enum class ChatAction(val requiredGb: Double, val canThink: Boolean, val sizeBytes: Long, val sha256: String) {
    QWEN35_2B(4.0, true, 3_000_000L, "8da749f610e7e91795ec07082e0d158b31fd4b16da127966cfa65cfd56a57a22"),
    MEDIUM(11.0, false, 4_000_000L, "d693de00d9f11d4ededfabfecffb537f9f3080214a462ed1b88e339ba7d5c5e6"),
    LARGE(15.0, false, 5_000_000L, "626ece0e300178a7786bfbba0fdebc9395955924f5bc9876d754605682a2605c");

    val id: String get() = name.lowercase()

    val displayName: String get() = name

    // The names the on-device model screen (feature.usage.ModelScreenKt) reads: the label, the
    // memory needed in whole gigabytes, the size as text, and whether the thinking switch applies.
    val label: String get() = displayName
    val minRamGb: Int get() = kotlin.math.ceil(requiredGb).toInt()
    val sizeText: String get() = formatSize(sizeBytes)
    val hasOption: Boolean get() = canThink

    /** The model's description lines; none was recovered, so both are empty. */
    val summary: String get() = ""
    val details: String get() = ""

    /** File name under ModelFiles.modelDir. */
    val fileName: String get() = "$id.gguf"

    /** The download source: the file under the download base (`rai.models.url`); null without one. */
    val url: String? get() = System.getProperty("rai.models.url")?.let { it + fileName }

    /** This model's size as text (the companion [formatSize] of [sizeBytes]). */
    fun formatSize(): String = formatSize(sizeBytes)

    /** Sampling without thinking (SamplingPresets.BALANCED: thinking off, 1024 tokens). */
    val params: SamplingParams get() = SamplingPresets.BALANCED

    /** Sampling for a thinking run (SamplingPresets.DETERMINISTIC: thinking on, 4096 tokens). */
    val thinkingParams: SamplingParams? get() = if (canThink) SamplingPresets.DETERMINISTIC else null

    companion object {
        fun all(): List<ChatAction> = entries

        /** The on-device model that is the free one, or that needs the RAI Free acknowledgement: none of them. */
        @JvmField val FREE: ChatAction? = null
        @JvmField val REQUIRES_ACK: ChatAction? = null

        fun find(id: String?): ChatAction? = entries.firstOrNull { it.id == id }

        /** The model LlmViewModel settles on when none fits well: the one needing the least memory. */
        val FALLBACK: ChatAction get() = entries.minBy { it.requiredGb }

        /** The model the download notification names when the work has no model: [FALLBACK]. */
        val DEFAULT: ChatAction get() = FALLBACK

        /** Decimal units, one decimal from MB up: 1_500_000_000 gives "1.5 GB"; a negative size is unknown, "?". */
        fun formatSize(bytes: Long): String = when {
            bytes < 0 -> "?"
            bytes >= 1_000_000_000L -> String.format(java.util.Locale.ROOT, "%.1f GB", bytes / 1e9)
            bytes >= 1_000_000L -> String.format(java.util.Locale.ROOT, "%.1f MB", bytes / 1e6)
            else -> "$bytes B"
        }
    }
}
