package com.ixrovio.rai.data.models

/**
 * Per-message reasoning effort. [wire] is the serialized value (null for AUTO);
 * unknown names or wire values fall back to AUTO.
 */
enum class EffortLevel(val wire: String?, val label: String) {
    AUTO(null, "Auto"),
    LOW("low", "Low"),
    MEDIUM("medium", "Medium"),
    HIGH("high", "High");

    companion object {
        val DEFAULT = AUTO
        /**
         * Matching is case-sensitive, so "low" matches no name and yields AUTO.
         */
        fun fromName(value: String?): EffortLevel =
            entries.firstOrNull { it.name == value } ?: AUTO
        /**
         * A null argument finds AUTO through AUTO's own null wire value.
         */
        fun fromWire(value: String?): EffortLevel =
            entries.firstOrNull { it.wire == value } ?: AUTO
    }
}
