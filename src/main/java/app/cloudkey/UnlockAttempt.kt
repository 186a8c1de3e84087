/*
 * Applies a retried memory update built from isKeyEnabled, then reports the result with a flag:
 * true when the key is off, otherwise whether the memory text is non-empty.
 */
package app.cloudkey

import app.billing.Document
import app.schedule.ui.ScheduledEditorUpdate
import app.settings2.ResultHandler2

internal suspend fun unlockAttempt(vm: CloudKeyViewModel, isKeyEnabled: Boolean, onResult: ResultHandler2) {
    val recovered = vm.memory.updateMemoryWithRetry(ScheduledEditorUpdate(isKeyEnabled, 3) as (Document) -> Document?)
    if (!isKeyEnabled) {
        onResult(recovered, true)
        return
    }
    val hasText = vm.memory.readMemoryText().length > 0
    onResult(recovered, hasText)
}
