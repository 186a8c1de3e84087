package app.feature.usage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import Z.callable
import app.download.ChatAction
import app.download.EngineState
import app.download.ModelStatus
import app.settings.SettingsViewModel
import app.settings.saveBooleanPrefWTask
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.components.ActionButton
import app.ui.components.ToggleSwitch
import kotlinx.coroutines.launch
import r2.t_2

// The pieces r2.t_2's on-device models pane (LocalModelsSection, DownloadedModelRow, ModelPickerDialog) calls, written
// plainly from its calls on LlmViewModel, the view model it reads (the first commit holds neither under these names):
// its buttons' actions, the switches in its rows, the row and button widgets, and its restart lambdas.

/** Runs a composable body from explicit-Composer code. */
@Suppress("UNCHECKED_CAST")
private fun draw(composer: Composer, body: @Composable () -> Unit) = (body as (Composer, Int) -> Unit)(composer, 1)

/** A model row's buttons: kind 0 "Use" selects and loads the model, kind 1 "Cancel" cancels its download. */
class LocalModelAction(val viewModel: LlmViewModel, val model: ChatAction, val kind: Int) : K5.a_2 {
    override fun invoke(): Any = if (kind == 0) viewModel.loadModel(model) else viewModel.startDownload(model)
}

/** Puts [value] into [state] (kind 17: the model whose Delete asks for confirmation). */
class PendingModelSetter(val kind: Int, val value: Any?, val state: MutableState<Any?>) : K5.a_2 {
    override fun invoke(): Any { state.value = value; return Unit }
}

/** Closes what [state] opens: kind 16 the model picker (false), 17 the delete confirmation (null). */
class PaneStateReset(val kind: Int, val state: MutableState<Any?>) : K5.a_2 {
    override fun invoke(): Any { state.value = if (kind == 16) false else null; return Unit }
}

/** The delete confirmation's Delete: removes the model's file, then closes the dialog. */
class DeleteModelAction(val viewModel: LlmViewModel, val model: ChatAction, val pending: MutableState<Any?>, val kind: Int) : K5.a_2 {
    override fun invoke(): Any {
        viewModel.removeModel(model)
        pending.value = null
        return Unit
    }
}

/** The "This device" row's trailing control: Browse models opens the picker while the device can run models. */
class DeviceRowContent(val kind: Int, val colors: RaiPalette, val showPicker: MutableState<Any?>, val supported: Boolean) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = draw(composer) {
        ActionButton("Browse models", { showPicker.value = true }, enabled = supported)
    }
}

/** The pane's switches on LlmViewModel: kind 0 offers a local model when offline, kind 1 thinks before answering. */
class LocalSwitchContent(val viewModel: LlmViewModel, val state: State<Any?>, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = draw(composer) {
        ToggleSwitch(state.value == true) { if (kind == 0) viewModel.setOfflineOffer(it) else viewModel.setOptionEnabled(it) }
    }
}

/** The "Load at startup" switch (kind 7): the selected local model loads when the app opens (RAI_LOCAL_AUTOLOAD). */
class AutoLoadSwitchContent(val viewModel: SettingsViewModel, val state: State<Any?>, val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = draw(composer) {
        ToggleSwitch(state.value != false) { viewModel.viewModelScope.launch { viewModel.saveBooleanPrefWTask(it) } }
    }
}

/** The model picker's body: every catalogue model with its size and status, Get, Use or Delete, and Close. */
class ModelPickerContent(
    val colors: RaiPalette, val onDismiss: K5.a_2, val viewModel: LlmViewModel, val models: List<*>,
    val loadState: EngineState?, val activeModel: ChatAction?, val onPick: Function1<*, *>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = draw(composer) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Browse models", color = Color(colors.text), style = t_2.headingStyle())
            for (status in models.filterIsInstance<ModelStatus>()) {
                val model = status.model
                Column {
                    Text(model.displayName, color = Color(colors.text), style = TextStyles.body)
                    Text(model.sizeText + " · " + t_2.downloadStatusText(status.download, model), color = Color(colors.text2), style = TextStyles.caption)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        when {
                            status.isDownloaded && model != activeModel -> {
                                ActionButton("Use", { LocalModelAction(viewModel, model, 0)() })
                                ActionButton("Delete", { (onPick as (Any?) -> Any?)(model) }, destructive = true)
                            }
                            status.isDownloaded -> ActionButton("Delete", { (onPick as (Any?) -> Any?)(model) }, destructive = true)
                            status.download is app.download.DownloadIdle || status.download is app.download.Failed ->
                                ActionButton("Get", { viewModel.enqueueDownloadWork(model) })
                            else -> ActionButton("Cancel", { LocalModelAction(viewModel, model, 1)() })
                        }
                    }
                }
            }
            ActionButton("Close", { onDismiss() })
        }
    }
}

/** A settings row: [title] and [subtitle] with [content] (a switch or a button) at its end. */
fun settingsRow(title: String, subtitle: String, dimmed: Boolean, content: Any, composer: Composer, changed: Int, defaults: Int) = draw(composer) {
    val colors = app.theme.ThemeLocals.LocalPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f).padding(end = 12.dp)) {
            Text(title, color = Color(colors.text), style = TextStyles.body)
            Text(subtitle, color = Color(colors.text2), style = TextStyles.caption)
        }
        @Suppress("UNCHECKED_CAST")
        (callable(content) as (Composer, Int) -> Unit)(androidx.compose.runtime.currentComposer, 0)
    }
}

/** A row's text button; [destructive] draws it in the danger colour. */
fun textButton(text: String, onClick: K5.a_2, destructive: Boolean, composer: Composer) = draw(composer) {
    ActionButton(text, { onClick() }, destructive = destructive)
}

/** The line between rows. */
fun rowDivider(composer: Composer) = draw(composer) { HorizontalDivider() }

/** The pane's dialogs: the picker in the app's dialog card, and the delete confirmation. */
fun paneDialog(onDismiss: K5.a_2, maxWidth: Int, content: Any, composer: Composer) = draw(composer) {
    app.ui.kit.AppDialog({ onDismiss() }, maxWidth) {
        @Suppress("UNCHECKED_CAST")
        (callable(content) as (Composer, Int) -> Unit)(androidx.compose.runtime.currentComposer, 0)
    }
}

fun paneConfirm(title: String, message: String, confirm: String, onConfirm: K5.a_2, onDismiss: K5.a_2, composer: Composer) = draw(composer) {
    app.ui.common.ConfirmDialog(title, message, confirm, { onConfirm() }, { onDismiss() }, "Cancel", true)
}

/** The restart lambdas of the pane's composables: each draws it again with the same arguments. */
class LocalModelsRestart(val kind: Int, val args: Array<Any?>, val changed: Int) : (Composer, Int) -> Unit {
    constructor(localModels: LlmViewModel, models: List<*>, loadState: EngineState?, activeModel: ChatAction?, onPick: Function1<*, *>, onDismiss: K5.a_2, changed: Int) :
        this(0, arrayOf(localModels, models, loadState, activeModel, onPick, onDismiss), changed)
    constructor(name: String, size: String, badge: String?, detail: String, onUse: K5.a_2?, onDelete: K5.a_2, changed: Int) :
        this(1, arrayOf(name, size, badge, detail, onUse, onDelete), changed)
    constructor(changed: Int, kind: Int, progress: Float) : this(kind, arrayOf(progress), changed)
    constructor(viewModel: SettingsViewModel, nav: Any?, changed: Int, kind: Int) : this(kind, arrayOf(viewModel, nav), changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignored: Int) {
        val a = args
        when (kind) {
            0 -> t_2.ModelPickerDialog(a[0] as LlmViewModel, a[1] as List<*>, a[2] as EngineState?, a[3] as ChatAction?, a[4] as Function1<*, *>, a[5] as K5.a_2, composer, changed or 1)
            1 -> t_2.DownloadedModelRow(a[0] as String, a[1] as String, a[2] as String?, a[3] as String, a[4] as K5.a_2?, a[5] as K5.a_2, composer, changed or 1)
            2 -> t_2.DownloadProgressBar(a[0] as Float, composer, changed or 1)
            else -> t_2.LocalModelsSection(a[0] as SettingsViewModel, a[1] as app.settings.SettingsSections, composer, changed or 1)
        }
    }
}
