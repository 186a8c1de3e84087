/*
 * Builds the body of a constrained box by first deriving a height limit from the incoming
 * constraints. It then wraps modifier with width, height, clip, surface fill, outline border and
 * padding, attaches a remembered pointer block, and emits a layout node whose children come from
 * content. The modifier steps are applied in sequence, so each one wraps the result of the step
 * before.
 */
package app.chat.ui

import app.theme.AppPalette

/** BoxWithConstraints content: a clipped, bordered, height-limited column around [content]. */
class BoxWithConstraintsLambda(
    val compact: Boolean,
    val modifier: d0.o_2,
    val width: Float,
    val heightFactor: Float,
    val shape: H.d_2,
    val style: AppPalette,
    val contentPadding: C.h0_2,
    val content: Z.a_2,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = scopeArg as C.t_2
        val composer = composerArg as R.p_2
        val changed = (changedArg as Number).toInt()
        // Example: changed 0 has no bits in 6, so composer.f(scope) adds 4 or 2. The result masked
        // with 0x13 equals 18 only when bits 16 and 2 are both set, as with changed 16 and f
        // returning false.
        val dirty = (if ((changed and 6) == 0) changed or (if (composer.f(scope)) 4 else 2) else changed) and 0x13
        if (dirty == 18 && composer.E()) {
            composer.R()
            return Unit
        }
        val constraints = scope.b
        val available = if (X0.a_2.c(constraints)) {
            scope.a.P(X0.a_2.g(constraints))
        } else {
            Float.POSITIVE_INFINITY
        }
        // Example: available 300, not compact, with heightFactor 0.5 gives 340 × 0.5 = 170, while
        // an infinite available value stays infinite.
        val extent = available + if (compact) 0f else 40f
        val sized = androidx.compose.foundation.layout.c_2.g(
            androidx.compose.foundation.layout.c_2.c(
                androidx.compose.foundation.layout.c_2.n(modifier, 0f, width, 1),
                1f,
            ),
            0f,
            extent * heightFactor,
            1,
        )
        val clipped = T5.e_2.s(sized, shape)
        val filled = androidx.compose.foundation.a_2.b(clipped, style.surface, k0.q_2.a)
        val borderWidth = 1f
        val framed = androidx.compose.foundation.layout.a_2.i(
            s1.l.j(filled, borderWidth, style.outline, shape),
            borderWidth,
        )

        composer.W(617976799)
        var remembered = composer.N()
        // The pointer block is created once and stored, so later runs reuse the same instance
        // instead of building a new lambda.
        if (remembered === R.l.a) {
            val pointerHandler: suspend w0.A.() -> Unit = { flowCollectLambda() }
            remembered = pointerHandler
            composer.g0(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val pointerBlock = remembered as suspend w0.A.() -> Unit
        composer.q(false)
        val withInput = w0.u_2.a(framed, Unit, pointerBlock)

        val base = d0.l.h
        val body = androidx.compose.foundation.layout.a_2.h(
            withInput.j(if (compact) C.b_2.j(base) else base),
            contentPadding,
        )

        // Column layout node holding the content
        val measurePolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
        val keyHash = composer.P
        val locals = composer.m()
        val materialized = d0.a_2.c(composer, body)
        val factory = C0.j_2.b
        composer.a0()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.j0()
        }
        R.d_2.W(C0.j_2.f, composer, measurePolicy)
        R.d_2.W(C0.j_2.e, composer, locals)
        val setKeyHash = C0.j_2.g
        if (composer.O || composer.N() != keyHash) {
            q4.a_2.l(keyHash, composer, keyHash, setKeyHash)
        }
        R.d_2.W(C0.j_2.d, composer, materialized)
        content.invoke(C.x_2.a, composer, 6)
        composer.q(true)
        return Unit
    }
}
