/*
 * Acts as one four-argument function whose job is fixed by kind, with target holding the object
 * the job works on. Kind 0 composes an expandable report, and kind 1 clamps a position to a
 * layout's size before handing it to target. Kind 2 resolves a Typeface through target from font
 * family, weight, style and synthesis. Any other kind binds target's query and returns a new
 * SQLiteCursor.
 */
package app.notifications.ui

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.sqlite.db.SupportSQLiteQuery
import com.ixrovio.rai.notifications.data.NotifReportEntity

class ReportAdapterLambda(
    private val target: Any,
    private val kind: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (kind) {
            0 -> {
                // p2 is the index into the report list, and p3 must be the current Composer.
                val report = (target as List<NotifReportEntity>)[(p2 as Int)]
                // A composable lambda compiles to (Composer, Int) -> Unit; run it with the caller's composer.
                val content: @Composable () -> Unit = { NotifReportScreens.expandableReport(report) }
                (content as (Composer, Int) -> Unit)(p3 as Composer, 0)
                return Unit
            }

            1 -> {
                val booleanValue = p1 as Boolean
                val layoutCoordinates = p2 as A0.r
                var position = (p3 as j0.b_2).a
                val adjustment = p4 as M.r
                val size = layoutCoordinates.l()
                // The size is packed into one Long, with the width in the upper 32 bits and the
                // height in the lower 32: (1080 shl 32) or 2400 gives 1080 by 2400.
                val width = (size shr 32).toInt().toFloat()
                val height = (size and 0xFFFFFFFF).toInt().toFloat()
                // Clamp the position into the layout's bounds.
                if (!(0.0f <= j0.b_2.e(position) && j0.b_2.e(position) <= width && 0.0f <= j0.b_2.f(position) && j0.b_2.f(
                        position
                    ) <= height)
                ) {
                    // Each axis is clamped on its own, so with width 100 and height 50 the
                    // position (130, -5) becomes (100, 0).
                    position = T5.c_2.g(
                        if (j0.b_2.e(position) < 0.0f) 0.0f else if (j0.b_2.e(position) > width) width else j0.b_2.e(position),
                        if (j0.b_2.f(position) < 0.0f) 0.0f else if (j0.b_2.f(position) > height) height else j0.b_2.f(position)
                    )
                }
                val manager = target as M.Y_2
                val containerPosition = M.Y_2.a(manager, layoutCoordinates, position)
                // When this check fails, the branch returns without calling any method on target.
                if (T5.c_2.M(containerPosition)) {
                    manager.l(booleanValue)
                    manager.r = null
                    manager.o(containerPosition, 9205357640488583168L, false, adjustment)
                    manager.h.b()
                    manager.s = false
                    manager.p()
                }

                return Unit

            }

            2 -> {
                val fontFamily = p1 as Q0.j_2
                val fontWeight = p2 as Q0.u_2
                val fontStyle = (p3 as Q0.q_2).a
                val fontSynthesis = (p4 as Q0.r).a
                val resolver = target as T0.c_2
                val fromWeight = resolver.e as Q0.k_2
                // A Q0.G_2 result already holds the Typeface. Any other result goes to z2.p_2
                // along with resolver.j, and the returned value replaces resolver.j before its
                // Typeface is read.
                when (val createFromWeight = fromWeight.b(fontFamily, fontWeight, fontStyle, fontSynthesis)) {
                    is Q0.G_2 -> return createFromWeight.h as Typeface
                    else -> {
                        val next = z2.p_2(createFromWeight, resolver.j)
                        resolver.j = next
                        return next.k as Typeface
                    }
                }
            }

            else -> {
                // p4 must be non-null or the !! throws. The query is bound with target's arguments
                // before the cursor wraps it, so the cursor runs with those arguments.
                val driver = p2 as SQLiteCursorDriver
                val editTable = p3 as String?
                val query = p4 as SQLiteQuery?
                (target as SupportSQLiteQuery).bindTo(k2.i_2(query!!))
                return SQLiteCursor(driver, editTable, query)
            }
        }
    }

}
