/*
 * Maps a fixed caseIndex to one of several unrelated lambda bodies, so one class can serve many
 * callbacks. Cases 0–15 draw onto an IconPathBuilder through its line, circle, rounded-rectangle
 * and raw path calls. Case 16 toggles a draft flag. Cases 17 and 18 turn weekday indices into
 * short labels, and 17 calls a fresh case-18 instance for each day. Cases 19–28 build user-facing
 * error text, and any other index reads an email id. The index never changes after construction,
 * so each instance always takes the same branch.
 */
package app.chat.ui

import app.schedule.ui.ScheduleHelper
import app.schedule.ui.ScheduledTaskDraft
import com.ixrovio.rai.data.local.entity.EmailEntity

/**
 * Tagged lambda bodies: icon drawings (0–15), schedule helpers (16–18),
 * error messages (19–28) and the email id selector.
 */
class IconBuilderLambda(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Each branch casts arg to the type it expects, so passing the wrong type for the index throws
     * ClassCastException instead of returning null.
     */
    override fun invoke(arg: Any?): Any? =
        when (caseIndex) {
            // Icon branches return Unit from run, and all their coordinates fall within 0–24,
            // matching the 24f values IconPathBuilder passes to its builder.
            0 -> (arg as IconPathBuilder).run {
                drawRoundedRect(4f, 4f, 16f, 16f, 2f)
                drawRoundedRect(9f, 9f, 6f, 6f, 0f)
                drawLine(9f, 1f, 9f, 4f)
                drawLine(15f, 1f, 15f, 4f)
                drawLine(9f, 20f, 9f, 23f)
                drawLine(15f, 20f, 15f, 23f)
                drawLine(20f, 9f, 23f, 9f)
                drawLine(20f, 14f, 23f, 14f)
                drawLine(1f, 9f, 4f, 9f)
                drawLine(1f, 14f, 4f, 14f)
            }
            1 -> (arg as IconPathBuilder).run {
                drawCircle(12f, 12f, 10f)
                strokePath("M9.09 9a3 3 0 0 1 5.83 1c0 2-3 3-3 3", 2f)
                drawLine(12f, 17f, 12.01f, 17f)
            }
            2 -> (arg as IconPathBuilder).run {
                strokePath("M3 6 L5 6 L21 6", 2f)
                strokePath("M19 6v14a2 2 0 0 1-2 2H7a2 2 0 0 1-2-2V6m3 0V4a2 2 0 0 1 2-2h4a2 2 0 0 1 2 2v2", 2f)
                drawLine(10f, 11f, 10f, 17f)
                drawLine(14f, 11f, 14f, 17f)
            }
            3 -> (arg as IconPathBuilder).run {
                drawRoundedRect(2f, 3f, 20f, 14f, 2f)
                drawLine(8f, 21f, 16f, 21f)
                drawLine(12f, 17f, 12f, 21f)
            }
            4 -> (arg as IconPathBuilder).run {
                drawLine(19f, 12f, 5f, 12f)
                strokePath("M12 19 L5 12 L12 5", 2f)
            }
            5 -> (arg as IconPathBuilder).run {
                drawCircle(11f, 11f, 8f)
                drawLine(21f, 21f, 16.65f, 16.65f)
            }
            6 -> (arg as IconPathBuilder).run {
                strokePath("M18 13v6a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V8a2 2 0 0 1 2-2h6", 2f)
                strokePath("M15 3 L21 3 L21 9", 2f)
                drawLine(10f, 14f, 21f, 3f)
            }
            7 -> (arg as IconPathBuilder).run {
                drawRoundedRect(3f, 4f, 18f, 16f, 2f)
                drawLine(7f, 9f, 17f, 9f)
                drawLine(7f, 13f, 17f, 13f)
                drawLine(7f, 17f, 12f, 17f)
            }
            8 -> (arg as IconPathBuilder).run {
                drawRoundedRect(5f, 2f, 14f, 20f, 2f)
                drawLine(12f, 18f, 12.01f, 18f)
            }
            9 -> (arg as IconPathBuilder).run {
                drawRoundedRect(3f, 3f, 18f, 18f, 2f)
                drawCircle(8.5f, 8.5f, 1.5f)
                strokePath("M21 15 L16 10 L5 21", 2f)
            }
            10 -> (arg as IconPathBuilder).run {
                strokePath("M10.29 3.86L1.82 18a2 2 0 0 0 1.71 3h16.94a2 2 0 0 0 1.71-3L13.71 3.86a2 2 0 0 0-3.42 0z", 2f)
                drawLine(12f, 9f, 12f, 13f)
                drawLine(12f, 17f, 12.01f, 17f)
            }
            11 -> (arg as IconPathBuilder).run {
                drawRoundedRect(9f, 9f, 13f, 13f, 2f)
                strokePath("M5 15H4a2 2 0 0 1-2-2V4a2 2 0 0 1 2-2h9a2 2 0 0 1 2 2v1", 2f)
            }
            12 -> (arg as IconPathBuilder).run {
                drawLine(6f, 3f, 6f, 15f)
                drawCircle(18f, 6f, 3f)
                drawCircle(6f, 18f, 3f)
                strokePath("M18 9a9 9 0 0 1-9 9", 2f)
            }
            13 -> (arg as IconPathBuilder).run {
                drawCircle(11f, 11f, 8f)
                drawLine(21f, 21f, 16.65f, 16.65f)
                drawLine(11f, 8f, 11f, 14f)
                drawLine(8f, 11f, 14f, 11f)
            }
            14 -> (arg as IconPathBuilder).run {
                drawCircle(12f, 12f, 10f)
                drawLine(2f, 12f, 22f, 12f)
                strokePath("M12 2a15.3 15.3 0 0 1 4 10 15.3 15.3 0 0 1-4 10 15.3 15.3 0 0 1-4-10 15.3 15.3 0 0 1 4-10z", 2f)
            }
            15 -> (arg as IconPathBuilder).run {
                drawLine(18f, 6f, 6f, 18f)
                drawLine(6f, 6f, 18f, 18f)
            }
            // Returns whatever copy yields with webSearch inverted, and the passed draft itself is
            // not modified here.
            16 -> (arg as ScheduledTaskDraft).let { it.copy(webSearch = !it.webSearch) }
            // Lists of three or more days collapse to a range built only from the first and last
            // entries, in the list's given order and not sorted. So [1, 2, 3, 4, 5] and [0, 3, 6]
            // both render as name–name with nothing shown for the gaps, and [5, 1, 2] gives
            // names[5]–names[2]. Shorter lists are joined with ", ", and an empty list gives an
            // empty string.
            17 -> (arg as List<*>).let { days ->
            if (days.size >= 3) {
                val first = (days.first() as Number).toInt()
                val last = (days.last() as Number).toInt()
                "${ScheduleHelper.weekdayShortNames[first]}–${ScheduleHelper.weekdayShortNames[last]}"
            } else {
                // Each day goes through case 18, which casts to Int, so in this branch entries
                // must be Int, while the range branch accepts any Number.
                days.joinToString(", ") { day -> IconBuilderLambda(18).invoke(day) as CharSequence }
            }
        }
            // The index must lie within weekdayShortNames.
            18 -> ScheduleHelper.weekdayShortNames[(arg as Int)] as CharSequence
            // Cases 19–23 and 25 prefer the throwable's own message and fall back to fixed text
            // only when message is null.
            19 -> (arg as Throwable).message ?: "Could not delete the task"
            20 -> (arg as Throwable).message ?: "Could not load scheduled tasks"
            21 -> (arg as Throwable).message ?: "Run failed"
            22 -> (arg as Throwable).message ?: "Could not save the task"
            23 -> (arg as Throwable).message ?: "Could not change the task"
            // Ignores arg entirely and always returns the same text.
            24 -> "That didn't work. Try again."
            25 -> ((arg as Throwable).message ?: "Failed to load usage statistics")
            26 -> "Gmail sign-in failed: ${(arg as Throwable).message}"
            // Cases 26–28 embed the message directly after a fixed prefix, with no fallback text.
            27 -> "Sync failed: ${(arg as Throwable).message}"
            28 -> "Gmail sync failed: ${(arg as Throwable).message}"
            else -> (arg as EmailEntity).id
        }
}
