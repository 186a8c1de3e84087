package app.chat4

/** Collects the events of the view model's current session; returns at once when there is no session or no event flow. */
internal suspend fun collectEditFlow(viewModel: RealtimeVoiceViewModel) {
    val session = viewModel.session ?: return
    val events = session.events ?: return
    // The session is read once, so a session set later needs a new call.
    events.collect { event -> viewModel.onSessionEvent(event) }
}
