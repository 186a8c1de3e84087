// The loading row the move-to-project modal shows while its project list loads: a small spinner and the text.
package loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TextStyles

object LoadingIndicators {
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun loadingRow(text: String, modifier: Modifier, composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
                Text(text, style = TextStyles.body2)
            }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
