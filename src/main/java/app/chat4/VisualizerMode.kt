package app.chat4

/** What the voice controls' bar visualizer shows: moving bars while the session is live, resting bars when idle. */
enum class VisualizerMode { Idle, Live }
