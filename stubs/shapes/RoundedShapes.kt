// Bridges a made-up name to the library: CircleShape and RoundedCornerShape(radius dp).
package shapes

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object RoundedShapes {
    val circle = CircleShape

    fun rounded(radius: Float) = RoundedCornerShape(radius.dp)
}
