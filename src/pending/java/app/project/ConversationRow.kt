/*
 * Draws one chat's row content inside a row scope supplied by the caller: a title and update-time
 * column fills the free width, and a trailing "More" button writes the chat into a menu-state
 * holder that the caller owns and shares with every row.
 */
package app.project

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chats.ConversationMenuState
import app.components.IconButton
import app.theme.RaiPalette
import app.theme.TextStyles
import app.chat.ui.Icons
import app.utils.formatTimestamp
import com.ixrovio.rai.data.models.ConversationEntity

/**
 * Content of one row in a project's "Recent" list: the chat's title and last update time,
 * followed by a "More" button that opens the conversation menu for that chat.
 */
@Composable
internal fun ConversationRow(
    conversation: ConversationEntity,
    colors: RaiPalette,
    menuState: MutableState<ConversationMenuState?>,
    contentScope: RowScope,
) {
    // The caller's RowScope is needed because weight exists only as a RowScope modifier extension.
    with(contentScope) {
        // Weight 1f with fill takes all width the button leaves free, so a long title ellipsizes
        // instead of pushing the button out.
        Column(modifier = Modifier.weight(1f, fill = true)) {
            // A blank or whitespace-only title shows the "New conversation" placeholder.
            Text(
                if (conversation.title.isBlank()) "New conversation" else conversation.title,
                color = colors.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.body1
            )
            Text(
                formatTimestamp(conversation.updatedAt),
                color = colors.text3,
                style = TextStyles.label2
            )
        }

        IconButton(
            icon = Icons.more(),
            onClick = remember(conversation) { {
                menuState.value = ConversationMenuState(conversation)
            } },
            size = 32.dp,
            iconSize = 16.dp,
            tint = colors.text2.copy(alpha = 0.7f),
            contentDescription = "More"
        )
    }
}
