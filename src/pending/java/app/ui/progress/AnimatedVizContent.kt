/*
 * Reads visibleState on each composition, builds or reuses two Boolean callbacks kept in the
 * composer's slots, and passes them with preset, expanded, enter, exit and a modifier to
 * ChatController.Visualizer. The tap callback is built only once. The long-press callback is
 * rebuilt whenever composer.f(content) returns true, so it never keeps an outdated content. Both
 * callbacks receive the same visibleState and spinnerCount and differ in class and final integer
 * argument.
 */
package app.ui.progress

import app.notifications.ui.ChatActionLambda
import app.notifications.ui.ChatLambdaHandler
import v.q_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/** Content of the visualizer's AnimatedVisibility: remembers the two
 *  callbacks and hands them, with the current visibility, to
 *  [ChatController.Visualizer]. */
internal class AnimatedVizContent(
    private val preset: Int,
    private val content: Function1<Boolean, Unit>,
    private val expanded: Boolean,
    private val enter: Function0<Unit>,
    private val exit: Function0<Unit>,
    private val visibleState: R.X_2<Boolean>,
    private val spinnerCount: R.b0_2,
) : Function3<q_2, R.p_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: q_2,
        composer: R.p_2,
        changed: Int,
    ) {
        val visible = visibleState.value
        // Remembered tap callback, created once.
        composer.W(-842114877)
        var tapValue = composer.N()
        // A new handler is built only when the slot holds R.l.a; otherwise the stored one is
        // reused across recompositions.
        if (tapValue === R.l.a) {
            tapValue = ChatLambdaHandler(visibleState, spinnerCount, 23)
            composer.g0(tapValue)
        }
        val onTap = tapValue as (Boolean) -> Unit
        composer.q(false)
        // Remembered long-press callback, recreated when [content] changes.
        composer.W(-842113996)
        val contentChanged = composer.f(content)
        var pressValue = composer.N()
        if (contentChanged || pressValue === R.l.a) {
            pressValue = ChatActionLambda(content, visibleState, spinnerCount, 16)
            composer.g0(pressValue)
        }
        val onLongPress = pressValue as (Boolean) -> Unit
        composer.q(false)
        val base = d0.l.h
        // When expanded, the base modifier passes through C.b_2.k; otherwise it is used unchanged.
        val regionModifier = if (expanded) C.b_2.k(base) else base
        ChatController.Visualizer(
            preset,
            visible,
            onTap,
            onLongPress,
            expanded,
            enter,
            exit,
            regionModifier,
            composer,
            384,
        )
    }
}
