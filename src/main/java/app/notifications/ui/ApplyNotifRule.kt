package app.notifications.ui

import app.cache3.NotifRuleUpdate
import triage.MuteMode
import app.util.AppUtils

/**
 * Accepts or rejects a proposed notification rule. The rule is marked ACTIVE or REJECTED (a rejection also
 * records its time). On accept the matching disposition is set — `silence_app`/`hold_sender` silence
 * (MuteMode.SILENCE), `pass_app`/`pass_sender` let through (MuteMode.ALWAYS_THROUGH).
 */
internal suspend fun VoiceAssistantViewModel.applyNotifRule(ruleId: String, accept: Boolean) {
    val now = System.currentTimeMillis()
    // Only a rule still PROPOSED can be applied. An unknown or already decided id returns without
    // writing anything.
    val proposal = repository.rules.getRulesByStatus("PROPOSED").firstOrNull {
        it.id == ruleId
    } ?: return
    val rules = repository.rules
    AppUtils.executeInTransaction(
        rules.database,
        NotifRuleUpdate(
            rules,
            if (accept) "ACTIVE" else "REJECTED",
            now,
            if (accept) null else now,
            ruleId
        )
    )
    // A rejection changes only the rule's status. No disposition is touched.
    if (!accept) return
    when (proposal.kind) {
        "silence_app" -> proposal.packageName?.let {
            repository.setAppDisposition(it, MuteMode.SILENCE)
        }
        "pass_app" -> proposal.packageName?.let {
            repository.setAppDisposition(it, MuteMode.ALWAYS_THROUGH)
        }
        "hold_sender" -> repository.setSenderDisposition(
            "${proposal.packageName}|${proposal.senderKey}",
            MuteMode.SILENCE
        )
        "pass_sender" -> repository.setSenderDisposition(
            "${proposal.packageName}|${proposal.senderKey}",
            MuteMode.ALWAYS_THROUGH
        )
    }
}
