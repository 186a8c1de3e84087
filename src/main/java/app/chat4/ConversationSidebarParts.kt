/*
 * Builds the conversation sidebar's pieces: single-line text rows for projects and links, a
 * lazy-list builder for the chat sections, and the account menu. conversationSections emits its
 * items in a fixed order and keys every chat row through MessageKeyMapper, with a different second
 * argument for each section. It reads the query state and toggles archivedExpanded. Both menus
 * stand on MenuCard with MenuEntry rows, and every account entry clears open before its action
 * runs.
 */
package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.chat2.ProjectSummary
import app.theme.AppPalette
import app.theme.TextStyles
import com.ixrovio.rai.data.models.ConversationEntity

// The conversation sidebar's rows, sections and menus (ConversationSidebar).

/** A project of the sidebar: its name and how many chats it holds. */
@Composable
internal fun RowScope.ProjectRow(p: AppPalette, item: ProjectSummary) {
    // A blank name shows the placeholder; weight(1f) gives the name all spare width so the count
    // sits at the row's end.
    Text(item.name.ifBlank { "Untitled project" }, Modifier.weight(1f), p.text, maxLines = 1, style = TextStyles.bodySmall)
    Text(item.conversationCount.toString(), color = p.text3, style = TextStyles.caption)
}

/** The sidebar's link to the scheduled tasks. */
@Composable
internal fun CameraLink(p: AppPalette) = Text("Scheduled", color = p.text, style = TextStyles.bodySmall)

/** The sidebar's link to the library. */
@Composable
internal fun HistoryLink(p: AppPalette) = Text("Library", color = p.text, style = TextStyles.bodySmall)

/**
 * The chat list: pinned, then recent, then the archived chats behind their toggle, each row keyed by MessageKeyMapper; while [locked], only the count of
 * locked chats and the way to unlock them; a search that finds nothing says so.
 */
internal fun LazyListScope.conversationSections(
    pinned: List<ConversationEntity>,
    recent: List<ConversationEntity>,
    lockedCount: Int,
    locked: Boolean,
    archived: List<ConversationEntity>,
    row: @Composable (ConversationEntity) -> Unit,
    query: MutableState<String>,
    palette: AppPalette,
    onUnlock: () -> Unit,
    archivedExpanded: MutableState<Boolean>,
) {
    // While locked the builder returns early, so no pinned, recent or archived rows appear and no
    // empty-search message is shown.
    if (locked) {
        // The whole row is the unlock target; for example, lockedCount 3 reads "3 chats locked ·
        // Unlock".
        item { Text("$lockedCount chats locked \u00b7 Unlock", Modifier.clickable(onClick = onUnlock).padding(10.dp), palette.text2, style = TextStyles.bodySmall) }
        return
    }
    // A section's header appears only when the section has rows.
    if (pinned.isNotEmpty()) {
        item { Text("PINNED", Modifier.padding(start = 10.dp, top = 8.dp, bottom = 4.dp), palette.text3, style = TextStyles.caption) }
        // The key lambda receives the row index; stable keys let the lazy list keep each row's
        // state when the list changes order. The mapper's result is asserted non-null.
        items(pinned.size, key = { MessageKeyMapper(pinned, 0).invoke(it)!! }) { row(pinned[it]) }
    }
    if (recent.isNotEmpty()) {
        item { Text("RECENT", Modifier.padding(start = 10.dp, top = 8.dp, bottom = 4.dp), palette.text3, style = TextStyles.caption) }
        // Same as pinned, with 1 as the mapper's second argument.
        items(recent.size, key = { MessageKeyMapper(recent, 1).invoke(it)!! }) { row(recent[it]) }
    }
    // The message appears only when the query is non-blank and both visible sections are empty;
    // archived matches do not suppress it. For example, a query of "  tax " reads No chats match
    // “tax”.
    if (pinned.isEmpty() && recent.isEmpty() && query.value.isNotBlank()) {
        item { Text("No chats match \u201C" + query.value.trim() + "\u201D", Modifier.padding(10.dp), palette.text2, style = TextStyles.bodySmall) }
    }
    if (archived.isNotEmpty()) {
        item {
            // Shows the count, such as "Archived (4)"; a tap flips archivedExpanded, which is read
            // while the list is built.
            Text("Archived (" + archived.size + ")", Modifier.clickable { archivedExpanded.value = !archivedExpanded.value }.padding(10.dp), palette.text2, style = TextStyles.bodySmall)
        }
        // Archived rows are emitted only while expanded, keyed with 2 as the mapper's second
        // argument.
        if (archivedExpanded.value) items(archived.size, key = { MessageKeyMapper(archived, 2).invoke(it)!! }) { row(archived[it]) }
    }
}

/** The account footer's menu; its entries as the first commit's own menu body (TaskEditorContent kind 1) lists them. */
@Composable
internal fun AccountMenu(
    onSettings: () -> Unit,
    onAccount: () -> Unit,
    onUpgrade: () -> Unit,
    isUnlocked: Boolean?,
    onUnlock: () -> Unit,
    toggleOn: Boolean,
    onToggle: () -> Unit,
    onHelp: () -> Unit,
    onSignOut: () -> Unit,
    open: MutableState<Boolean>,
) {
    val p = app.theme.currentTheme()
    // Wraps each action so the menu closes first and the action runs after.
    fun then(action: () -> Unit): () -> Unit = { open.value = false; action() }
    MenuCard(p) {
        MenuEntry("Settings", p, onClick = then(onSettings))
        MenuEntry("Notifications", p, onClick = then(onAccount))
        MenuEntry("Upgrade", p, onClick = then(onUpgrade))
        // Only false shows "Unlock chats"; true or null show the lock toggle, labelled by
        // toggleOn.
        if (isUnlocked == false) MenuEntry("Unlock chats", p, onClick = then(onUnlock))
        else MenuEntry(if (toggleOn) "Lock chats" else "Chat history lock", p, onClick = then(onToggle))
        MenuEntry("Help", p, onClick = then(onHelp))
        // The danger colour is passed positionally as the entry's colour.
        MenuEntry("Sign out", p, p.danger, then(onSignOut))
    }
}

/** The card a menu's rows stand on. */
@Composable
internal fun MenuCard(p: AppPalette, content: @Composable ColumnScope.() -> Unit) {
    // Fixed 200 dp width; clipping before the background keeps the fill inside the rounded
    // corners, and the border uses the same shape.
    Column(
        Modifier.width(200.dp).clip(RoundedCornerShape(10.dp)).background(p.surface).border(1.dp, p.border, RoundedCornerShape(10.dp)).padding(4.dp)
    ) { content() }
}

/**
 * A full-width menu row whose text colour defaults to the palette's text.
 */
@Composable
private fun MenuEntry(label: String, p: AppPalette, color: androidx.compose.ui.graphics.Color = p.text, onClick: () -> Unit) {
    // Clipping before clickable keeps the touch feedback inside the 6 dp corners; clickable before
    // padding makes the padded area tappable.
    Text(label, Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 9.dp), color, style = TextStyles.bodySmall)
}
