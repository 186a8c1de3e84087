package app.facts

import app.notifications.ui.SetupViewModel
import app.notifications.ui.VoiceAssistantViewModel
import app.project.MoveViewModel
import app.project.ProjectEditorViewModel
import app.project.ProjectViewModel
import app.schedule.ui.ScheduledEditorViewModel
import app.settings2.ProfilesViewModel
import U5.M_2
import app.chat.RunCoroutine
import app.chat.VectorDatabase
import app.billing.MemoryManager
import app.billing.MemoryStatus
import app.chat2.ProjectStatus as IndexState
import app.chat2.LibraryRepository
import app.chat2.IndexState as LibraryState
import android.os.Build
import android.util.Log
import android.view.View
import androidx.lifecycle.viewModelScope
import com.ixrovio.rai.data.models.LegalDocSummary
import com.ixrovio.rai.notifications.listener.RaiNotificationListener
import app.cache3.SettingsState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.cloudkey.CloudKeyViewModel
import app.chat5.ChatViewModel
import app.account.LegalState
import app.account.LegalViewModel
import app.library.LibraryViewModel

/**
 * Flow collector shared by several collection sites; [mode] selects what each emitted value does
 * with [target].
 */
class TaskCollector(private val target: Any?, private val mode: Int) : FlowCollector<Any?> {

    /**
     * Mode 16: each emitted number triggers refreshIndex on the database, and the scope is not
     * kept.
     */
    constructor(scope: CoroutineScope, database: VectorDatabase) : this(database, 16)

    /**
     * Mode 17: each emitted SettingsState is applied to the listener's DND handling.
     */
    constructor(listener: RaiNotificationListener, scope: CoroutineScope) : this(listener, 17)

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val viewModel = target as FactsViewModel
                // Once the status is DONE, later ticks and updates start no new review.
                if (viewModel.status.value != FactsStatus.DONE) {
                    viewModel.viewModelScope.launch { RefreshStatusAction(viewModel).invoke() }
                }
            }
            1 -> {
                val viewModel = target as VoiceAssistantViewModel
                viewModel.speechOutput.value.stop()
                viewModel.startListening()
            }
            2 -> {
                // Mode 2 expects a Pair of a Boolean ready flag and nullable status text; any
                // other shape throws ClassCastException.
                val pair = value as Pair<*, *>
                val ready = pair.first as Boolean
                val statusText = pair.second as String?
                (target as SetupViewModel).uiState.update { it.copy(ready = ready, statusText = statusText) }
            }
            3 -> (target as androidx.compose.ui.MotionDurationScale).h.h((value as Number).toFloat())
            // Only READY triggers a load; null and other index states do nothing.
            4 -> if ((value as IndexState?) == IndexState.READY) {
                (target as MoveViewModel).moveSync()
            }
            5 -> if ((value as IndexState?) == IndexState.READY) {
                val editor = target as ProjectEditorViewModel
                // Load the project only once the index is ready and nothing is loaded yet.
                if (editor.uiState.value.project == null) {
                    editor.open()
                }
            }
            6 -> if ((value as IndexState?) == IndexState.READY) {
                (target as ProjectViewModel).projectSync()
            }
            7 -> {
                val editor = target as ScheduledEditorViewModel
                // The editor reloads only while a task is selected, and an empty selection ignores
                // the emission.
                if (editor.stateFlow.value.editor != null) {
                    editor.refresh()
                }
            }
            8 -> (target as ProfilesViewModel).load()
            9 -> {
                val viewModel = target as StatusViewModel
                viewModel.viewModelScope.launch { PollingJob(viewModel).invoke() }
            }
            10 -> {
                val host = target as K.u_2
                // The call runs only on API 34 and above, and earlier versions skip it.
                if (Build.VERSION.SDK_INT >= 34) {
                    K.j_2.a.a(host.f(), host.i as View)
                }
            }
            11 -> (target as ArrayList<Any?>).add(value)
            // Forwards the value into the producer channel; null is sent as the flow's null marker.
            12 -> (target as ProducerScope<Any?>).send(value ?: Y5.c_2.b)
            // Stores the first value and aborts the collection.
            13 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                throw Y5.a_2(this)
            }
            // A cleared key resets the in-memory state.
            14 -> if ((value as ByteArray?) == null) {
                val manager = target as MemoryManager
                manager.current = null
                manager.count = 0
                manager.timestamp = 0L
                manager.loaded = false
                manager.dirty = false
                // The clear happens under the lock on pending, so it cannot interleave with other
                // code synchronizing on it.
                synchronized(manager.pending) {
                    manager.pending.clear()
                }
                // The status is replaced last, so observers see the reset only after every field
                // above is cleared.
                manager.status.value = MemoryStatus()
            }
            // Only a null key resets the repository, and a non-null key leaves its state and index
            // version as they are.
            15 -> if ((value as ByteArray?) == null) {
                val repository = target as LibraryRepository
                repository.libraryState.value = LibraryState()
                repository.indexVersion = 0
            }
            16 -> refreshIndex((value as Number).toInt())
            17 -> applyDnd(value as SettingsState)
            18 -> (target as () -> Any?).invoke()
            19 -> {
                val viewModel = target as CloudKeyViewModel
                viewModel.refresh()
            }
            20 -> if (value as Boolean) {
                (target as ChatViewModel).cloudHistory.refreshIfStale()
            }
            21 -> loadLegalDocs(value as List<String>)
            else -> (target as LibraryViewModel).refreshItems()
        }
    }

    // Failures of the database work are ignored.
    suspend fun refreshIndex(count: Int) {
        val database = target as VectorDatabase
        runCatching {
            withContext(M_2.c, RunCoroutine(database, null) as suspend CoroutineScope.() -> Any?)
        }
    }

    // DND: store the synced state on the listener and apply it; failures are only logged.
    suspend fun applyDnd(settings: SettingsState) {
        val listener = target as RaiNotificationListener
        // The mode is stored before applying, so it stays updated even when applyFocusPolicy
        // throws.
        listener.state = settings.mode
        runCatching {
            listener.dnd.applyFocusPolicy(settings)
        }.onFailure { e ->
            Log.w("RaiNotifListener", "dnd apply failed", e)
        }
    }

    // Fetches the legal documents and falls back to a bundled entry for each kind the server
    // did not return, then selects the first kind.
    suspend fun loadLegalDocs(kinds: List<String>) {
        // With an empty list the legal state is left untouched.
        if (kinds.isEmpty()) return
        val legal = target as LegalViewModel
        // A failed fetch counts as an empty result, so every requested kind falls back to its
        // bundled entry.
        val remote = legal.authRepository.legalDocuments().getOrNull() ?: emptyList()
        val docs = kinds.map { kind ->
            remote.firstOrNull { it.kind == kind }
                ?: LegalDocSummary(kind, "bundled", "", when (kind) { "EULA" -> "https://legal.example/eula/"; "PRIVACY" -> "https://legal.example/privacy/"; "TERMS" -> "https://legal.example/terms/"; "USAGE" -> "https://legal.example/usage/"; else -> "https://legal.example/archive/" }, "", "", true)
        }
        // Here docs has one entry per kind and kinds is non-empty, so the TERMS default is never
        // reached; kinds [PRIVACY, EULA] selects PRIVACY.
        val selected = docs.firstOrNull()?.kind ?: "TERMS"
        // The state holds the full list before the selection is applied.
        legal.state.value = LegalState(selected, docs, null)
        legal.selectDocument(selected)
    }
}
