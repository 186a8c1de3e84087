package app.chat.ui

import w0.g_2
import w0.y_2

/** Awaits pointer events on the main pass, forever. */
suspend fun y_2.mainScopeLambda() {
    // The loop has no exit, so this function never returns normally.
    while (true) {
        b(g_2.Main)
    }
}
