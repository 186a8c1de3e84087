/*
 * Handles permission request results for MainActivity and also serves as its splash-screen
 * keep-on-screen condition. The kind value picks the branch: 1 may start activity recognition
 * updates and then continues the contacts-then-SMS request chain, while any other value only asks
 * for SMS if it is missing.
 */
package app.navigation

import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen
import android.util.Log
import com.ixrovio.rai.MainActivity

class PermissionCallback(
    val activity: MainActivity,
    val kind: Int,
) : ActivityResultCallback<Boolean>, SplashScreen.KeepOnScreenCondition {

    override fun onActivityResult(isGranted: Boolean) {
        // isGranted is read only for kind 1, and even there the contacts and SMS checks run
        // whether or not it was granted.
        when (kind) {
            1 -> {
                if (isGranted) {
                    val motionDetector = activity.motionDetector
                    // This check runs on the detector's own context; 0 is
                    // PackageManager.PERMISSION_GRANTED.
                    if (ContextCompat.checkSelfPermission(motionDetector.context, "android.permission.ACTIVITY_RECOGNITION") == 0) {
                        try {
                            val intent = motionDetector.createPendingIntent()
                            // The detection interval is 30000 ms, so updates are requested about
                            // every 30 seconds through the pending intent.
                            val task = motionDetector.activityRecognitionClient.requestActivityUpdates(30000L, intent)
                            task.addOnSuccessListener { }.addOnFailureListener { }
                        } catch (e: SecurityException) {
                            Log.e("MotionDetector", "Security exception when starting activity recognition", e)
                        }
                    } else {
                        Log.w("MotionDetector", "Activity recognition permission not granted")
                    }
                }
                // Contacts are requested first; SMS follows once contacts are granted.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == 0) {
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_SMS") != 0) {
                        activity.smsPermissionLauncher.launch("android.permission.READ_SMS")
                    }
                } else {
                    activity.contactsPermissionLauncher.launch("android.permission.READ_CONTACTS")
                }
            }
            else -> {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_SMS") != 0) {
                    activity.smsPermissionLauncher.launch("android.permission.READ_SMS")
                }
            }
        }
    }

    /**
     * The splash stays visible until activity.isReady turns true.
     */
    override fun shouldKeepOnScreen(): Boolean = !activity.isReady.value
}
