/*
 * Dispatches one settings action chosen by kind, casting the receiver and the argument to the
 * types that kind expects. Kinds 0 to 2 treat the receiver as VoiceAssistantViewModel and write
 * the mode, the report interval or the daily time through its repository in a coroutine. Any other
 * kind forwards the argument to a ModeSink. A mismatched type throws ClassCastException at the
 * cast.
 */
package app.notifications.ui

import androidx.lifecycle.viewModelScope
import app.interruption.PolicyController
import input.SinkInput
import kotlinx.coroutines.launch
import sink.ModeSink
import triage.ChatEvent as NotifMode

/** Maps one settings-screen action to an internal repository/UI call. */
internal class SettingsDispatchFunction(
    private val kind: Int,
    private val recv: Any,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val mode = p1 as NotifMode
                val viewModel = recv as VoiceAssistantViewModel
                viewModel.viewModelScope.launch {
                    // The old mode is read before the write so that it can be compared with the
                    // new one.
                    val previous = viewModel.repository.getSettings().mode
                    viewModel.repository.putSetting("mode", mode.name)
                    // The focus policy is only re-applied on an actual change; failures are ignored.
                    if (previous != mode) {
                        runCatching {
                            PolicyController(
                                viewModel.context,
                                viewModel.repository,
                            ).applyFocusPolicy(viewModel.repository.getSettings())
                        }
                    }
                    // Work is rescheduled after every mode write, whether or not the mode changed.
                    viewModel.scheduler.scheduleWork()
                }
            }

            1 -> {
                // The value arrives as hours and is stored in minutes, so 2 becomes 120.
                val hours = (p1 as Number).toInt()
                val viewModel = recv as VoiceAssistantViewModel
                viewModel.launchSafely {
                    viewModel.repository.setReportInterval(hours * 60)
                }
            }

            2 -> {
                // Unlike the hours branch, this value is stored unchanged as a decimal string.
                val minutes = (p1 as Number).toInt()
                val viewModel = recv as VoiceAssistantViewModel
                viewModel.launchSafely {
                    viewModel.repository.putSetting("daily_time", minutes.toString())
                }
            }

            else -> (recv as ModeSink).accept(p1 as SinkInput)
        }
    }
}
