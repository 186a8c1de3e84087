/*
 * Holds one select clause's registration values; dispose releases what result holds, handing index
 * and the select's h to a t_2, or disposing an O_2.
 */
package app.coroutines

import D5.j_2
import N1.r
import U5.O_2
import W5.e_2
import Z5.t_2
import kotlinx.coroutines.selects.SelectImplementation

class SelectClauseHandle(
    val selectInstance: SelectImplementation<*>,
    val param: Any?,
    val function: Function3<*, *, *, *>,
    val registerBlock: Function3<*, *, *, *>,
    val handler: r,
    val timeoutHandle: j_2,
    extra: e_2
) {
    var result: Any? = null
    /**
     * Starts at -1 and goes unchanged to t_2.h unless set first.
     */
    var index: Int = -1

    fun dispose() {
        val state = result
        if (state is t_2) {
            state.h(index, selectInstance.h)
            return
        }
        (state as? O_2)?.dispose()
    }
}
