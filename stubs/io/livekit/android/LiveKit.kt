// Stand-in for the LiveKit Android SDK (a device/server SDK that cannot run here): LiveKit.create builds a Room that
// joins the room its server grants over plain HTTP (see room/Room.kt), exchanges data with the room's agent and
// reports its events; no audio is captured or played.
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room
import livekit.org.webrtc.audio.JavaAudioDeviceModule

object LiveKit {
    fun create(appContext: Context, overrides: LiveKitOverrides = LiveKitOverrides()): Room {
        // The customizer runs against a builder whose callbacks never fire: there is no audio device here.
        overrides.audioOptions?.javaAudioDeviceModuleCustomizer?.invoke(JavaAudioDeviceModule.Builder())
        return Room(appContext)
    }
}

class LiveKitOverrides(val audioOptions: AudioOptions? = null)

class AudioOptions(val javaAudioDeviceModuleCustomizer: ((JavaAudioDeviceModule.Builder) -> Any?)? = null)
