/*
 * Dispatches on caseIndex to one of three composable bodies. Case 0 passes enabled and the
 * callback in arg to T5.e_2.g before running content. Case 1 shows content through T5.e_2.i, with
 * arg as the dismiss callback. Any other index renders an Import action button whose click handler
 * is remembered once, and each branch reads composer and change bits from its second and third
 * arguments.
 */
package app.chat.ui

import R.X_2
import app.actions.StateUpdateLambda
import app.components.ActionButtons

/** Tagged composable lambdas: back-handled content (0), dialog content (1) and the Import button. */
class SectionContentLambda(
    val caseIndex: Int,
    val arg: Any?,
    val enabled: Boolean,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Fixes caseIndex to 1, so instances made this way always take the dialog branch.
     */
    constructor(onDismiss: () -> Unit, enabled: Boolean) : this(1, onDismiss, enabled)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val content = first as (Any?, Any?) -> Any?
                val composer = second as R.p_2
                var dirty = (third as Number).toInt()
                if ((dirty and 6) == 0) {
                    dirty = dirty or (if (composer.h(content)) 4 else 2)
                }
                if ((dirty and 0x13) == 18 && composer.E()) {
                    composer.R()
                } else {
                    T5.e_2.g(enabled, arg as () -> Unit, composer, 0, 0)
                    // Only the low bits of dirty, under mask 0xe, are forwarded to content.
                    content.invoke(composer, dirty and 0xe)
                }
                return Unit
            }
            1 -> {
                val content = first as (Any?, Any?) -> Any?
                val composer = second as R.p_2
                val changed = (third as Number).toInt()
                val dirty = if ((changed and 6) == 0) changed or (if (composer.h(content)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.E()) {
                    composer.R()
                } else {
                    val properties = b1.s_2(5, enabled, true)
                    val body = Z.b_2.c(553017223, ContentSlotLambda(content, 0), composer)
                    T5.e_2.i(arg as () -> Unit, properties, body, composer, 384)
                }
                return Unit
            }
            else -> {
                val composer = second as R.p_2
                val changed = (third as Number).toInt()
                // This branch ignores first and tests bits with 0x11, so changed 16 with
                // composer.E() true skips the button, while changed 17 does not.
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    composer.W(1453337163)
                    var remembered = composer.N()
                    if (remembered === R.l.a) {
                        // arg must be an X_2 here, and the handler is created on the first run
                        // only and reused afterwards.
                        remembered = StateUpdateLambda(23, arg as X_2)
                        composer.g0(remembered)
                    }
                    val onImport = remembered as () -> Unit
                    composer.q(false)
                    ActionButtons.actionButton("Import", onImport, null, false, false, enabled, null, 0, composer, 54, 220)
                }
                return Unit
            }
        }
    }
}
