// Bridges minified names to the library: X1.c_2 is lifecycle's CreationExtras, X1.a_2.b its Empty instance.
package X1

import androidx.lifecycle.viewmodel.CreationExtras

typealias c_2 = CreationExtras

object a_2 {
    @JvmField
    val b: CreationExtras = CreationExtras.Empty
}
