package app.chat4

/** Keeps the chat state's motion state in step with the activity recognition (collector mode 4). */
internal suspend fun FlowCollectTask(owner: ChatViewModel2) {
    owner.motionDetector.currentActivity.collect(StateCollector(owner, 4))
}
