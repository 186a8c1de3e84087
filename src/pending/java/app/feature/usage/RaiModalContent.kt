/*
 * Builds the RAI model manager sheet and one conversation row for the sidebar. RaiModalContent
 * reads the engine, RAM, hint and auto-load state holders and sends every model action to
 * LlmViewModel. It writes only two holders directly: ramGb, from the memory picker, and
 * pendingDelete, from a row's delete action. ConversationSidebarItem joins a ConversationRow to
 * the shared menuFor and renaming holders, so that at most one row's menu is built and one row
 * edits its title at a time. The caller owns every MutableState passed in, and these functions
 * only read or assign them.
 */
package app.feature.usage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.Icons
import app.download.ChatAction
import app.download.EngineState
import app.download.FailedState
import app.download.LoadingState
import app.download.ModelStatus
import app.sidebar.ConversationMenu
import app.sidebar.ConversationRow
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.components.CircleIconButton
import app.ui.components.SmallTextButton
import com.ixrovio.rai.R
import com.ixrovio.rai.data.models.ConversationEntity

/**
 * Body of the RAI model manager sheet: hardware facts, the engine status, the
 * memory picker, per-model rows and a closing note, with a close button in the
 * top corner.
 */
@Composable
internal fun RaiModalContent(
    onClose: () -> Unit,
    strings: RaiPalette,
    llm: LlmViewModel,
    activeModel: ChatAction?,
    ramGb: MutableState<Int>,
    engineState: MutableState<EngineState>,
    hintEnabled: MutableState<Boolean>,
    models: List<ModelStatus>,
    isDownloaded: (ChatAction) -> Boolean,
    autoLoad: MutableState<Boolean>,
    pendingDelete: MutableState<ModelStatus?>,
) {
    // The Box lets the close button, declared after the Column, draw over the scrolling content at
    // the top end instead of scrolling away with it.
    Box(Modifier.fillMaxWidth()) {
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = 18.dp, top = 22.dp, end = 18.dp, bottom = 22.dp)
        ) {
            // The 36dp end padding keeps a long title from running under the close button that
            // overlays this corner.
            Text(
                "Run RAI on this device",
                modifier = Modifier.padding(end = 36.dp),
                style = TextStyles.TitleLg.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = TextStyles.Display.letterSpacing,
                ),
                color = strings.text,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "Models that run on this device\u2019s own graphics chip. Nothing you type leaves the device, and they keep working with the network off. They are stored on this device only.",
                style = TextStyles.BodySm.copy(lineHeight = 19.5.sp), color = strings.text2,
            )

            Spacer(Modifier.height(14.dp))
            HardwareFactsGrid(llm, engineState.value, activeModel)

            // Without the runner, the sheet shows only the facts grid and this message. No status
            // line, picker or model rows are composed, so none of the llm actions can be reached.
            if (!llm.raiRunnerAvailable) {
                // No RAI runner onboard: show the explanation instead of the controls.
                Spacer(Modifier.height(10.dp))
                Text(
                    stringResource(R.string.usage_rai_unavailable),
                    style = TextStyles.BodySm, color = strings.danger,
                )
            } else {
                Spacer(Modifier.height(22.dp))

                // Engine status line.
                val state = engineState.value
                // Loading and failure come before the active model. For example, a LoadingState
                // for one model while another is active still reads as loading the new one. The
                // ready text appears only for other states with a non-null activeModel, and idle
                // covers the rest.
                val statusText = when (state) {
                    is LoadingState -> stringResource(R.string.usage_rai_status_loading, state.model.label)
                    is FailedState -> stringResource(R.string.usage_rai_status_failed, state.model.label, state.message)
                    else -> activeModel?.let { stringResource(R.string.usage_rai_status_ready, it.label) }
                        ?: stringResource(R.string.usage_rai_status_idle)
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The spinner and its gap appear only while loading, so the text starts flush
                    // left in every other state.
                    if (engineState.value is LoadingState) {
                        StatusSpinner()
                        Spacer(Modifier.width(8.dp))
                    }
                    // Weight 1f gives the text all the width the spinner and button leave, which
                    // pushes the unload button to the far end of the row.
                    Text(
                        statusText,
                        modifier = Modifier.weight(1f),
                        style = TextStyles.BodyMd,
                        color = if (engineState.value is FailedState) strings.danger else strings.text,
                    )
                    // Unload depends only on activeModel, not on engine state, so it also appears
                    // beside a loading or failed status.
                    if (activeModel != null) {
                        Spacer(Modifier.width(10.dp))
                        SmallTextButton(
                            stringResource(R.string.usage_rai_action_unload),
                            { llm.unloadModel() },
                        )
                    }
                }

                Spacer(Modifier.height(6.dp))
                // The switch shows hintEnabled but never assigns it. A toggle goes only to
                // llm.setHintEnabled, so the switch moves only when the holder of hintEnabled is
                // updated.
                SettingRow(
                    title = stringResource(R.string.usage_rai_action_hint),
                    subtitle = stringResource(R.string.usage_rai_hint_blurb),
                    checked = hintEnabled.value,
                    onCheckedChange = { llm.setHintEnabled(it) },
                )

                Spacer(Modifier.height(22.dp))
                Text(
                    "How much memory does this device have?",
                    style = TextStyles.BodyMd.copy(
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = TextStyles.TitleMd.letterSpacing,
                    ),
                    color = strings.text,
                )
                Spacer(Modifier.height(4.dp))
                // The reported size is shown for reference only. The picker below stays a separate
                // manual choice held in ramGb.
                Text(
                    "This phone reports " + ChatAction.formatBytes(llm.memoryBytes) + ".",
                    style = TextStyles.BodySm.copy(lineHeight = 19.5.sp), color = strings.text2,
                )

                Spacer(Modifier.height(8.dp))
                // The selector writes the chosen size straight into the caller's ramGb holder.
                RamSizeSelector(ramGb.value, { ramGb.value = it })

                Spacer(Modifier.height(22.dp))
                Text(
                    "Models that run on this device",
                    style = TextStyles.BodyMd.copy(fontWeight = FontWeight.SemiBold),
                    color = strings.text,
                )

                Spacer(Modifier.height(8.dp))
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each card gets four flags from equality checks on item.model: recommended,
                    // active, loading and downloaded. Every card receives the same autoLoad value
                    // and setter. Delete does not call llm; it only stores the item in
                    // pendingDelete for the caller to act on.
                    models.forEach { item ->
                        val loadingModel = (engineState.value as? LoadingState)?.model
                        StateBackupCard(
                            item,
                            item.model == llm.recommendedModel,
                            item.model == activeModel,
                            loadingModel == item.model,
                            isDownloaded(item.model),
                            autoLoad.value,
                            { llm.setAutoLoad(it) },
                            { llm.download(item) },
                            { llm.load(item) },
                            { llm.cancelDownload(item) },
                            { pendingDelete.value = item },
                        )
                    }
                }

                // IntrinsicSize.Min sizes the Row to the text's height, so the stripe's
                // fillMaxHeight matches the text even inside the vertically scrolling column.
                Spacer(Modifier.height(12.dp))
                // Note box with an accent stripe down its left edge.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .clip(RoundedCornerShape(6.dp))
                        .background(strings.surface)
                ) {
                    // A 3dp accent stripe that fills the row's height.
                    Box(
                        Modifier
                            .width(3.dp)
                            .fillMaxHeight()
                            .background(strings.accent)
                    )
                    Text(
                        stringResource(R.string.usage_rai_runner_onboard),
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        style = TextStyles.MonoSm.copy(fontSize = 12.5.sp, lineHeight = 19.sp),
                        color = strings.text2,
                    )
                }
            }
        }

        // Declared last in the Box so it draws above the column; it stays visible whether or not
        // the runner is available.
        CircleIconButton(
            Icons.Close,
            onClose,
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = 14.dp, end = 16.dp),
            iconSize = 16.dp,
            shape = RoundedCornerShape(50),
            contentDescription = "Close",
        )
    }
}

/** Sidebar row for one conversation; its action menu is only built while it is open for this row. */
@Composable
internal fun ConversationSidebarItem(
    c: ConversationEntity,
    currentId: String,
    onOpen: (ConversationEntity) -> Unit,
    onRename: (ConversationEntity, String) -> Unit,
    menuFor: MutableState<ConversationEntity?>,
    renaming: MutableState<ConversationEntity?>,
    strings: RaiPalette,
    onTogglePin: (ConversationEntity, Boolean) -> Unit,
    onMoveToFolder: (ConversationEntity, String?) -> Unit,
    onDelete: (ConversationEntity) -> Unit,
    showFolderPicker: MutableState<Boolean>,
    showDeleteConfirm: MutableState<Boolean>,
) {
    // Every row gets the id of whichever conversation has its menu open, or null. This row also
    // compares that id against its own to decide whether to build the menu content.
    val menuId = menuFor.value?.id
    // Rows match on id, not on the whole entity, so only the row whose id equals renaming's is put
    // into title editing.
    val isRenaming = renaming.value?.id == c.id
    ConversationRow(
        c,
        currentId,
        menuId,
        onOpen,
        { menuFor.value = it },
        isRenaming,
        { title: String ->
            onRename(c, title)
            // Clearing renaming after onRename takes the row out of edit mode; without it the row
            // would keep showing the title editor.
            renaming.value = null
        },
        { menuFor.value = null },
        if (menuFor.value?.id == c.id) {
            {
                // The menu content is built only when menuFor holds this conversation. It receives
                // the same holders, so it can start renaming or open the folder picker or delete
                // confirmation.
                ConversationMenu(
                    strings, menuFor, c, onTogglePin, onMoveToFolder, onDelete,
                    renaming, showFolderPicker, showDeleteConfirm,
                )
            }
        } else {
            // Null gives the row no menu content, which is the case for every row but the one
            // whose menu is open.
            null
        },
    )
}
