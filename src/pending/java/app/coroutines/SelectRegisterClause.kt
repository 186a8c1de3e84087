/*
 * Registers a timed clause on a select from the state's a value. A value of zero or less sets the
 * select's l to Unit and schedules nothing; otherwise a FolderToggleCallback is scheduled and its
 * handle stored in j.
 */
package app.coroutines

import U5.C_2
import app.callbacks.FolderToggleCallback
import app.coroutines.b_2
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance

object SelectRegisterClause : Function3<b_2, SelectInstance<*>, Any?, Unit> {
    override fun invoke(state: b_2, select: SelectInstance<*>, param: Any?) {
        val timeout = state.a
        // For example, 0L or -5L returns here without scheduling, while 100L goes on to schedule
        // the callback.
        if (timeout <= 0L) {
            (select as SelectImplementation<*>).l = Unit
            return
        }
        val callback = FolderToggleCallback(6, select, state)
        val selectInstance = select as SelectImplementation<*>
        val context = selectInstance.h
        // Schedule the timeout action on the context's delay and keep its handle
        selectInstance.j = C_2.n(context).d(timeout, callback, context)
    }
}
