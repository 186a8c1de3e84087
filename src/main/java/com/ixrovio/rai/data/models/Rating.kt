package com.ixrovio.rai.data.models

/**
 * 👍/👎 rating helpers.
 *
 * The app models a rating as [UP] ("thumbs_up") or [DOWN] ("thumbs_down"); the
 * wire values are "up"/"down" (see [fromWire]/[toWire]). [REPORTED] is treated
 * as a negative rating.
 */
object Rating {
    /**
     * App-side values only; toWire maps these to "up"/"down" before sending.
     */
    const val UP = "thumbs_up"
    const val DOWN = "thumbs_down"

    // Legacy status; counted as a negative rating.
    const val REPORTED = "reported"

    /** True when [status] is a negative rating (👎 or a legacy report). */
    fun isDown(status: String?): Boolean = status == DOWN || status == REPORTED

    /** Converts the app's rating status to the wire value, or null if it has none. */
    fun toWire(status: String?): String? = when (status) {
        UP -> "up"
        // A round trip turns REPORTED into DOWN, because fromWire never returns REPORTED.
        DOWN, REPORTED -> "down" // a legacy report is sent as a 👎
        else -> null
    }

    /** Converts a wire value ("up"/"down") to the app's rating status, or null if unrecognized. */
    fun fromWire(wire: String?): String? = when (wire) {
        "up" -> UP
        "down" -> DOWN
        else -> null
    }
}
