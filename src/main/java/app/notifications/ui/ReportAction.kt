/*
 * Runs one of four actions on a report group's package, chosen by kind: 0 opens the app in
 * viewModelScope, 1 mutes it with SILENCE, 2 snoozes it with 60, and any other value snoozes it
 * with null.
 */
package app.notifications.ui

import androidx.lifecycle.viewModelScope
import triage.MuteMode
import com.ixrovio.rai.notifications.report.ReportGroup
import kotlinx.coroutines.launch

class ReportAction(
    private val owner: ReportViewModel,
    private val group: ReportGroup,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        val pkg = group.packageName

        when (kind) {
            0 -> owner.viewModelScope.launch { owner.openApp(pkg) }
            1 -> owner.muteApp(pkg, MuteMode.SILENCE)
            2 -> owner.snooze("app", pkg, 60)
            else -> owner.snooze("app", pkg, null)
        }
    }
}
