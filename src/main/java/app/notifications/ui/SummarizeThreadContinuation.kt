package app.notifications.ui

import com.ixrovio.rai.notifications.report.ReportGroup

/** Opens a report group in its app through [viewModel]. [kind] is the lambda's index. */
class SummarizeThreadContinuation(private val viewModel: VoiceAssistantViewModel, private val kind: Int) : (ReportGroup) -> Unit {
    override fun invoke(group: ReportGroup) {
        viewModel.openInApp(group)
    }
}
