package app.messaging

import android.content.Intent

/** Builds the export and hands the share intent to [onResult], tracking busy and error state. */
internal class ExportSendAction(
    private val viewModel: ExportViewModel,
    private val onResult: (Intent) -> Unit,
) {

    suspend operator fun invoke() {
        // A fresh State clears any error and progress from an earlier run.
        viewModel.state.value = State(busy = true)
        try {
            onResult(
                viewModel.exporter.exportChat { message ->
                    viewModel.state.value = viewModel.state.value.copy(progress = message)
                }.let { viewModel.exporter.createShareIntent(it) }
            )
            viewModel.state.value = State(busy = false)
        } catch (e: Exception) {
            // Any exception ends the busy state; a null message falls back to generic text.
            viewModel.state.value = State(busy = false, error = e.message ?: "Export failed")
        }
    }
}
