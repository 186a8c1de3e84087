package app.ui.progress

/**
 * The audio levels one visualizer update hands to the shader: the 128 spectrum bands, the user
 * and AI loudness, the bass, mid and treble averages, the beat and the speaker balance.
 */
class AudioListener {
    val bands = FloatArray(128)
    var user = 0f
    var ai = 0f
    var bass = 0f
    var mid = 0f
    var treble = 0f
    var beat = 0f
    var speaker = 0f
}
