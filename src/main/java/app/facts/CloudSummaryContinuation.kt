package app.facts

import app.chat2.ProjectStatus
import app.chat5.ChatViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the cloud-history summary (CloudHistoryRepository.combinedState); [kind] picks the
 * receiver. Kind 20: chat5.ChatViewModel's conversation list, synced from the cloud each time the
 * summary reads READY (key unlocked, history on).
 */
class CloudSummaryContinuation(private val receiver: Any?, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            20 -> if (value as ProjectStatus == ProjectStatus.READY) {
                (receiver as ChatViewModel).cloudHistory.syncConversations()
            }
            else -> throw IllegalArgumentException("CloudSummaryContinuation kind $kind collects no cloud summary")
        }
    }
}
