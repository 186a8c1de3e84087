/*
 * Rethrows a flow failure while the database recorded in state is still the active session's;
 * otherwise, including when nothing was recorded, it only logs it.
 */
package app.chat

import android.util.Log
import com.ixrovio.rai.data.local.ChatDatabase
import kotlin.jvm.internal.Ref

class StoreSwitchHandler(
    private val state: Ref.ObjectRef<ChatDatabase?>,
    private val store: ChatStore,
) {
    operator fun invoke(e: Throwable) {
        val active = state.element != null && store.activeSession?.database == state.element
        if (active) throw e else Log.d("ChatStore", "query ended by a store switch: ${e.message}")
    }
}
