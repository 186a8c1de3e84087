// Bridges a minified name to the app: T5.c_2.d's label (see c_2.java) is the library screen's StatusLabel.
package T5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

fun statusLabel(text: String, highlighted: Boolean, composer: Composer) {
    val body: @Composable () -> Unit = { app.library.StatusLabel(text, highlighted) }
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, 1)
}
