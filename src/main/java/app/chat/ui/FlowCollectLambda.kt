/*
 * Passes a block that calls mainScopeLambda to J0, as a suspending extension on w0.A.
 */
package app.chat.ui

suspend fun w0.A.flowCollectLambda() {
    J0 { mainScopeLambda() }
}
