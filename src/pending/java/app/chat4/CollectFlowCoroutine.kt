/*
 * Gives t3.q_2.x the scope and a PointerGestureHandler wrapped by z.a1_2.
 */
package app.chat4

suspend fun CollectFlowCoroutine(scope: w0.A, pulse: R.a0_2, state: R.X_2) {
    t3.q_2.x(scope, z.a1_2(PointerGestureHandler(pulse, state), null))
}
