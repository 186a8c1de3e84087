package app.notifications.ui

import com.ixrovio.rai.notifications.data.NotifRuleEntity

data class LearnedState(
    val apps: List<NotifRuleEntity>,
    val senders: List<NotifRuleEntity>,
    val pending: Int,
) {
    /**
     * Uses the short name Learned and prints both rule lists in full.
     */
    override fun toString(): String = "Learned(apps=$apps, senders=$senders, pending=$pending)"
}
