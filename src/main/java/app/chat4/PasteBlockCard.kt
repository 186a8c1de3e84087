/*
 * Renders one pasted conversation block as a rounded, bordered card in Compose. The block's kind
 * picks the accent tint, and PasteSources supplies the label and title shown in the header. The
 * body walks block.messages in order. For each message, MessageRowContent fills a wrapping header
 * row, followed by the subject and text when they are present. The theme and context are read once
 * per composition and shared by every row.
 */
@file:JvmName("PasteBlockCard")

package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.email.currentTheme
import com.ixrovio.rai.data.models.PasteSources
import app.chat.ui.Icons
import app.ui.widgets.IconButton
import app.ui.widgets.TextButton
import app.ui.compose.bottomDivider

/**
 * Card for a pasted conversation: a header with a provider dot, the source label,
 * the thread title and optional actions, followed by the parsed messages
 * (header row, subject and body for each).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PasteBlock(
    block: PasteSources.Block,
    modifier: Modifier = Modifier,
    /** When false, the message list is capped at 200dp and scrolls. */
    selected: Boolean = false,
    /** Shows a "Paste as text" action when set. */
    onPasteAsText: (() -> Unit)? = null,
    /** Shows a remove action when set. */
    onRemove: (() -> Unit)? = null,
) {
    // The theme is read once here and used for the card, the header and every message, including
    // the MessageRowContent calls.
    val c = currentTheme()
    // The context is captured once from the composition and passed unchanged to each
    // MessageRowContent call.
    val context = LocalContext.current
    val shape = RoundedCornerShape(12.dp)

    // Per-provider tint (brand colours); unknown kinds fall back to the theme accent.
    val tint = when (block.kind) {
        "stackoverflow" -> Color(0xFFF48024)
        "googlechat" -> Color(0xFF00AC47)
        "telegram" -> Color(0xFF2AABEE)
        "claude" -> Color(0xFFD97757)
        "youtube" -> Color(0xFFFF0000)
        "reddit" -> Color(0xFFFF4500)
        "signal" -> Color(0xFF3A76F0)
        "imessage" -> Color(0xFF34C759)
        "jira" -> Color(0xFF2684FF)
        "zoom" -> Color(0xFF0B5CFF)
        "slack" -> Color(0xFFE01E5A)
        "teams" -> Color(0xFF5059C9)
        "discord" -> Color(0xFF5865F2)
        "whatsapp" -> Color(0xFF25D366)
        else -> null
    } ?: c.mint
    // The label is computed once because it serves two purposes: it is the header text, and it is
    // the prefix stripped from the title. For example, label "X" with title "X · Release plan"
    // shows "Release plan". A title without that exact prefix is shown unchanged.
    val label = PasteSources.label(block)

    // Clip comes before background so the bg2 fill follows the 12dp corners, and the border reuses
    // the same shape so the outline matches the fill.
    Column(modifier = modifier.fillMaxWidth().clip(shape).background(c.bg2).border(1.dp, c.border, shape)) {
        // — Header: dot + label, title, actions ——————————————
        Row(
            bottomDivider(c.border, Modifier.fillMaxWidth())
                .padding(start = 10.dp, top = 6.dp, end = if (onRemove != null) 6.dp else 10.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The dot and label sit in their own row with 6dp spacing, so they stay together
            // inside the header's wider 8dp spacing.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The Spacer is clipped to a circle before it is filled, which turns the 8dp box
                // into a round dot in the provider tint.
                Spacer(Modifier.size(8.dp).clip(CircleShape).background(tint))
                // The label uses the same tint as the dot and stays on one line.
                Text(label, color = tint, maxLines = 1, style = TextStyles.caption.copy(fontWeight = FontWeight.SemiBold))
            }
            // The title repeats the label as a prefix; drop it here since the label is shown beside it.
            Text(
                PasteSources.title(block).removePrefix("$label \u00b7 "),
                modifier = Modifier.weight(1f),
                color = c.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.label2,
            )
            // Each action appears only when its callback is non-null. With both null, the header
            // holds just the dot, label and title.
            if (onPasteAsText != null) TextButton("Paste as text", onPasteAsText, color = c.text)
            // When this button is present, the header's end padding drops from 10dp to 6dp, which
            // keeps the 26dp button close to the edge.
            if (onRemove != null) IconButton((Icons.trash.value as ImageVector), onRemove, size = 26.dp, icon = 14.dp, color = c.text3, shape = CircleShape, contentDescription = "Remove pasted thread")
        }
        // — Body ——————————————————————————————————————
        val bodyModifier = Modifier.fillMaxWidth().padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 10.dp)
        // heightIn is applied before verticalScroll, so the viewport is capped at 200dp while the
        // content inside it scrolls. When selected, the list grows to its full height.
        Column(
            modifier = if (!selected) bodyModifier.heightIn(max = 200.dp).verticalScroll(rememberScrollState()) else bodyModifier,
        ) {
            // — Messages —————————————————————————————————————————-
            block.messages.forEach { m ->
                Column(modifier = Modifier.padding(vertical = 5.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // FlowRow lets the message's header items wrap onto more lines when they do
                    // not fit the card width.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        MessageRowContent(m, c, context)
                    }
                    // subject (above body)
                    if (m.subject != null && m.subject.isNotEmpty()) {
                        // The subject is skipped when it is null or empty, so an empty string is
                        // treated the same as a missing subject.
                        Text(
                            m.subject,
                            modifier = Modifier.padding(top = 1.dp),
                            color = c.text,
                            style = TextStyles.label2,
                        )
                    }
                    // body
                    if (m.text.isNotEmpty()) {
                        // The body is skipped when it is empty, so a message with no subject and
                        // no text shows only its header row.
                        Text(
                            m.text,
                            modifier = Modifier.padding(top = 2.dp),
                            color = c.text2,
                            style = TextStyles.body1,
                        )
                    }
                }
            }
        }
    }
}
