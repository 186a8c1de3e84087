package app.chat4

import O.b
import O.m_2
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a coroutine block that only calls b on the given prefs.
 */
fun runMarkdownParse(prefs: m_2): suspend CoroutineScope.() -> Unit = { prefs.b() }

/** The block of [runMarkdownParse] in the form LaunchActionInvoker starts it in (kind 3). */
internal class MarkdownParseContinuation(private val prefs: m_2, @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runMarkdownParse(prefs)(scope)
}
