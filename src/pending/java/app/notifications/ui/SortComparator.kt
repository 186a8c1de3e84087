/*
 * Orders app, sender or action rows by a rule picked with kind. Each pair yields two keys, which
 * go to M5.a_2.t, and its result is returned. Kind 0 lowercases labels with Locale.ROOT, so labels
 * that differ only in case give equal keys. Kinds 1 to 4 pass b's value before a's.
 */
package app.notifications.ui

import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity
import com.ixrovio.rai.notifications.triage.ActionInput
import java.util.Comparator
import java.util.Locale

internal class SortComparator(
    private val kind: Int,
) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            0 -> M5.a_2.t(
                (a as NotifAppEntity).label.lowercase(Locale.ROOT),
                (b as NotifAppEntity).label.lowercase(Locale.ROOT),
            )
            1 -> M5.a_2.t(
                (b as NotifSenderEntity).received,
                (a as NotifSenderEntity).received,
            )
            // Here and in kind 3 the ratios are floating point. A received count of 0 gives
            // Infinity, or NaN when the numerator is also 0, instead of throwing.
            2 -> M5.a_2.t(
                (b as NotifAppEntity).held.toFloat() / b.received,
                (a as NotifAppEntity).held.toFloat() / a.received,
            )
            3 -> M5.a_2.t(
                (b as NotifSenderEntity).replied.toFloat() / b.received,
                (a as NotifSenderEntity).replied.toFloat() / a.received,
            )
            4 -> M5.a_2.t(
                (b as NotifAppEntity).received,
                (a as NotifAppEntity).received,
            )
            else -> {
                // Known semantics sort by their position in the default list, the rest after them by index.
                val ids = ActionIds.defaultIds
                val indexA = ids.indexOf((a as ActionInput).semantic)
                // A semantic at position 2 in defaultIds ranks 2, while an unlisted one with index
                // 3 ranks 13.
                val ra = if (indexA < 0) a.index + 10 else indexA
                val indexB = ids.indexOf((b as ActionInput).semantic)
                val rb = if (indexB < 0) b.index + 10 else indexB
                M5.a_2.t(ra, rb)
            }
        }
    }
}
