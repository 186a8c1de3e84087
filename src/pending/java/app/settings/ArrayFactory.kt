package app.settings

import kotlinx.coroutines.flow.Flow

class ArrayFactory(
    private val arrays: Array<Flow<SettingsState>>,
    private val kind: Int
) : Function0<Array<out Any?>> {
    /**
     * Fresh all-null array with one slot per flow; kind only changes the element type.
     */
    override fun invoke(): Array<out Any?> = when (kind) {
        0 -> arrayOfNulls<Any>(arrays.size)
        else -> arrayOfNulls<v2.StateValue>(arrays.size)
    }
}
