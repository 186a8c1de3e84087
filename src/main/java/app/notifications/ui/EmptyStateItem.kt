/*
 * Shows one line of text for a list slot, picked by kind: kinds 0 to 2 each have their own text,
 * and every other kind shows a folder hint. Each branch casts its three arguments the same way
 * and, unless skipped, passes O.Y_2.b the text, a modifier built on d0.l.h, a theme colour and a
 * text style. Kind 0 gets its text from M5.a_2.P with a numeric id instead of a literal.
 */
package app.notifications.ui

import androidx.compose.foundation.lazy.LazyItemScope
import app.library.titleStyle
import app.theme.RaiPalette
import app.theme.TextStyles

internal class EmptyStateItem(val theme: RaiPalette, private val kind: Int) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        when (kind) {
            0 -> {
                val scope = p1 as LazyItemScope
                val it = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                // The draw is skipped only when bit 0 of changed is clear, bit 4 is set and it.E()
                // is true; then it.R() runs instead. For changed = 16, 16 and 17 is 16, so it.E()
                // decides; for changed = 17 the result is 17 and the text is drawn.
                if ((changed and 17) == 16 && it.E()) it.R() else O.Y_2.b(M5.a_2.P(2131755429, it), androidx.compose.foundation.layout.a_2.k(d0.l.h, 0f, 12f, 1), theme.text3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyles.label1, it, 48, 1572864, 65528)
            }
            1 -> {
                val scope = p1 as LazyItemScope
                val it = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && it.E()) it.R() else O.Y_2.b("No emails synced yet.", androidx.compose.foundation.layout.a_2.k(d0.l.h, 0f, 8f, 1), theme.text3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyles.body1, it, 54, 1572864, 65528)
            }
            2 -> {
                val scope = p1 as LazyItemScope
                val it = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && it.E()) it.R() else O.Y_2.b("Your chats are locked.\nTap Unlock chats to see them.", androidx.compose.foundation.layout.a_2.j(d0.l.h, 10f, 8f), theme.text3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyles.label1, it, 54, 1572864, 65528)
            }
            else -> {
                // Every kind outside 0 to 2, negatives included, ends here. p1 must then be an
                // E.k_2, and the text uses theme.text2 and titleStyle.
                val scope = p1 as E.k_2
                val it = p2 as R.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 17) == 16 && it.E()) it.R() else O.Y_2.b("No folders yet. Use ⋯ → Move to folder on any item to make one.", androidx.compose.foundation.layout.a_2.m(d0.l.h, 0f, 2f, 0f, 0f, 13), theme.text2, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, it, 54, 1572864, 65528)
            }
        }
        return Unit
    }
}
