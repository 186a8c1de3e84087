package app.library

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.components.tappable
import app.ui.compose.rememberDataUrlBitmap
import app.util.LibraryItem

/**
 * Full-screen preview of a library item: a header (extension badge for files, title, "in <chat>",
 * close), the actions, the body (image, a CSV/TSV table, or the text) and a question field that
 * asks about the [kind] ("photo" or "file").
 */
@Composable
fun AttachmentPreviewContent(
    colors: AppPalette,
    item: LibraryItem,
    title: String,
    onClose: () -> Unit,
    onOpenChat: () -> Unit,
    onDownload: () -> Unit,
    onShare: () -> Unit,
    onMore: () -> Unit,
    kind: String,
    onAsk: (String) -> Unit,
    question: String,
    onQuestionChange: (String) -> Unit,
) {
    Column(Modifier.fillMaxSize().background(colors.background)) {
        Column(Modifier.fillMaxWidth().background(colors.surface).padding(start = 14.dp, top = 8.dp, end = 8.dp, bottom = 10.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                if (!item.isImage) {
                    Text(
                        title.fileExtension(),
                        Modifier.clip(RoundedCornerShape(6.dp)).background(colors.fieldBackground).padding(horizontal = 6.dp, vertical = 3.dp),
                        color = colors.textPrimary,
                        style = TextStyles.label1.copy(fontWeight = FontWeight.Bold),
                    )
                }
                Column(Modifier.weight(1f)) {
                    Text(title, color = colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TextStyles.title1)
                    // A blank chat title reads "in a chat".
                    Text("in " + item.chatTitle.ifBlank { "a chat" }, color = colors.textMuted, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TextStyles.caption)
                }
                IconLabelRow(Icons.Default.Close, "Close", onClose)
            }
            Row(
                Modifier.padding(top = 8.dp).horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextActionButton("Open in chat", onOpenChat)
                TextActionButton("Download", onDownload)
                TextActionButton("Share", onShare)
                IconLabelRow(Icons.Default.MoreVert, "More actions", onMore)
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            val attachment = item.attachment
            // Only a leading "[Attached file: name]" line is dropped, so neither view shows it.
            val text = remember(attachment.text) {
                (attachment.text ?: "").replaceFirst(Regex("^\\[Attached file: [^\\]\\n]*\\]\\n"), "")
            }
            if (item.isImage) {
                val bitmap = rememberDataUrlBitmap(attachment.dataUrl, 2048).bitmap
                if (bitmap != null) {
                    Image(bitmap.asImageBitmap(), title, Modifier.fillMaxSize().padding(20.dp), contentScale = ContentScale.Fit)
                }
            } else if (Regex("\\.(csv|tsv)$", RegexOption.IGNORE_CASE).containsMatchIn(title)) {
                val rows = remember(text) { parseTable(text) }
                // The widest row sets the column count, capped at 60.
                val columnCount = minOf(60, rows.maxOfOrNull { it.size } ?: 0)
                Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).horizontalScroll(rememberScrollState()).padding(8.dp)) {
                    Row {
                        TableCell(colors, "", header = true, narrow = true)
                        for (c in 1..columnCount) TableCell(colors, columnLetters(c), header = true, narrow = false)
                    }
                    rows.forEachIndexed { index, cells ->
                        Row {
                            TableCell(colors, (index + 1).toString(), header = true, narrow = true)
                            for (c in 0 until columnCount) TableCell(colors, cells.getOrElse(c) { "" }, header = false, narrow = false)
                        }
                    }
                    if (rows.size >= MAX_TABLE_ROWS) {
                        Text("Showing the first 2,000 rows.", Modifier.padding(8.dp), color = colors.textSecondary, style = TextStyles.caption)
                    }
                }
            } else {
                Text(text, Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), color = colors.textPrimary, style = TextStyles.body1)
            }
        }
        Row(
            Modifier.fillMaxWidth().background(colors.surface).padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(colors.fieldBackground).padding(horizontal = 14.dp, vertical = 11.dp)) {
                if (question.isEmpty()) Text("Ask about this $kind", color = colors.textMuted, style = TextStyles.body)
                BasicTextField(question, onQuestionChange, Modifier.fillMaxWidth(), textStyle = TextStyles.body.copy(color = colors.textPrimary))
            }
            // Enabled only for a question that is not blank.
            val canAsk = question.isNotBlank()
            Text(
                "Ask",
                Modifier.clip(RoundedCornerShape(12.dp)).background(if (canAsk) colors.mint else colors.surface2)
                    .then(if (canAsk) Modifier.tappable { onAsk(question) } else Modifier)
                    .padding(horizontal = 16.dp, vertical = 11.dp),
                color = if (canAsk) colors.onAccent else colors.textMuted,
                style = TextStyles.label1,
            )
        }
    }
}

private const val MAX_TABLE_ROWS = 2000

@Composable
private fun TableCell(colors: AppPalette, text: String, header: Boolean, narrow: Boolean) {
    Text(
        text,
        Modifier.width(if (narrow) 44.dp else 120.dp).border(0.5.dp, colors.border)
            .background(if (header) colors.surface2 else colors.background).padding(horizontal = 8.dp, vertical = 4.dp),
        color = if (header) colors.text3 else colors.text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = TextStyles.caption,
    )
}

/** Spreadsheet column letters, bijective base 26: 1 gives A, 26 gives Z, 27 gives AA. */
internal fun columnLetters(column: Int): String {
    val sb = StringBuilder()
    var n = column
    while (n > 0) {
        n--
        sb.insert(0, 'A' + n % 26)
        n /= 26
    }
    return sb.toString()
}

/**
 * Splits delimited text into rows, stopping at 2000 rows. The delimiter is guessed from the first
 * line: tab when it has more tabs than commas, else semicolon when it has more semicolons than
 * commas, else comma. Quotes may appear anywhere in a field and keep delimiters and newlines as
 * text; a doubled quote inside quotes is one literal quote.
 */
internal fun parseTable(text: String): List<List<String>> {
    val firstLine = text.substringBefore('\n')
    val commas = firstLine.count { it == ',' }
    val delimiter = when {
        firstLine.count { it == '\t' } > commas -> '\t'
        firstLine.count { it == ';' } > commas -> ';'
        else -> ','
    }
    val rows = mutableListOf<List<String>>()
    var row = mutableListOf<String>()
    val sb = StringBuilder()
    var inQuotes = false
    var i = 0
    while (i < text.length && rows.size < MAX_TABLE_ROWS) {
        val ch = text[i]
        if (inQuotes) {
            if (ch == '"') {
                if (i + 1 < text.length && text[i + 1] == '"') {
                    sb.append('"')
                    i++
                } else {
                    inQuotes = false
                }
            } else {
                sb.append(ch)
            }
        } else when (ch) {
            '"' -> inQuotes = true
            delimiter -> { row.add(sb.toString()); sb.setLength(0) }
            '\n' -> { row.add(sb.toString().removeSuffix("\r")); rows.add(row); row = mutableListOf(); sb.setLength(0) }
            else -> sb.append(ch)
        }
        i++
    }
    // A last line without a trailing newline still counts.
    if (rows.size < MAX_TABLE_ROWS && (sb.isNotEmpty() || row.isNotEmpty())) {
        row.add(sb.toString())
        rows.add(row)
    }
    return rows
}
