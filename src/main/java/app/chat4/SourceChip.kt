package app.chat4

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.TextStyles
import com.ixrovio.rai.data.models.SourceKinds
import com.ixrovio.rai.data.models.StoredContentCodec

/**
 * A source chip: the citation's site (its URL when no host can be read). Tapping the chip calls
 * [onClick]; the trailing arrow opens the URL through [onOpen].
 */
@Composable
fun SourceChip(src: StoredContentCodec.Citation, p: AppPalette, onOpen: (String) -> Unit, onClick: () -> Unit) {
    val shape = RoundedCornerShape(8.dp)
    Row(
        Modifier.clip(shape).border(1.dp, p.surface3, shape).clickable(onClick = onClick).padding(start = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            SourceKinds.host(src.url) ?: src.url,
            Modifier.widthIn(max = 160.dp).padding(vertical = 5.dp),
            color = p.text2,
            style = TextStyles.label2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text("↗", Modifier.clickable { onOpen(src.url) }.padding(horizontal = 7.dp, vertical = 5.dp), color = p.text3, style = TextStyles.label2)
    }
}
