package app.ui.progress

/** Who the visualizer shows as speaking: nobody, the user or the AI. */
enum class ApplyResult { Idle, User, Ai }
