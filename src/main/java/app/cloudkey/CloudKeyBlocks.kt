package app.cloudkey

import app.billing.Document
import app.notifications.ui.CallbackForwarder
import app.schedule.ui.ScheduledEditorUpdate
import app.settings2.ResultHandler2
import kotlinx.coroutines.CoroutineScope

// The launch blocks BooleanActionHandler (first commit) starts on the cloud-key view model's scope: the memory
// document's two switches beside its own on/off (ScheduledEditorUpdate kind 1).

/** The writing-sample switch (prefs.styleSample): the first commit's unlockAttempt in the form the handler launches. */
class UnlockAttempt(val vm: CloudKeyViewModel, val enabled: Boolean, val onResult: ResultHandler2, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = unlockAttempt(vm, enabled, onResult)
}

/** The sensitive-details switch (prefs.sensitive, which fact extraction and import read): stores it and hands on whether that worked. */
class CloudKeyToggle(val callback: CallbackForwarder, val vm: CloudKeyViewModel, val enabled: Boolean, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        callback(vm.memory.updateMemoryWithRetry(ScheduledEditorUpdate(enabled, 2) as (Document) -> Document?))
    }
}
