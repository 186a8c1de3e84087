/*
 * Mutes or unmutes the manager's local microphone track. When there is no track, or the current
 * one throws on access, a new track is created and published first. The steps run in order: probe
 * the track, create it if needed, set enabled, and if setting fails, recreate once and set it
 * again. Finally mutableRoomReady is set to the requested state. Most failures are logged and end
 * the call, and cancellation is rethrown from the creation catches and the outer catch.
 */
package app.speech

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import io.livekit.android.room.track.LocalAudioTrack
import io.livekit.android.room.track.Track

suspend fun toggleMicrophoneCoroutine(manager: VoiceLiveKitManager, enabled: Boolean) {
    try {
        // Check if current track is still valid
        var trackIsValid = false
        val currentTrack: Track? = manager.localAudioTrack
        if (currentTrack != null) {
            try {
                // Try to access a property to check if track is disposed
                currentTrack.enabled
                trackIsValid = true
            } catch (e: Exception) {
                Log.w("VoiceLiveKitManager", "Current audio track is disposed or invalid, will recreate: ${e.message}")
            }
        }

        // Create track if needed
        if (!trackIsValid) {
            try {
                val room = manager.room
                // Without a room, or without a local participant, no track is created, and null is
                // stored in localAudioTrack.
                val createdTrack: LocalAudioTrack? = if (room != null) {
                    room.localParticipant?.createAudioTrack()
                } else null
                manager.localAudioTrack = createdTrack
                createdTrack?.let { track ->
                    manager.room?.localParticipant?.publishAudioTrack(track)
                    Log.d("VoiceLiveKitManager", "Microphone created and published")
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of being logged as a
                // failure.
                if (e is CancellationException) throw e
                Log.e("VoiceLiveKitManager", "Failed to create audio track", e)
                // This early return skips the mutableRoomReady update below, so the ready state
                // keeps its old value.
                return@toggleMicrophoneCoroutine
            }
        }

        // Toggle the track state
        val track = manager.localAudioTrack
        // When no track exists at this point, the toggle is skipped, but mutableRoomReady is still
        // set to the requested state.
        if (track != null) {
            try {
                track.enabled = enabled
                Log.d("VoiceLiveKitManager", if (enabled) {
                    "Microphone unmuted"
                } else {
                    "Microphone muted"
                })
            } catch (e: Exception) {
                Log.e("VoiceLiveKitManager", "Track was disposed while toggling, recreating...", e)
                // Track was disposed while we were trying to toggle it, recreate once more
                try {
                    val room2 = manager.room
                    // Only one recreation is tried. If this attempt also fails, the method returns
                    // without updating the ready state.
                    val recreatedTrack: LocalAudioTrack? = if (room2 != null) {
                        room2.localParticipant?.createAudioTrack()
                    } else null
                    manager.localAudioTrack = recreatedTrack
                    recreatedTrack?.let { newTrack ->
                        manager.room?.localParticipant?.publishAudioTrack(newTrack)
                        newTrack.enabled = enabled
                        Log.d("VoiceLiveKitManager", "Recreated and ${if (enabled) { "unmuted" } else { "muted" }} microphone")
                    }
                } catch (e2: Exception) {
                    if (e2 is CancellationException) throw e2
                    Log.e("VoiceLiveKitManager", "Failed to recreate track", e2)
                    return@toggleMicrophoneCoroutine
                }
            }
        }

        // Update room ready state
        manager.mutableRoomReady.value = enabled
    } catch (e: Exception) {
        // Any failure not caught above is only logged; only cancellation is rethrown.
        if (e is CancellationException) throw e
        Log.e("VoiceLiveKitManager", "Failed to toggle microphone", e)
    }
}
