package app.speech

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks the user's motion (still, walking, in a vehicle, ...) through Play services activity recognition. Updates
 * arrive as broadcasts of [createPendingIntent]; the most probable activity of each becomes [currentActivity].
 */
class ActivityRecognitionManager(val context: Context) {

    val activityRecognitionClient: ActivityRecognitionClient = ActivityRecognition.getClient(context)

    private val _currentActivity = MutableStateFlow(ActivityType.UNKNOWN)
    val currentActivity: StateFlow<ActivityType> = _currentActivity.asStateFlow()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = ActivityRecognitionResult.extractResult(intent) ?: return
            _currentActivity.value = ActivityType.fromDetected(result.mostProbableActivity.type)
        }
    }

    // The receiver listens from the start, so updates requested elsewhere with this pending intent arrive too. The
    // pending intent runs as this app, so the receiver need not be exported.
    init {
        ContextCompat.registerReceiver(context, receiver, IntentFilter(ACTION_ACTIVITY_UPDATE), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** The broadcast Play services sends each update to; mutable, as it fills in the result. */
    fun createPendingIntent(): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(ACTION_ACTIVITY_UPDATE).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

    /** Asks for an update every 30 s once ACTIVITY_RECOGNITION is granted; without it nothing is asked. */
    fun startTracking() {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") != 0) {
            Log.w("MotionDetector", "Activity recognition permission not granted")
            return
        }
        try {
            activityRecognitionClient.requestActivityUpdates(30000L, createPendingIntent())
                .addOnFailureListener { Log.e("MotionDetector", "Activity updates were refused", it) }
        } catch (e: SecurityException) {
            Log.e("MotionDetector", "Security exception when starting activity recognition", e)
        }
    }

    /** The current activity's lower-case name, as stored with messages. */
    fun getActivityTypeName(): String = currentActivity.value.typeName

    companion object {
        const val ACTION_ACTIVITY_UPDATE = "com.ixrovio.rai.ACTIVITY_UPDATE"
    }
}
