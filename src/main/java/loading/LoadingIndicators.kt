// The loading row the move-to-project modal shows while its project list loads: the kit's LoadingState.
package loading

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.common.LoadingState

object LoadingIndicators {
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun loadingRow(text: String, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = { Box(modifier) { LoadingState(text) } }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
