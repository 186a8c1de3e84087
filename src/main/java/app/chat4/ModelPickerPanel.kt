/*
 * Renders a vertically scrolling model picker: a header and model rows for each provider group
 * from ChatModel.visibleProviders, a "Local" section only when localDevices is non-empty, a
 * compare entry, a divider, and two link rows. Every clickable entry first calls its own callback
 * and then onSelectRemoteModel, so the caller gets one shared follow-up after any choice. Click
 * lambdas are wrapped in remember, keyed on the callbacks and the row's item, so a new lambda is
 * built only when one of those keys changes.
 */
package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import app.download.ChatAction
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.compose.UppercaseLabel
import com.ixrovio.rai.data.models.ChatModel

/**
 * Holds no state of its own apart from the scroll position and the remembered click lambdas;
 * everything shown and every reaction comes from the parameters.
 */
@Composable
fun ModelPickerPanel(
    allowLocal: Boolean,
    localDevices: List<ChatAction>,
    theme: AppPalette,
    onSelectRemote: (ChatModel) -> Unit,
    selectedModel: ChatModel,
    isBusy: Boolean,
    onSelectLocal: (ChatAction) -> Unit,
    selectedLocalId: String?,
    onCompareTwo: () -> Unit,
    onCompareSideBySide: () -> Unit,
    onManageModels: () -> Unit,
    onSelectRemoteModel: () -> Unit,
) {
    // rememberScrollState keeps the scroll offset across recompositions, so the list does not jump
    // back to the top when a parameter changes.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // Remote providers
        for (group in ChatModel.visibleProviders(allowLocal)) {
            // One header per provider group, using the group's label and the theme's text3 colour.
            UppercaseLabel(
                text = group.label,
                modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 2.dp),
                color = theme.text3,
            )

            // Rows appear in the order ChatModel.forProvider returns them for this group.
            for (m in ChatModel.forProvider(group)) {
                // The row is highlighted only when it matches selectedModel and the panel is not
                // busy: with selectedModel = m and isBusy = true, no remote row is marked.
                val selected = m == selectedModel && !isBusy
                // Including m in the remember keys gives each row its own cached lambda, which
                // calls onSelectRemote(m) and then onSelectRemoteModel.
                MenuOptionRow(
                    label = m.label,
                    selected = selected,
                    subtitle = m.sub,
                    onClick = remember(onSelectRemoteModel, onSelectRemote, m) { { onSelectRemote(m); onSelectRemoteModel() } },
                )
            }
        }

        // Local models
        if (localDevices.isNotEmpty()) {
            // This header and its rows are skipped entirely when localDevices is empty.
            UppercaseLabel(
                text = "Local",
                modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 2.dp),
            )

            // Each device row has the fixed subtitle "On this device"; a click calls
            // onSelectLocal(d) and then onSelectRemoteModel.
            for (d in localDevices) {
                val selected = isBusy && d.id == selectedLocalId
                MenuOptionRow(
                    label = d.label,
                    selected = selected,
                    subtitle = "On this device",
                    onClick = remember(onSelectRemoteModel, onSelectLocal, d) { { onSelectLocal(d); onSelectRemoteModel() } },
                )
            }
        }

        // Compare section
        UppercaseLabel(
            text = "Compare side by side",
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 2.dp),
            color = theme.text3,
        )

        // Never shown as selected and has no subtitle; a click calls onCompareTwo and then
        // onSelectRemoteModel.
        MenuOptionRow(
            label = "Compare two models…",
            selected = false,
            subtitle = null,
            onClick = remember(onSelectRemoteModel, onCompareTwo) { { onCompareTwo(); onSelectRemoteModel() } },
        )

        // The Box has no content, so its 1 dp top padding alone sets its height, and the
        // background applied before it fills that strip with theme.border.
        Spacer(Modifier.padding(top = 4.dp))
        // 1 dp divider line
        Box(modifier = Modifier.fillMaxWidth().background(theme.border).padding(top = 1.dp))

        // Run-on-device link (clickable)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(onSelectRemoteModel, onCompareSideBySide) { { onCompareSideBySide(); onSelectRemoteModel() } })
                .padding(horizontal = 12.dp, vertical = 9.dp),
        ) {
            // The whole padded row is the touch target because clickable comes before padding; a
            // click calls onCompareSideBySide and then onSelectRemoteModel.
            Text(
                text = "Run a model on this device →",
                color = theme.text2,
                style = TextStyles.label1,
            )
        }

        // Manage models link (clickable)
        if (localDevices.isNotEmpty()) {
            // Shown under the same condition as the Local section; a click calls onManageModels
            // and then onSelectRemoteModel.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = remember(onSelectRemoteModel, onManageModels) { { onManageModels(); onSelectRemoteModel() } })
                    .padding(horizontal = 12.dp, vertical = 9.dp),
            ) {
                Text(
                    text = "Manage models →",
                    color = theme.text2,
                    style = TextStyles.label1,
                )
            }
        }
    }
}
