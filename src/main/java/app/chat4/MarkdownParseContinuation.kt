package app.chat4

import O.b
import O.m_2
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a coroutine block that only calls b on the given prefs.
 */
fun runMarkdownParse(prefs: m_2): suspend CoroutineScope.() -> Unit = { prefs.b() }
