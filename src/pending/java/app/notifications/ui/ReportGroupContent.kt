/*
 * Emits a report group's buttons as a composable body and decides per button whether it is
 * highlighted from group.suggestedAction. Handlers for the action and more buttons live in the
 * composer's remembered slots, so one handler object is reused across recompositions until the
 * state it is keyed on changes. Each startReplaceGroup is closed by an endReplaceGroup on every
 * path, including the continue taken for remote-input actions, which keeps the composer's group
 * structure balanced.
 */
package app.notifications.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.ui.email.getStringRes
import com.ixrovio.rai.notifications.report.ReportGroup
import com.ixrovio.rai.notifications.triage.ActionInput

// Button row for a report group: open, one button per notification action, dismiss,
// and a "more" button when further items exist. The suggested action's button is highlighted.
class ReportGroupContent(
    private val group: ReportGroup,
    private val actions: List<ActionInput>,
    private val onOpen: () -> Unit,
    private val onDismiss: () -> Unit,
    private val attachments: List<*>,
    private val showMore: MutableState<*>,
    private val replyText: MutableState<*>,
    private val onActionInvoke: (Int?, Any?) -> Unit,
) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Composer, changed: Int) {
        // The row is skipped only when the low two bits of changed equal 2 and the composer allows
        // skipping; otherwise every button is emitted.
        if ((changed and 3) != 2 || !p.skipping) {
            val openLabel = getStringRes(com.ixrovio.rai.R.string.open, p)
            // Open is highlighted when suggested, and also whenever there are no actions, e.g. an
            // empty list with suggestion archive still highlights open.
            val recommended = group.suggestedAction == "open" || this.actions.isEmpty()
            actionButton(0, 12, onOpen, p, openLabel, recommended, false)

            p.startReplaceGroup(1504138104)

            for (action in this.actions) {
                // Reply highlights actions that take remote input; mark_read and archive match
                // actions of semantic 2 and 5.
                val isRecommended = (group.suggestedAction == "reply" && action.hasRemoteInput)
                    || (group.suggestedAction == "mark_read" && action.semantic == 2)
                    || (group.suggestedAction == "archive" && action.semantic == 5)

                // Remote-input actions get a handler tied to replyText instead of one that calls
                // onActionInvoke.
                if (action.hasRemoteInput) {
                    p.startReplaceGroup(-1795752008)

                    p.startReplaceGroup(-1795751592)
                    val label = action.title.ifBlank {
                        getStringRes(com.ixrovio.rai.R.string.reply, p)
                    }
                    p.endReplaceGroup()
                    p.startReplaceGroup(-1795749187)
                    val h = p.changed(replyText)
                    val cur = p.rememberedValue()
                    // A new handler is built only when replyText changed or the slot is still
                    // empty; otherwise the stored one is reused.
                    val s = if (h || cur === Composer.Empty) {
                        val new = EditorUiState(11, replyText)
                        p.updateRememberedValue(new)
                        new
                    } else {
                        cur
                    }


                    p.endReplaceGroup()
                    actionButton(0, 12, (s as () -> Unit), p, label, isRecommended, false)

                    p.endReplaceGroup()
                    continue
                }

                p.startReplaceGroup(-1795747178)

                p.startReplaceGroup(-1795746760)
                val label2 = action.title.ifBlank {
                    getStringRes(com.ixrovio.rai.R.string.reply, p)
                }
                p.endReplaceGroup()
                p.startReplaceGroup(-1795744357)
                // Keyed on both the callback and the action, so a changed action yields a new kind
                // 5 SwitchedAction, which calls onActionInvoke with that action's index.
                val h2 = p.changed(onActionInvoke) or p.changed(action)
                val cur = p.rememberedValue()
                val changed = if (h2 || cur === Composer.Empty) {
                    val new = SwitchedAction(5, onActionInvoke, action)
                    p.updateRememberedValue(new)
                    new
                } else {
                    cur
                }


                p.endReplaceGroup()
                actionButton(0, 12, (changed as () -> Unit), p, label2, isRecommended, false)

                p.endReplaceGroup()
            }

            p.endReplaceGroup()

            val dismiss = getStringRes(com.ixrovio.rai.R.string.dismiss, p)

            // Dismiss is never highlighted, whatever the suggestion.
            actionButton(0, 14, onDismiss, p, dismiss, false, false)


            // Attachments only decide whether the more button appears; their contents are not read
            // here.
            if (attachments.isNotEmpty()) {
                p.startReplaceGroup(1504160764)
                val h3 = p.changed(showMore)
                val cur = p.rememberedValue()
                val changed = if (h3 || cur === Composer.Empty) {
                    val new = EditorUiState(12, showMore)
                    p.updateRememberedValue(new)
                    new
                } else {
                    cur
                }
                p.endReplaceGroup()

                actionButton(6, 14, (changed as () -> Unit), p, "\u22ef", false, false)
            }

        } else
            p.skipToGroupEnd()
    }
}
