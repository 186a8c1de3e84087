/*
 * Collects the encryption state flow into a ChatFlowCollector; it never returns normally.
 */
package app.chat4

import app.flows.ChatFlowCollector

internal suspend fun ChatViewModel2.collectAndFail(): Nothing {
    val ref = kotlin.jvm.internal.Ref.IntRef()
    cloudHistory.encryptionStateFlow.collect(ChatFlowCollector(17, ref, this))
}
