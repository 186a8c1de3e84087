package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.LocalRaiPalette
import app.theme.TextStyles
import com.ixrovio.rai.data.models.ChatModel

/**
 * A card listing the chat models of the providers shown (RAI Free too when [expanded]); picking one
 * hands its id to [onClick]. [onDismiss] closes the card without a pick.
 */
@Composable
fun ModelCardContent(onDismiss: () -> Unit, onClick: (String) -> Unit, expanded: Boolean) {
    val p = LocalRaiPalette.current
    val shape = RoundedCornerShape(10.dp)
    Column(Modifier.width(220.dp).clip(shape).background(p.surface2).border(1.dp, p.border, shape).padding(vertical = 4.dp)) {
        for (provider in ChatModel.visibleProviders(expanded)) {
            for (model in ChatModel.forProvider(provider)) {
                Column(Modifier.fillMaxWidth().clickable { onClick(model.id) }.padding(horizontal = 12.dp, vertical = 8.dp)) {
                    Text(model.label, color = p.text, style = TextStyles.body2)
                    if (model.sub.isNotEmpty()) Text(model.sub, color = p.text3, style = TextStyles.label2)
                }
            }
        }
        Text("Cancel", Modifier.fillMaxWidth().clickable(onClick = onDismiss).padding(horizontal = 12.dp, vertical = 8.dp), color = p.text2, style = TextStyles.body2)
    }
}
