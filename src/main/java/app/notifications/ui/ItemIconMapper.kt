/*
 * Maps one input to one result, and kind sets how, so one class can serve as many lambdas. Kinds 0
 * to 3 turn notification entities into prefixed string keys. Kinds 4 to 7 cast their input and
 * return Unit, except kind 6, which returns the input itself. Every other kind draws lines,
 * circles, rects and paths onto an IconPathBuilder, and every number passed to drawLine,
 * drawCircle and drawRoundedRect lies between 0 and 23.
 */
package app.notifications.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.chat.ui.IconPathBuilder
import app.chat2.ProjectSummary
import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.data.NotifRuleEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity

/**
 * kind is fixed at construction and picks the branch on every call. Values 0 to 28 have their own
 * branch. Any other value, negatives included, falls to the last branch: three vertical lines
 * drawn from y 20 up to y 10, 4 and 14.
 */
internal class ItemIconMapper(
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // The prefixes p, r, a and s keep keys from different entity types apart even when ids
            // match. A rule and a report that both have id 5 give p5 and r5.
            0 -> { val rule = p1 as NotifRuleEntity; "p${rule.id}" as Any? }
            1 -> { val report = p1 as NotifReportEntity; "r${report.id}" as Any? }
            // Apps are keyed by packageName, not an id, so two app rows with the same package name
            // get the same key.
            2 -> { val app = p1 as NotifAppEntity; "a${app.packageName}" as Any? }
            3 -> { val sender = p1 as NotifSenderEntity; "s${sender.id}" as Any? }
            4 -> { val project = p1 as ProjectSummary; val captionStyle = app.project.captionStyle; Unit as Any? }
            5 -> { val target = p1 as A0.U_2; Unit as Any? }
            // Returns the input unchanged after the cast. The cast throws when p1 is not an
            // E2.g_2, and also when p1 is null.
            6 -> { p1 as E2.g_2 as Any? }
            7 -> { val it = p1 as GraphicsLayerScope; it.b(0.8f); Unit as Any? }
            // Four horizontal lines, each drawn from its right end back to x 3. At y 10, 6, 14 and
            // 18 their lengths are 14, 18, 18 and 14.
            8 -> { val icon = p1 as IconPathBuilder; icon.drawLine(17f, 10f, 3f, 10f); icon.drawLine(21f, 6f, 3f, 6f); icon.drawLine(21f, 14f, 3f, 14f); icon.drawLine(17f, 18f, 3f, 18f); Unit as Any? }
            // Four calls placed at 3 and 14 on each axis, one near each corner, with 0 as the last
            // argument in all of them.
            9 -> { val icon = p1 as IconPathBuilder; icon.drawRoundedRect(3f, 3f, 7f, 7f, 0f); icon.drawRoundedRect(14f, 3f, 7f, 7f, 0f); icon.drawRoundedRect(14f, 14f, 7f, 7f, 0f); icon.drawRoundedRect(3f, 14f, 7f, 7f, 0f); Unit as Any? }
            10 -> { val icon = p1 as IconPathBuilder; icon.strokePath("M12 1a3 3 0 0 0-3 3v8a3 3 0 0 0 6 0V4a3 3 0 0 0-3-3z", 2f); icon.strokePath("M19 10v2a7 7 0 0 1-14 0v-2", 2f); icon.drawLine(12f, 19f, 12f, 23f); icon.drawLine(8f, 23f, 16f, 23f); Unit as Any? }
            // Repeats the two closing lines of kind 10 and adds a diagonal from (1, 1) to (23, 23)
            // across the whole box.
            11 -> { val icon = p1 as IconPathBuilder; icon.drawLine(1f, 1f, 23f, 23f); icon.strokePath("M9 9v3a3 3 0 0 0 5.12 2.12M15 9.34V4a3 3 0 0 0-5.94-.6", 2f); icon.strokePath("M17 16.95A7 7 0 0 1 5 12v-2m14 0v2a7 7 0 0 1-.11 1.23", 2f); icon.drawLine(12f, 19f, 12f, 23f); icon.drawLine(8f, 23f, 16f, 23f); Unit as Any? }
            12 -> { val icon = p1 as IconPathBuilder; icon.strokePath("M21 15v4a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-4", 2f); icon.strokePath("M7 10 L12 15 L17 10", 2f); icon.drawLine(12f, 15f, 12f, 3f); Unit as Any? }
            13 -> { val icon = p1 as IconPathBuilder; icon.strokePath("M14 2H6a2 2 0 0 0-2 2v16a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2V8z", 2f); icon.strokePath("M14 2 L14 8 L20 8", 2f); icon.drawLine(16f, 13f, 8f, 13f); icon.drawLine(16f, 17f, 8f, 17f); icon.strokePath("M10 9 L9 9 L8 9", 2f); Unit as Any? }
            // Three lines from x 8 to 21 at y 6, 12 and 18. Beside each, at x 3 on the same y, is
            // a segment only 0.01 long.
            14 -> { val icon = p1 as IconPathBuilder; icon.drawLine(8f, 6f, 21f, 6f); icon.drawLine(8f, 12f, 21f, 12f); icon.drawLine(8f, 18f, 21f, 18f); icon.drawLine(3f, 6f, 3.01f, 6f); icon.drawLine(3f, 12f, 3.01f, 12f); icon.drawLine(3f, 18f, 3.01f, 18f); Unit as Any? }
            15 -> { val icon = p1 as IconPathBuilder; icon.drawLine(2f, 10f, 2f, 13f); icon.drawLine(6f, 6f, 6f, 17f); icon.drawLine(10f, 3f, 10f, 21f); icon.drawLine(14f, 8f, 14f, 15f); icon.drawLine(18f, 5f, 18f, 18f); icon.drawLine(22f, 10f, 22f, 13f); Unit as Any? }
            // Two lines, each 14 long, crossing at (12, 12): one vertical and one horizontal.
            16 -> { val icon = p1 as IconPathBuilder; icon.drawLine(12f, 5f, 12f, 19f); icon.drawLine(5f, 12f, 19f, 12f); Unit as Any? }
            // Three circles of radius 3 at (18, 5), (6, 12) and (18, 19). Two lines join the left
            // circle to each circle on the right.
            17 -> { val icon = p1 as IconPathBuilder; icon.drawCircle(18f, 5f, 3f); icon.drawCircle(6f, 12f, 3f); icon.drawCircle(18f, 19f, 3f); icon.drawLine(8.59f, 13.51f, 15.42f, 17.49f); icon.drawLine(15.41f, 6.51f, 8.59f, 10.49f); Unit as Any? }
            18 -> { val icon = p1 as IconPathBuilder; icon.drawLine(22f, 2f, 11f, 13f); icon.strokePath("M22 2 L15 22 L11 13 L2 9 Z", 2f); Unit as Any? }
            19 -> { val icon = p1 as IconPathBuilder; icon.drawLine(12f, 17f, 12f, 22f); icon.strokePath("M5 17h14v-1.76a2 2 0 0 0-1.11-1.79l-1.78-.9A2 2 0 0 1 15 10.76V6h1a2 2 0 0 0 0-4H8a2 2 0 0 0 0 4h1v4.76a2 2 0 0 1-1.11 1.79l-1.78.9A2 2 0 0 0 5 15.24Z", 2f); Unit as Any? }
            20 -> { val icon = p1 as IconPathBuilder; icon.drawRoundedRect(1f, 4f, 22f, 16f, 2f); icon.drawLine(1f, 10f, 23f, 10f); Unit as Any? }
            21 -> { val icon = p1 as IconPathBuilder; icon.strokePath("M12 19l7-7 3 3-7 7-3-3z", 2f); icon.strokePath("M18 13l-1.5-7.5L2 2l3.5 14.5L13 18l5-5z", 2f); icon.drawLine(2f, 2f, 7.586f, 7.586f); icon.drawCircle(11f, 11f, 2f); Unit as Any? }
            // A circle of radius 5 at (12, 12) and eight rays about 2 long each. Four lie on the
            // axes, from 1 to 3 and from 21 to 23; the other four lie on the diagonals, between
            // 4.22 to 5.64 and 18.36 to 19.78.
            22 -> { val icon = p1 as IconPathBuilder; icon.drawCircle(12f, 12f, 5f); icon.drawLine(12f, 1f, 12f, 3f); icon.drawLine(12f, 21f, 12f, 23f); icon.drawLine(4.22f, 4.22f, 5.64f, 5.64f); icon.drawLine(18.36f, 18.36f, 19.78f, 19.78f); icon.drawLine(1f, 12f, 3f, 12f); icon.drawLine(21f, 12f, 23f, 12f); icon.drawLine(4.22f, 19.78f, 5.64f, 18.36f); icon.drawLine(18.36f, 5.64f, 19.78f, 4.22f); Unit as Any? }
            23 -> { val icon = p1 as IconPathBuilder; icon.strokePath("M2 12C2 6.5 6.5 2 12 2a10 10 0 0 1 8 4", 2f); icon.strokePath("M5 19.5C5.5 18 6 15 6 12c0-.7.12-1.37.34-2", 2f); icon.strokePath("M17.29 21.02c.12-.6.43-2.3.5-3.02", 2f); icon.strokePath("M12 10a2 2 0 0 0-2 2c0 1.02-.1 2.51-.26 4", 2f); icon.strokePath("M8.65 22c.21-.66.45-1.32.57-2", 2f); icon.strokePath("M14 13.12c0 2.38 0 6.38-1 8.88", 2f); icon.strokePath("M2 16h.01", 2f); icon.strokePath("M21.8 16c.2-2 .131-5.354 0-6", 2f); icon.strokePath("M9 6.8a6 6 0 0 1 9 5.2v2", 2f); Unit as Any? }
            24 -> { val icon = p1 as IconPathBuilder; icon.drawRoundedRect(3f, 4f, 18f, 18f, 2f); icon.drawLine(16f, 2f, 16f, 6f); icon.drawLine(8f, 2f, 8f, 6f); icon.drawLine(3f, 10f, 21f, 10f); Unit as Any? }
            25 -> { val icon = p1 as IconPathBuilder; icon.strokePath("M15 14c.2-1 .7-1.7 1.5-2.5 1-.9 1.5-2.2 1.5-3.5A6 6 0 0 0 6 8c0 1 .2 2.2 1.5 3.5.7.7 1.3 1.5 1.5 2.5", 2f); icon.drawLine(9f, 18f, 15f, 18f); icon.drawLine(10f, 22f, 14f, 22f); Unit as Any? }
            26 -> { val icon = p1 as IconPathBuilder; icon.drawRoundedRect(3f, 11f, 18f, 11f, 2f); icon.strokePath("M7 11V7a5 5 0 0 1 10 0v4", 2f); Unit as Any? }
            27 -> { val icon = p1 as IconPathBuilder; icon.drawRoundedRect(3f, 3f, 18f, 18f, 2f); icon.drawLine(9f, 3f, 9f, 21f); Unit as Any? }
            28 -> { val icon = p1 as IconPathBuilder; icon.strokePath("M9 21H5a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2h4", 2f); icon.strokePath("M16 17 L21 12 L16 7", 2f); icon.drawLine(21f, 12f, 9f, 12f); Unit as Any? }
            else -> { val icon = p1 as IconPathBuilder; icon.drawLine(18f, 20f, 18f, 10f); icon.drawLine(12f, 20f, 12f, 4f); icon.drawLine(6f, 20f, 6f, 14f); Unit as Any? }
        }
    }
}
