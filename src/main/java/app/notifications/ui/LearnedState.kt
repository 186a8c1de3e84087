package app.notifications.ui

import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity

data class LearnedState(
    val apps: List<NotifAppEntity>,
    val senders: List<NotifSenderEntity>,
    val pending: Int,
) {
    /**
     * Uses the short name Learned and prints both lists in full.
     */
    override fun toString(): String = "Learned(apps=$apps, senders=$senders, pending=$pending)"
}
