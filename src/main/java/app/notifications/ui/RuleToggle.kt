package app.notifications.ui

import androidx.lifecycle.viewModelScope
import com.ixrovio.rai.notifications.data.NotifRuleEntity
import kotlinx.coroutines.launch

// Launches ApplyNotifRule for the rule's id, passing true for kind 0 and false otherwise, then reloads the screen's state.
class RuleToggle(private val repo: VoiceAssistantViewModel, private val rule: NotifRuleEntity, private val kind: Int) : Function0<Unit> {
    /**
     * Kind 0 passes true and any other kind passes false; the id is read from the rule at click
     * time.
     */
    override fun invoke() { when (kind) {
        0 -> { val id = rule.id; this.repo.viewModelScope.launch { this@RuleToggle.repo.applyNotifRule(id, true); this@RuleToggle.repo.reload() } }
        else -> { val id = rule.id; this.repo.viewModelScope.launch { this@RuleToggle.repo.applyNotifRule(id, false); this@RuleToggle.repo.reload() } }
    } }
}
