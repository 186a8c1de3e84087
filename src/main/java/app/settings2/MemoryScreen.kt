/*
 * Builds the memory pane from four Hilt view models: FactsViewModel for the document, status and
 * pending import, CloudKeyViewModel for two switches, MemoryViewModel for the instructions and
 * StatusViewModel for link imports. A status refresh runs once, and each non-DONE status shows a
 * single hint. In DONE, every change goes through a small action object. Their outcomes meet in
 * one `notice` line drawn at the end of the last section. Editing a fact is tracked by `editing`
 * and `draft`.
 */
package app.settings2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.facts.DeleteFactLambda
import app.facts.FactsStatus
import app.facts.FactsViewModel
import app.facts.ImportTextAction
import app.facts.ProjectUiState
import app.facts.RefreshStatusAction
import app.facts.SaveFactsAction
import app.facts.SaveTextLambda
import app.facts.ImportFactLambda
import app.facts.MemoryViewModel
import app.facts.StatusViewModel
import app.billing.Item
import app.billing.MemoryUtils
import app.memory.MemoryItemAction
import app.notifications.ui.CallbackForwarder
import app.project.ActionTask
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.facts.SuggestedActions
import app.notifications.ui.ChatLambdaHandler
import app.theme.TextStyles
import app.ui.components.ActionButton
import app.ui.components.RoundedTextField
import app.ui.components.ToggleSwitch

/**
 * The memory pane (AuthResult.MEMORY; the "memory" and "instructions" routes open it), written: the facts
 * of the user's memory document (FactsViewModel, RefreshStatusAction's status), each with Forget, a
 * fact's text tapped to edit it (MemoryItemAction opens it, ActionTask kind 1 saves it through SaveTextLambda), a fact
 * added by hand (SaveTextLambda with no fact id), the facts of a memory at a link merged (ImportFactLambda), and pasted
 * text imported (ImportTextAction), its facts reviewed in FactsViewModel.pending, then saved or discarded
 * (SaveFactsAction); the custom instructions (ActionTask kind 2 through MemoryReviewSaver); the document's switches.
 */
@Composable
fun MemoryScreen() {
    val vm = hiltViewModel<FactsViewModel>()
    val keys = hiltViewModel<app.cloudkey.CloudKeyViewModel>()
    val memory by vm.repository.collectAsState()
    val status by vm.status.collectAsState()
    val pending by vm.pending.collectAsState()
    // The three inputs below each hold typed text. Every action reads the value before clearing
    // the field.
    var text by remember { mutableStateOf("") }
    var pasted by remember { mutableStateOf("") }
    var link by remember { mutableStateOf("") }
    val statusVm = hiltViewModel<StatusViewModel>()
    val memoryVm = hiltViewModel<MemoryViewModel>()
    // Holds the fact being edited, or null. Rows compare it to each item by equality.
    val editing = remember { mutableStateOf<Any?>(null) }
    // Keyed on `editing`, so a fresh draft seeded with that item's text is made whenever editing
    // moves to another fact. The draft is "" when nothing is edited.
    val draft = remember(editing.value) { mutableStateOf<Any?>((editing.value as? Item)?.text ?: "") }
    var notice by remember { mutableStateOf<String?>(null) }
    // The Unit key runs the refresh once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) { RefreshStatusAction(vm)() }
    // Shared result callback: success clears the notice and failure shows the retry message. Later
    // results overwrite earlier ones.
    val saved: (Boolean) -> Unit = { ok -> notice = if (ok) null else "Could not save. Check your connection and try again." }
    when (status) {
        FactsStatus.LOADING -> LoadingIndicator(null)
        FactsStatus.OFFLINE -> HintText("You're offline. Memory loads when you reconnect.", Modifier.padding(top = 12.dp))
        FactsStatus.LOCKED -> HintText("Locked. Unlock your chats to use memory. It is encrypted with your key.", Modifier.padding(top = 12.dp))
        FactsStatus.FAILED -> HintText("Could not load.", Modifier.padding(top = 12.dp))
        FactsStatus.DONE -> {
            // A missing document gives an empty list, so the "Nothing yet." hint shows.
            val items = memory.doc?.items.orEmpty()
            // The memory's own switch (ChatLambdaHandler 5 stores it through ToggleLambda): while it is off RAI neither
            // learns facts nor brings them into chats, and Save to memory says to turn it on here.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Use memory in chats", Modifier.weight(1f), style = TextStyles.body1)
                // With no document loaded, the switch shows as on.
                ToggleSwitch(memory.doc?.enabled ?: true) { on -> ChatLambdaHandler(5, vm, saved)(on) }
            }
            // The document's other two switches, the first commit's BooleanActionHandler on the cloud-key view model:
            // the writing sample (UnlockAttempt; ResultHandler2 says when there is none yet) and sensitive details
            // (CloudKeyToggle; fact extraction and import read the flag).
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Use my writing sample", Modifier.weight(1f), style = TextStyles.body1)
                // This handler reports back with a String message, while the sensitive-details
                // handler below reports a Boolean routed through `saved`.
                ToggleSwitch(memory.doc?.styleSample == true) { on -> BooleanActionHandler(keys, { notice = it as String }, 0).invoke(on) }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Remember sensitive details", Modifier.weight(1f), style = TextStyles.body1)
                ToggleSwitch(memory.doc?.sensitive == true) { on -> BooleanActionHandler(keys, { saved(it as Boolean) }, 1).invoke(on) }
            }
            SettingsSection("What RAI remembers", null) {
                if (items.isEmpty()) HintText("Nothing yet.")
                for (item in items) {
                    // The fact being edited swaps its row for an input and Save/Cancel. `continue`
                    // skips the normal row for it.
                    if (editing.value == item) {
                        SingleLineInput(draft.value as String, { draft.value = it }, "The fact")
                        Row(Modifier.padding(top = 8.dp)) {
                            ActionButton("Save", ActionTask(vm, item, { ok -> saved(ok as Boolean) }, draft, editing), filled = true)
                            // Cancel only clears `editing`, and the keyed remember drops the
                            // draft. Example: editing "likes tea", typing "likes coffee" and
                            // cancelling leaves the fact unchanged, and reopening it shows "likes
                            // tea" again.
                            ActionButton("Cancel", { editing.value = null }, Modifier.padding(start = 8.dp))
                        }
                        continue
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(item.text, Modifier.weight(1f).clickable(onClick = MemoryItemAction(19, item, editing)).padding(vertical = 6.dp), style = TextStyles.body1)
                        // Forget reports through `saved`, so a failed delete shows the retry
                        // message.
                        ActionButton("Forget", { vm.launchAction(saved) { DeleteFactLambda(vm, item.id)() } })
                    }
                }
            }
            SettingsSection("Add a fact", null) {
                SingleLineInput(text, { text = it }, "Something RAI should remember")
                ActionButton("Remember", {
                    // The fact is captured before the field clears, so the action gets the typed
                    // text rather than "".
                    val fact = text
                    text = ""
                    vm.launchAction(saved, SaveTextLambda(vm, fact, null, null))
                }, Modifier.padding(top = 8.dp), enabled = text.isNotBlank(), filled = true)
            }
            SettingsSection("Custom instructions", null) {
                // A missing document or "profile" object gives null to parseTone, which then
                // supplies the defaults the fields show.
                val profile = MemoryUtils.parseTone(memory.doc?.json?.optJSONObject("profile"))
                // Keyed on the parsed profile, so unsaved edits are replaced whenever a different
                // profile arrives.
                val about = remember(profile) { mutableStateOf<Any?>(profile.about) }
                val style = remember(profile) { mutableStateOf<Any?>(profile.style) }
                SingleLineInput(about.value as String, { about.value = it }, "What RAI should know about you")
                SingleLineInput(style.value as String, { style.value = it }, "How RAI should answer")
                // The tone map is copied into a LinkedHashMap, so the task holds its own map.
                ActionButton("Save instructions", ActionTask(memoryVm, LinkedHashMap(profile.tone), about, style) { notice = it as String },
                    Modifier.padding(top = 8.dp), filled = true)
            }
            SettingsSection("Import from a link", null) {
                SingleLineInput(link, { link = it }, "Link to a memory export")
                ActionButton("Import", {
                    val url = link
                    link = ""
                    // Runs in StatusViewModel's scope on the IO dispatcher, so the import
                    // continues across recompositions. Its messages arrive through `notice`.
                    statusVm.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { ImportFactLambda(CallbackForwarder({ notice = it as String }, 8), statusVm, url)() }
                }, Modifier.padding(top = 8.dp), enabled = link.isNotBlank(), filled = true)
            }
            SettingsSection("Import from another assistant", null, showDivider = false) {
                // The pending value picks the view: progress while text is read, a review of the
                // found facts, or otherwise the paste box.
                when (val p = pending) {
                    is ProjectUiState -> HintText("Reading the text\u2026 ${p.done} of ${p.total}")
                    is SuggestedActions -> {
                        for (fact in p.facts) Text(fact, Modifier.padding(vertical = 6.dp), style = TextStyles.body1)
                        Row(Modifier.padding(top = 8.dp)) {
                            // Save hands over a copy of the found facts. Discard calls the same
                            // action with an empty list, so nothing is added.
                            ActionButton("Save", { vm.launchAction({}) { SaveFactsAction(vm, ArrayList(p.facts)) { notice = it }() } }, filled = true)
                            ActionButton("Discard", { vm.launchAction({}) { SaveFactsAction(vm, ArrayList()) { notice = it }() } }, Modifier.padding(start = 8.dp))
                        }
                    }
                    else -> {
                        RoundedTextField(pasted, { pasted = it }, Modifier.fillMaxWidth(), "Paste here", maxLines = 5)
                        ActionButton("Import", {
                            val input = pasted
                            pasted = ""
                            // Import results and errors come back only through `notice`. The empty
                            // callback given to launchAction ignores its outcome.
                            vm.launchAction({}) { ImportTextAction(vm, input) { notice = it }() }
                        }, Modifier.padding(top = 8.dp), enabled = pasted.isNotBlank(), filled = true)
                    }
                }
                // Every path that sets `notice`, including the switches at the top, shows its
                // message here at the end of the pane.
                notice?.let { HintText(it, Modifier.padding(top = 8.dp)) }
            }
        }
    }
}
