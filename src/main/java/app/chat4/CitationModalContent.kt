/*
 * Lays out a citation inside a column: a tinted badge with the header text, then the citation
 * title or a fallback, then the URL capped at three lines, then a row of two text buttons. Each
 * button's click handler is a ChatMenuActions instance, imported here as ApplyValueAction. The
 * handlers are built with the callback or context, the citation, copiedState and an integer kind
 * (7 for open, 8 for copy). Each handler is remembered, so it is rebuilt only when its keys
 * change.
 */
package app.chat4

import app.chat4.ChatMenuActions as ApplyValueAction
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.data.prefs.TextComposables
import app.theme.AppDimens
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.compose.SubscriptionComposables
import com.ixrovio.rai.data.models.StoredContentCodec

// Modal body for a citation: header badge, title, URL and the open / copy actions.
@Composable
internal fun ColumnScope.CitationModalContent(
    accentColor: Color,
    citation: StoredContentCodec.Citation,
    fallbackTitle: String,
    colors: AppPalette,
    headerText: String,
    onOpenUrl: (String) -> Unit,
    context: Context,
    copiedState: MutableState<*>,
) {
    // The clip comes before the background, so the RectangleShape fill at 14% accent alpha is cut
    // to rounded corners of AppDimens.cornerRadius.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(AppDimens.cornerRadius))
            .background(accentColor.copy(alpha = 0.14f), RectangleShape)
            .padding(horizontal = 8.dp, vertical = 2.dp)
    ) {
        TextComposables.Text(
            text = headerText,
            color = accentColor,
            style = TextStyles.badge,
        )
    }
    Spacer(Modifier.height(8.dp))
    // The title may be null.
    val title = citation.title
    // Blank titles or titles equal to the fallback are replaced by the fallback
    val stringNow: String = if (title != null && !title.isBlank()
        && title != fallbackTitle
    ) {
        title
    } else {
        // This branch is reached for a null title, a blank title such as "   ", or a title equal
        // to fallbackTitle.
        fallbackTitle
    }
    TextComposables.Text(
        text = stringNow,
        color = colors.text,
        style = TextStyles.title,
    )
    // The URL is always shown in caption style, trimmed to at most three lines.
    TextComposables.Text(
        text = citation.url,
        modifier = Modifier.padding(top = 4.dp),
        color = colors.text3,
        maxLines = 3,
        style = TextStyles.caption,
    )
    Spacer(Modifier.height(12.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The keys are only onOpenUrl and citation. copiedState is not a key, so the remembered
        // handler keeps the state object it was first built with.
        val openUrlRem = remember(onOpenUrl, citation) {
            ApplyValueAction(
                onOpenUrl,
                citation,
                copiedState,
                7
            )
        }
        SubscriptionComposables.TextButton(
            text = "Open",
            onClick = openUrlRem,
        )
        // The copy handler is kind 8, rebuilt only when the context or citation changes.
        val ctxRem = remember(context, citation) {
            ApplyValueAction(context, citation, copiedState, 8)
        }
        SubscriptionComposables.TextButton(
            text = "Copy link",
            onClick = ctxRem,
        )
    }
}
