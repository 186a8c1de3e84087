package app.speech

import com.google.android.gms.location.DetectedActivity

/**
 * The user's motion as activity recognition reports it. [typeName] is the lower-case name stored with messages and
 * matched by the retrieval ("walking", "in_vehicle", "still", ...).
 */
enum class ActivityType(val detectedType: Int) {
    IN_VEHICLE(DetectedActivity.IN_VEHICLE),
    ON_BICYCLE(DetectedActivity.ON_BICYCLE),
    ON_FOOT(DetectedActivity.ON_FOOT),
    STILL(DetectedActivity.STILL),
    UNKNOWN(DetectedActivity.UNKNOWN),
    TILTING(DetectedActivity.TILTING),
    WALKING(DetectedActivity.WALKING),
    RUNNING(DetectedActivity.RUNNING);

    val typeName: String get() = name.lowercase()

    companion object {
        /** A type code the enum does not know reads as UNKNOWN. */
        fun fromDetected(type: Int): ActivityType = entries.firstOrNull { it.detectedType == type } ?: UNKNOWN
    }
}
