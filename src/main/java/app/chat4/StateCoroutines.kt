package app.chat4

import O.b
import O.m_2

// Runs the state's suspending action.
internal suspend fun runStateAction(state: m_2) {
    state.b()
}
