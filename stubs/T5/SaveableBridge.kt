// Bridges minified names to the library: rememberSaveable(inputs, saver, key, init) for T5.e_2.O, run in a composable
// lambda with the caller's composer (Java cannot pick between the library's two overloads, which differ only in their
// return type); a null saver (the $default mask's) is the auto saver.
@file:JvmName("SaveableBridge")

package T5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.runtime.saveable.rememberSaveable

fun rememberSaveableValue(inputs: Array<Any?>, saver: Saver<Any, Any>?, init: () -> Any, composer: Composer): Any? {
    var result: Any? = null
    val body: @Composable () -> Unit = { result = rememberSaveable(*inputs, saver = saver ?: autoSaver(), init = init) }
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, 1)
    return result
}
