/*
 * The loop has no exit condition. Each pass hands a new ChatLambdaHandler, built from 22 and one
 * shared ref, to R.d_2.I.
 */
package app.chat4

import app.notifications.ui.ChatLambdaHandler
import kotlin.coroutines.coroutineContext

suspend fun RefLoopCoroutine(repository: R.a0_2) {
    val ref = kotlin.jvm.internal.A()
    while (true) {
        val handler = ChatLambdaHandler(22, ref, repository)
        R.d_2.I(coroutineContext).z(handler)
    }
}
