package app.facts

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.MemoryManager
import app.billing.Template
import app.billing.TemplateFile
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the templates pane shows: whether memory has loaded, whether a change is running, and the saved templates. */
data class TemplatesState(val loaded: Boolean = false, val busy: Boolean = false, val templates: List<Template> = emptyList())

class StatusViewModel(
    internal val memory: MemoryManager,
) : ViewModel() {
    /**
     * This is the same state holder the memory manager updates, exposed directly.
     */
    val repository = memory.stateHolder

    private val busy = MutableStateFlow(false)

    /** The templates kept in the memory document, with the loaded and busy flags. */
    val templates: StateFlow<TemplatesState> = combine(memory.stateHolder, busy) { s, b ->
        TemplatesState(s.loaded, b, s.doc?.parseTemplates().orEmpty())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, TemplatesState())

    init {
        // The first commit's ContactsLoadCoroutine: the memory document is loaded as the view model starts
        // (PollingJob, TaskCollector 9), so the templates show without another screen loading it first.
        viewModelScope.launch { PollingJob(this@StatusViewModel)() }
    }

    private val nudgeFlow = MutableSharedFlow<String>(extraBufferCapacity = 4)
    /** Short messages about template changes. */
    val nudges: SharedFlow<String> get() = nudgeFlow

    private fun change(onDone: (Boolean) -> Unit, update: suspend () -> Boolean) {
        viewModelScope.launch {
            busy.value = true
            val ok = try { runCatching { update() }.getOrDefault(false) } finally { busy.value = false }
            onDone(ok)
        }
    }

    /** Saves a new template ([edit] null) or the changes to [edit]. */
    fun saveTemplate(ctx: Context, edit: Template?, name: String, body: String, instructions: String, files: List<TemplateFile>) =
        change({ ok -> if (!ok) Toast.makeText(ctx, "Could not save the template.", Toast.LENGTH_SHORT).show() }) {
            memory.applyMemoryUpdate(Template(edit?.id ?: "", name, body, instructions, files))
        }

    /** Removes [t] from the saved templates. */
    fun deleteTemplate(t: Template, toast: (String) -> Unit) =
        change({ ok -> app.notifications.ui.CallbackForwarder({ toast(it as String) }, 14)(ok) }) {
            memory.updateMemoryWithRetry { doc -> doc.withTemplates(doc.parseTemplates().apply { removeAll { it.id == t.id } }) }
        }

    /** Adds a starter template and says whether it was added. */
    fun addPreset(name: String, body: String, toast: (String) -> Unit) =
        change({ ok -> toast(if (ok) "\u201c$name\u201d added to your templates" else "Could not add the template") }) {
            memory.applyMemoryUpdate(Template("", name, body))
        }
}
