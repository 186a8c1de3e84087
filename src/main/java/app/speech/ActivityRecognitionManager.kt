package app.speech

import android.content.Context

/**
 * Minimal version for RagService (helper-b writes the full class): the user's motion state as
 * an activity name; with no activity-recognition update it is "unknown".
 */
class ActivityRecognitionManager(private val context: Context) {
    @Volatile private var activityTypeName: String = "unknown"

    fun getActivityTypeName(): String = activityTypeName
}
