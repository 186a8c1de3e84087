package app.settings

import kotlinx.coroutines.flow.Flow

class ArrayFactory(
    private val arrays: Array<out Flow<Any?>>,
    private val kind: Int
) : Function0<Array<out Any?>> {
    /**
     * Fresh all-null array with one slot per flow, whatever the kind.
     */
    override fun invoke(): Array<out Any?> = when (kind) {
        0 -> arrayOfNulls<Any>(arrays.size)
        else -> arrayOfNulls<Any>(arrays.size)
    }
}
