/*
 * Passes the scope and a ChatLambdaHandler, built from 18, the repository and the state, to
 * z.Z0.d.
 */
package app.chat4

import app.notifications.ui.ChatLambdaHandler

suspend fun ChatRequestCoroutine(scope: w0.A,
    repository: R.a0_2,
    state: R.X_2,) {
    z.Z0.d(scope,
        ChatLambdaHandler(18, repository, state), null, 14)
}
