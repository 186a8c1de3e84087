package app.download

/**
 * Catalogue of the on-device models. The entries are the ones callers name: LlmViewModel picks
 * LARGE from 15 GB of memory, MEDIUM from 11 GB, else QWEN35_2B; ModelFiles' worked example is a
 * model needing 4 GB. Each model's download facts (label, file, byte size, source, checksum) are
 * not in the recovered source: the id and label are the entry's name, sizeBytes -1 marks the
 * size as unknown, so ModelFiles never counts a file of such a model as complete, and url and
 * sha256 are null.
 */
enum class ChatAction(val requiredGb: Double, val canThink: Boolean) {
    QWEN35_2B(4.0, true),
    MEDIUM(11.0, false),
    LARGE(15.0, false);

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

    val sizeBytes: Long get() = -1L

    /**
     * The download source and the SHA-256 the ModelDownloadWorker checks; neither was recovered,
     * so both are null for every entry and the worker fails such a download at once.
     */
    val url: String? get() = null
    val sha256: String? get() = null

    /** This model's size as text (the companion [formatSize] of [sizeBytes]). */
    fun formatSize(): String = formatSize(sizeBytes)

    /** Sampling without thinking (SamplingPresets.BALANCED: thinking off, 1024 tokens). */
    val params: SamplingParams get() = SamplingPresets.BALANCED

    /** Sampling for a thinking run (SamplingPresets.DETERMINISTIC: thinking on, 4096 tokens). */
    val thinkingParams: SamplingParams? get() = if (canThink) SamplingPresets.DETERMINISTIC else null

    companion object {
        fun all(): List<ChatAction> = entries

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
