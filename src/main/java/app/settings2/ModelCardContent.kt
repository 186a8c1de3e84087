package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.chat4.ModelMenuContent
import app.theme.LocalRaiPalette

/**
 * The "Regenerate with" card: the first commit's ModelMenuContent (the providers shown, RAI Free too
 * when [expanded]) in a card; a pick closes it and hands the model's id to [onClick].
 */
@Composable
fun ModelCardContent(onDismiss: () -> Unit, onClick: (String) -> Unit, expanded: Boolean) {
    val p = LocalRaiPalette.current
    val shape = RoundedCornerShape(10.dp)
    Column(Modifier.width(220.dp).clip(shape).background(p.surface2).border(1.dp, p.border, shape).padding(vertical = 4.dp)) {
        ModelMenuContent(expanded, onDismiss) { onClick(it.id) }
    }
}
