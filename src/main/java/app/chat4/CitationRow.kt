/*
 * Draws citations as rounded chips inside a flow row, each with a site favicon and a short site
 * name. Citations pass through SourceKinds.perSite, keyed by url. A tap hands the citation to
 * onOpen, and a long press writes it into the shared previewCitation state.
 */
package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.Dimens
import app.theme.TextStyles
import coil.compose.AsyncImage
import com.ixrovio.rai.data.models.SourceKinds
import com.ixrovio.rai.data.models.StoredContentCodec

/**
 * ExperimentalLayoutApi covers the FlowRowScope receiver, and ExperimentalFoundationApi covers
 * combinedClickable.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
internal fun FlowRowScope.CitationRow(
    citations: List<StoredContentCodec.Citation>,
    colors: AppColors,
    onOpen: (StoredContentCodec.Citation) -> Unit,
    previewCitation: MutableState<StoredContentCodec.Citation?>,
) {
    // Only the first 12 results are drawn. For each one, the host is remembered per url and falls
    // back to the full url when SourceKinds.host returns null.
    SourceKinds.perSite(citations) { it.url }.take(12).forEach { c ->
        val host = remember(c.url) { SourceKinds.host(c.url) ?: c.url }
        val label = remember(host) { SourceKinds.shortName(host) }
        // Width is capped at 260 dp. Clipping comes before background and border, so both stay
        // inside the rounded shape. Padding comes last, so the click area covers the whole chip.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            modifier = Modifier
                .widthIn(max = 260.dp)
                .clip(RoundedCornerShape(Dimens.chipRadius))
                .background(colors.surface)
                .border(1.dp, colors.border, RoundedCornerShape(Dimens.chipRadius))
                .combinedClickable(
                    onLongClick = { previewCitation.value = c },
                    onClick = { onOpen(c) }
                )
                .padding(start = 8.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
        ) {
            // Requests a 32-pixel favicon for the host. It has no content description because the
            // label beside it names the site.
            AsyncImage(
                model = "https://www.google.com/s2/favicons?domain=$host&sz=32",
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .clip(RoundedCornerShape(3.dp))
            )
            // A single line with an ellipsis keeps long names inside the width cap.
            Text(
                label,
                color = colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyles.label
            )
        }
    }
}
