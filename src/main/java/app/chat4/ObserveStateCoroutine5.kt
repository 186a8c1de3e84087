/*
 * Private suspend wrapper that awaits one call on the given sheet state.
 */
package app.chat4

import O.b
import O.m_2

private suspend fun observeState(sheetState: m_2) {
    sheetState.b()
}
