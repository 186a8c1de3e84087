/*
 * Draws one lazy-list row, with the layout chosen by kind. Kind 0 shows a grouped report header
 * for one app, kind 1 shows a tappable app row that resets a notification policy, and any other
 * value shows an email's subject and date. The untyped items, state and extra are cast inside each
 * branch, so the caller must pass the types that branch expects or the cast throws during
 * composition. Callbacks are wrapped in remember so the same object lasts across recompositions
 * until its keys change.
 */
package app.notifications.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.RaiPalette
import app.theme.TextStyles
import com.ixrovio.rai.data.local.entity.EmailEntity
import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.report.ReportGroup
import java.text.SimpleDateFormat
import java.util.Date

class ReportListItemContent(
    private val items: List<Any>,
    private val state: Any,
    private val extra: Any?,
    private val kind: Int
) : ComposableContent {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        when (kind) {
            0 -> {
                // Each entry maps a package name to its report groups. The label is read from the
                // first group, so an empty list throws NoSuchElementException.
                val item = items[index] as Map.Entry<String, List<ReportGroup>>
                val packageName = item.key
                val list = item.value
                val label = list.first().appLabel
                val viewModel = state as VoiceAssistantViewModel
                groupHeader(
                    packageName,
                    label,
                    list,
                    remember(viewModel) { SummarizeThreadContinuation(viewModel, 0) },
                    remember(viewModel, packageName) { ThreadSummaryContinuation(0, viewModel, packageName) },
                    "${extra as String?}:$packageName"
                )
            }
            1 -> {
                val item = items[index] as NotifAppEntity
                val viewModel = state as VoiceAssistantViewModel
                // This state is one of the remember keys for the reset callback, so passing a new
                // state object creates a new callback.
                val policyState = extra as MutableState<Boolean>
                ClickableItemRow(item.packageName, item.label, null,
                    remember(viewModel, item, policyState) { NotifPolicyReset(viewModel, item, policyState, 0) })
            }
            else -> {
                val item = items[index] as EmailEntity
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A subject that is empty or only whitespace shows "(no subject)". weight(1f)
                    // gives the subject all the width the date leaves, and a long subject is cut
                    // to one line with an ellipsis.
                    Text(
                        if (item.subject.isBlank()) "(no subject)" else item.subject,
                        color = Color((state as RaiPalette).text2.toULong()),
                        style = TextStyles.body1,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // Date takes milliseconds since the epoch, so dateEpoch must be in
                    // milliseconds. Palette colors are converted to ULong and used as packed Color
                    // values.
                    Text((extra as SimpleDateFormat).format(Date(item.dateEpoch)),
                        color = Color((state as RaiPalette).text3.toULong()),
                        style = TextStyles.label1)
                }
            }
        }

    }

}
