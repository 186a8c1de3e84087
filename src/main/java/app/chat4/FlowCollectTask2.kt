/*
 * Collects token limit manager events into a StateCollector of kind 6.
 */
package app.chat4

internal suspend fun FlowCollectTask2(owner: ChatViewModel2) {
    owner.tokenLimitManager.events.collect(
        StateCollector(owner, 6)
    )
}
