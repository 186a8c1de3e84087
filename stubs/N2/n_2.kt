// Bridges minified names to the library: N2.n_2 is an R8 horizontally merged class built with a class id; id 1 is
// androidx.work.Data.Builder as inlined from workDataOf (b(value, key) = put(key, value), a = build).
package N2

import androidx.work.Data

class n_2(val classId: Int) {
    private val builder = Data.Builder()

    fun b(value: Any?, key: String): n_2 {
        builder.put(key, value)
        return this
    }

    fun a(): Data = builder.build()
}
