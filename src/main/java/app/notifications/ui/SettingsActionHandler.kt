/*
 * Routes one settings or voice-screen event by kind, casting the untyped argument to the type that
 * kind expects. Index-based kinds look up the chosen entry in a table and persist it through the
 * view model's repository inside a coroutine, so invoke returns before the write finishes. The
 * last branch changes only the UI phase.
 */
package app.notifications.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One settings-screen action dispatcher for every owned prompt and setting change. */
class SettingsActionHandler(
    private val kind: Int,
    private val controller: VoiceAssistantViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Only true acts: speech output is stopped before listening starts, and false does
            // nothing.
            0 -> if (p1 as Boolean) {
                controller.speechOutput.value.stop()
                controller.startListening()
            }

            1 -> {
                p1 as Boolean
                controller.refreshPolicyAccess()
            }

            2 -> {
                val index = p1 as Int
                // The index selects hours, which become minutes, so 3 hours is stored as 180.
                val hours = durationHours[index]
                controller.launchSafely {
                    controller.repository.setReportInterval(hours * 60)
                }
            }

            3 -> {
                val index = p1 as Int
                val minutes = daytimeHours[index] * 60
                controller.launchSafely {
                    controller.repository.putSetting("daily_time", minutes.toString())
                }
            }

            4 -> {
                val include = p1 as Boolean
                // Both calls run in order in one coroutine, so the backfill follows the stored
                // flag.
                controller.viewModelScope.launch {
                    controller.repository.setDigestIncludeActionable(include)
                    controller.repository.backfillStarredFromAction(include)
                }
            }

            5 -> {
                val index = p1 as Int
                val days = keepDays[index]
                controller.viewModelScope.launch {
                    controller.repository.putSetting("retention_days", days.toString())
                }
            }

            else -> {
                val label = p1 as String
                // Any kind above 5 lands here; only "hearing" maps to HEARING, and every other
                // label maps to LISTENING.
                controller.uiState.update {
                    it.copy(
                        phase = when (label) {
                            "hearing" -> VoicePhase.HEARING
                            else -> VoicePhase.LISTENING
                        },
                    )
                }
            }
        }
    }
}
