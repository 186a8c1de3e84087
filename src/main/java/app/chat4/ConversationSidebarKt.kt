/*
 * Draws the chat drawer as Compose UI: a fixed-width column with a header, an optional unlock
 * button, a new-chat button, a project area, search, a lazily built conversation list and an
 * account footer with a popup menu. ConversationSidebar keeps all short-lived UI state in
 * remembered values: the row whose menu is open, the rows being renamed, deleted or moved, the
 * search text, the archive toggle and the footer menu. It filters and splits the conversations,
 * then passes each row to ConversationRow through a shared lambda. ConversationRow never changes
 * data itself; it reports taps, long-presses and rename results back through callbacks. The delete
 * and move dialogs are drawn after the main column and appear whenever their target state is
 * non-null.
 */
@file:JvmName("ConversationSidebarKt")

package app.chat4

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.ixrovio.rai.data.models.ConversationEntity
import app.chat2.ProjectSummary
import app.theme.TextStyles
import app.theme.AppDimens
import app.ui.email.EmailComposables
import app.ui.components.Avatar
import app.ui.components.SearchField
import app.ui.components.SectionLabel
import app.ui.components.SidebarItem
import app.ui.components.SidebarTitle
import app.ui.components.SmallIconButton
import app.ui.components.endDivider
import app.ui.common.tapClickable
import app.ui.components.topDivider
import app.ui.dialogs.ConversationActionDialog
import app.project.ConversationMenuPanel
import app.project.ConversationMoveDialog
import app.ui.icons.AppIcons
import java.util.Locale

/**
 * Chat sidebar shown in the app drawer: header, "New chat", the project
 * section, search, the grouped conversation list and the account footer.
 */

val SidebarWidth = 280.dp

/** SidebarWidth in dp, as Java callers read it (a Dp field is private to Java). */
@get:JvmName("sidebarWidthDp")
val SidebarWidthDp: Float get() = SidebarWidth.value

/**
 * isUnlocked has three states: only an exact false counts as locked, and null is treated like true
 * by every `!= false` check below. Locked hides the project area, the search field and every
 * conversation list, and shows the unlock button instead. The composable changes no conversation
 * data itself; every change goes out through the callback parameters.
 */
@Composable
fun ConversationSidebar(
    conversations: List<ConversationEntity>,
    selectedId: String?,
    currentId: String,
    searchQuery: String?,
    onNewChat: () -> Unit,
    onOpenConversation: (ConversationEntity) -> Unit,
    onAllChats: () -> Unit,
    onVoice: () -> Unit,
    onCamera: () -> Unit,
    onOpenHistory: () -> Unit,
    onBack: () -> Unit,
    isUnlocked: Boolean?,
    onUnlock: () -> Unit,
    onSettings: () -> Unit,
    onRename: (ConversationEntity, String) -> Unit,
    onDelete: (ConversationEntity) -> Unit,
    onShare: (ConversationEntity, Boolean) -> Unit,
    onStop: (ConversationEntity, Boolean) -> Unit,
    onRetry: (ConversationEntity, String) -> Unit,
    planLabel: String,
    projects: List<ProjectSummary>,
    onSelectProject: (ProjectSummary) -> Unit,
    onNewProject: () -> Unit,
    project: ProjectSummary?,
    projectSubtitle: String?,
    onExitProject: () -> Unit,
    onProjectSettings: (ProjectSummary) -> Unit,
    onClose: () -> Unit,
    onAccount: () -> Unit,
    onUpgrade: () -> Unit,
    onHelp: () -> Unit,
    onSignOut: () -> Unit,
    onTogglePin: (ConversationEntity) -> Unit,
    toggleOn: Boolean,
    onToggle: () -> Unit,
    lockedCount: Int
) {
    // Every colour below comes from this palette, so a theme change recolours the whole sidebar on
    // the next recomposition.
    val p = EmailComposables.currentTheme()
    // Holds the one conversation whose popup menu is open; because it is a single value, opening a
    // menu on another row closes the first.
    val menuTarget = remember { mutableStateOf<ConversationEntity?>(null) }
    val dialogTarget = remember { mutableStateOf<ConversationEntity?>(null) }
    // The conversation being renamed inline; rowContent matches it by id to switch that row into a
    // text field.
    val renameTarget = remember { mutableStateOf<ConversationEntity?>(null) }
    // A non-null value here shows the delete confirmation drawn after the main column.
    val deleteTarget = remember { mutableStateOf<ConversationEntity?>(null) }
    // A non-null value here shows ConversationMoveDialog for that chat.
    val moveTarget = remember { mutableStateOf<ConversationEntity?>(null) }
    val accountMenuOpen = remember { mutableStateOf(false) }
    // The sidebar's own search text, separate from the searchQuery parameter; it is used only to
    // filter the list.
    val query = remember { mutableStateOf("") }
    val archivedExpanded = remember { mutableStateOf(false) }

    // Fixed at SidebarWidth and full height; statusBarsPadding keeps the header below the status
    // bar. The LazyColumn further down takes the leftover height, which keeps the footer pinned to
    // the bottom.
    Column(
        Modifier
            .width(SidebarWidth)
            .fillMaxHeight()
            .background(p.sidebar)
            .endDivider(p.divider)
            .statusBarsPadding()
    ) {
        // Header
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title take all free width, pushing the close button to the end
            // of the row.
            SidebarTitle(TextStyles.bodyLarge, Modifier.weight(1f))
            SmallIconButton(
                AppIcons.Close,
                onClick = onClose,
                iconSize = 16.dp,
                tint = p.subtle,
                contentDescription = "Close menu"
            )
        }

        // Shown only for an exact false; while isUnlocked is null no unlock button appears.
        if (isUnlocked == false) {
            Row(
                Modifier
                    .padding(start = 14.dp, top = 8.dp, end = 14.dp, bottom = 6.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(AppDimens.cornerRadius))
                    .border(1.dp, p.subtle, RoundedCornerShape(AppDimens.cornerRadius))
                    .tapClickable(onClick = onUnlock)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(AppIcons.Lock, contentDescription = null, modifier = Modifier.size(16.dp), tint = p.subtle)
                Text(
                    "Unlock chats",
                    color = p.subtle,
                    style = TextStyles.titleSmall.copy(lineHeight = 17.sp)
                )
            }
        }

        // New chat
        Row(
            Modifier
                .padding(start = 14.dp, top = 8.dp, end = 14.dp, bottom = 4.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimens.cornerRadius))
                .background(p.highlight)
                .border(1.dp, p.field, RoundedCornerShape(AppDimens.cornerRadius))
                .tapClickable(onClick = onNewChat)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(AppIcons.NewChat, contentDescription = null, modifier = Modifier.size(16.dp), tint = p.heading)
            Text(
                "New chat",
                color = p.heading,
                style = TextStyles.bodyMedium.copy(fontWeight = FontWeight.SemiBold, lineHeight = 17.sp)
            )
        }

        // Projects section
        Column(Modifier.padding(horizontal = 8.dp)) {
            // With a project open, the header offers a way back to all chats, the project name and
            // a settings button in place of the project list.
            if (isUnlocked != false && project != null) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp, top = 6.dp, end = 4.dp, bottom = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .tapClickable(onClick = onExitProject)
                            .padding(horizontal = 8.dp, vertical = 6.dp)
                    ) {
                        Text(
                            "\u2039 All chats",
                            color = p.text,
                            maxLines = 1,
                            style = TextStyles.bodySmall.copy(lineHeight = 15.5.sp)
                        )
                    }
                    // A blank project name is shown as "Untitled project"; long names are cut to
                    // one line with an ellipsis.
                    Text(
                        project.name.ifBlank { "Untitled project" },
                        Modifier.weight(1f),
                        p.heading,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyles.titleSmall.copy(lineHeight = 21.sp)
                    )
                    SmallIconButton(
                        AppIcons.Settings,
                        onClick = { onProjectSettings(project) },
                        size = 28.dp,
                        iconSize = 16.dp,
                        tint = p.text,
                        contentDescription = "Project settings"
                    )
                }
                // A null subtitle falls back to a fixed hint; an empty but non-null subtitle is
                // shown as it is.
                Text(
                    projectSubtitle ?: "No instructions \u00b7 no files attached",
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                    p.text2,
                    style = TextStyles.caption.copy(fontSize = 11.5.sp, lineHeight = 17.25.sp)
                )
            } else if (isUnlocked != false) {
                // No project is open and the sidebar is not locked: show the "Projects" label with
                // a "+ New" link, then one row per project.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SectionLabel("Projects", Modifier.weight(1f))
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .tapClickable(onClick = onNewProject)
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text(
                            "+ New",
                            color = p.text2,
                            style = TextStyles.caption.copy(fontSize = 11.5.sp, lineHeight = 14.sp)
                        )
                    }
                }
                // The hint text appears only when the project list is empty; the label and "+ New"
                // link are shown either way.
                if (projects.isEmpty()) {
                    Text(
                        "Group chats with their own instructions and files.",
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, top = 4.dp, end = 10.dp, bottom = 8.dp),
                        p.text2,
                        style = TextStyles.caption.copy(fontSize = 11.5.sp, lineHeight = 17.25.sp)
                    )
                }
                projects.forEach { item ->
                    SidebarItem(onClick = { onSelectProject(item) }) {
                        ProjectRow(p, item)
                    }
                }
            }
            // The camera and history links sit outside the lock checks, so they appear in every
            // state.
            SidebarItem(
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 9.dp),
                onClick = onCamera
            ) {
                CameraLink(p)
            }
            SidebarItem(
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 9.dp),
                onClick = onOpenHistory
            ) {
                HistoryLink(p)
            }
        }

        // Hidden while locked; any text already typed stays in query and keeps filtering once the
        // field returns.
        if (isUnlocked != false) {
            SearchField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 8.dp),
                placeholder = "Search chats\u2026",
                textStyle = TextStyles.bodySmall.copy(lineHeight = 15.5.sp),
                cornerRadius = 8.dp,
                borderColor = p.subtle,
                contentPadding = PaddingValues(horizontal = 11.dp, vertical = 9.dp)
            )
        }

        // Conversation groups
        val projectId = project?.projectId
        // Recomputed only when the list, the search text or the open project's id changes. It
        // drops temporary chats, keeps only the open project's chats, and matches the trimmed
        // query against the title as a case-insensitive substring. For example, "  trip " becomes
        // "trip" and matches "Road Trip plans". A blank query matches every title.
        val visible = remember(conversations, query.value, projectId) {
            val needle = query.value.trim()
            conversations.filter {
                !it.temporary &&
                    (project == null || it.projectId == project.projectId) &&
                    (needle.isEmpty() || it.title.contains(needle, ignoreCase = true))
            }
        }
        // An archived chat goes only into archived, even if it is pinned. All three lists are
        // empty while locked, so the list section can show only the locked placeholder.
        val locked = isUnlocked == false
        val pinned = if (locked) emptyList() else visible.filter { it.isPinned && it.archivedAt == null }
        val recent = if (locked) emptyList() else visible.filter { !it.isPinned && it.archivedAt == null }
        val archived = if (locked) emptyList() else visible.filter { it.archivedAt != null }
        // While locked, this is the larger of the caller's count and the visible non-archived
        // chats. For example, lockedCount 3 with 5 visible gives 5. It is always 0 when unlocked.
        val shownLockedCount = if (locked) maxOf(lockedCount, visible.count { it.archivedAt == null }) else 0

        // Builds every row for conversationSections. The menu target's id is passed as the row's
        // currentId, so the row whose menu is open is highlighted and its More button tinted.
        // Long-press or More sets menuTarget through onOpenHistory. On rename done, renameTarget
        // is cleared first, and onRename runs only for a non-null title, so a back-press cancel
        // reports nothing.
        val rowContent = @Composable { entity: ConversationEntity ->
            ConversationRow(
                entity,
                selectedId,
                menuTarget.value?.id,
                onOpenConversation = onOpenConversation,
                onOpenHistory = { menuTarget.value = it },
                isSelected = renameTarget.value?.id == entity.id,
                onRenameDone = { title ->
                    renameTarget.value = null
                    if (title != null) onRename(entity, title)
                },
                onDismissMenu = { menuTarget.value = null },
                menuContent = if (menuTarget.value?.id == entity.id) {
                    {
                        // ChatScreenContent6 hands the pin toggle in onShare, archive in onStop and share in onTogglePin.
                        MenuCard(p) {
                            // Each menu action is wrapped so the menu closes before the action
                            // runs. The three target states are handed over as MutableState
                            // objects; whatever is written into them drives the rename field, the
                            // move dialog and the delete dialog in this composable.
                            ConversationMenuPanel(
                                { action -> { menuTarget.value = null; action() } }, entity, TextStyles.bodySmall,
                                onShare, onStop, onTogglePin, renameTarget, moveTarget, deleteTarget
                            )
                        }
                    }
                } else {
                    // Rows other than the menu target get no menu content, so ConversationRow
                    // draws no popup for them.
                    null
                }
            )
        }

        // weight(1f) fills the height between the search field and the footer; the list is
        // composed lazily, one row at a time as it scrolls.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 14.dp)
        ) {
            // The query and archivedExpanded states are passed in as holders, not values, so the
            // list section works with the same state the sidebar keeps.
            conversationSections(
                pinned = pinned,
                recent = recent,
                lockedCount = shownLockedCount,
                locked = locked,
                archived = archived,
                row = rowContent,
                query = query,
                palette = p,
                onUnlock = onUnlock,
                archivedExpanded = archivedExpanded
            )
        }

        // Footer
        Box(
            Modifier
                .fillMaxWidth()
                .topDivider(p.divider)
                .padding(horizontal = 12.dp, vertical = 10.dp)
                .navigationBarsPadding()
        ) {
            // Tapping the account row toggles the footer menu, and the row stays highlighted while
            // that menu is open.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(AppDimens.cornerRadius))
                    .background(if (accountMenuOpen.value) p.highlight else Color.Transparent)
                    .tapClickable(onClick = { accountMenuOpen.value = !accountMenuOpen.value })
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A blank currentId gives the avatar the name "?" and the label below the name
                // "You"; the searchQuery parameter is what the avatar receives as photoUrl.
                Avatar(name = currentId.ifBlank { "?" }, photoUrl = searchQuery)
                Column(Modifier.weight(1f)) {
                    Text(
                        currentId.ifBlank { "You" },
                        color = p.heading,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyles.titleSmall
                    )
                    // The plan line appears only for a non-blank label. Locale.ROOT keeps the
                    // uppercasing the same on every device, whatever the user's locale.
                    if (planLabel.isNotBlank()) {
                        Text(
                            planLabel.uppercase(Locale.ROOT),
                            color = p.text2,
                            style = TextStyles.caption.copy(
                                fontSize = SectionLabelFontSize,
                                letterSpacing = 0.06.em
                            )
                        )
                    }
                }
                Icon(AppIcons.Chevron, contentDescription = null, modifier = Modifier.size(14.dp), tint = p.text2)
            }
            // IntOffset works in pixels, so the 55dp upward shift is converted with the current
            // density. The popup is focusable, so a tap outside it or a back press sends
            // onDismissRequest, which closes the menu.
            if (accountMenuOpen.value) {
                val density = LocalDensity.current
                Popup(
                    alignment = Alignment.BottomStart,
                    offset = IntOffset(0, -with(density) { 55.dp.roundToPx() }),
                    onDismissRequest = { accountMenuOpen.value = false },
                    properties = PopupProperties(focusable = true)
                ) {
                    // The open state is handed over along with the callbacks, so the menu works
                    // with the same flag the footer row toggles.
                    AccountMenu(
                        onSettings = onSettings,
                        onAccount = onAccount,
                        onUpgrade = onUpgrade,
                        isUnlocked = isUnlocked,
                        onUnlock = onUnlock,
                        toggleOn = toggleOn,
                        onToggle = onToggle,
                        onHelp = onHelp,
                        onSignOut = onSignOut,
                        open = accountMenuOpen
                    )
                }
            }
        }
    }

    // Copied into a local val so the dialog lambdas keep the entity after the state is cleared.
    // onDelete runs before the target is reset.
    val toDelete = deleteTarget.value
    if (toDelete != null) {
        EmailComposables.ConfirmDialog(
            "Delete this chat?",
            "It is removed on every device. This can\u2019t be undone.",
            "Delete",
            onConfirm = {
                onDelete(toDelete)
                deleteTarget.value = null
            },
            onDismiss = { deleteTarget.value = null },
            destructive = true
        )
    }

    // Like toDelete, the entity is kept in a local val; onRetry gets the value the dialog returns,
    // and the target is cleared afterwards.
    val forDialog = dialogTarget.value
    if (forDialog != null) {
        ConversationActionDialog(
            conversation = forDialog,
            onDismiss = { dialogTarget.value = null },
            onConfirm = { value ->
                onRetry(forDialog, value)
                dialogTarget.value = null
            }
        )
    }
    // "Move to project…" from a row's menu (the project screen's hint names it): the project list to move the chat into.
    moveTarget.value?.let { ConversationMoveDialog(it, onDismiss = { moveTarget.value = null }) }
}

/**
 * A single sidebar row: tap opens the chat, long-press or the trailing button
 * opens its menu, and while [isSelected] it shows an inline rename field.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConversationRow(
    c: ConversationEntity,
    selectedId: String?,
    currentId: String?,
    onOpenConversation: (ConversationEntity) -> Unit,
    onOpenHistory: (ConversationEntity) -> Unit,
    isSelected: Boolean,
    onRenameDone: (String?) -> Unit,
    onDismissMenu: () -> Unit,
    menuContent: (@Composable () -> Unit)?
) {
    // The row reads the theme itself instead of taking the sidebar's palette as a parameter.
    val p = EmailComposables.currentTheme()
    // A row is highlighted when it is the open chat, when its id equals currentId (from the
    // sidebar, the id of the open menu's chat), or while it is being renamed.
    val selected = c.id == selectedId || c.id == currentId || isSelected
    // The outer Box holds both the row and the popup, so the popup is placed relative to this
    // row's bounds.
    Box(Modifier.fillMaxWidth()) {
        // Clicks are turned off while renaming, so taps on the text field do not open the chat. A
        // long-press reports the row through onOpenHistory, just like the More button.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(if (selected) p.rowSelected else Color.Transparent)
                .combinedClickable(
                    enabled = !isSelected,
                    onLongClick = { onOpenHistory(c) },
                    onClick = { onOpenConversation(c) }
                )
                .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The pin mark is hidden while renaming so the text field gets the full width.
            if (c.isPinned && !isSelected)
                Icon(AppIcons.Pin, contentDescription = null, modifier = Modifier.size(12.dp), tint = p.mint.copy(alpha = 0.8f))
            // All edit state is remembered inside this branch, so it is discarded when renaming
            // ends and starts fresh, with committed false, on the next rename.
            if (isSelected) {
                val focusRequester = remember { FocusRequester() }
                val localTitle = remember {
                    // The whole title starts selected, so the first keystroke replaces it.
                    mutableStateOf(TextFieldValue(c.title, TextRange(0, c.title.length)))
                }
                // onFocusChanged also reports the field's starting unfocused state. Without this
                // flag, that first report would commit the title before the user had typed
                // anything.
                val hadFocus = remember { mutableStateOf(false) }
                // Done, a focus loss and a back press can each end editing; this flag lets only
                // the first of them report.
                val committed = remember { mutableStateOf(false) }
                // Reports the edited title once, whichever way editing ends.
                val commit: () -> Unit = remember(onRenameDone) {
                    {
                        if (!committed.value) {
                            committed.value = true
                            onRenameDone(localTitle.value.text)
                        }
                    }
                }
                // Runs once when the field enters composition, focusing it so the keyboard can
                // open without an extra tap.
                LaunchedEffect(Unit) { focusRequester.requestFocus() }
                // Back while editing reports null, which cancels the rename in the sidebar. It
                // sets the shared flag, so a later focus loss cannot also send the title.
                BackHandler {
                    if (!committed.value) {
                        committed.value = true
                        onRenameDone(null)
                    }
                }
                // The field is single-line and its IME action is Done, which commits. Losing focus
                // after having had it commits the same way.
                BasicTextField(
                    value = localTitle.value,
                    onValueChange = { localTitle.value = it },
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(6.dp))
                        .background(p.field)
                        .border(1.dp, p.mint, RoundedCornerShape(6.dp))
                        .padding(horizontal = 7.dp, vertical = 3.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged { state ->
                            if (state.isFocused) hadFocus.value = true
                            else if (hadFocus.value) commit()
                        },
                    textStyle = TextStyles.bodyLarge.copy(color = p.text, lineHeight = 18.9.sp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { commit() }),
                    singleLine = true,
                    cursorBrush = SolidColor(p.mint)
                )
            } else {
                // A blank title shows as "New chat"; highlighted rows use the stronger text
                // colour.
                Text(
                    c.title.ifBlank { "New chat" },
                    Modifier.weight(1f),
                    if (selected) p.text else p.text2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyles.bodyLarge.copy(lineHeight = 18.9.sp)
                )
            }
            // The 22dp More button gets a background only when this row's id equals currentId,
            // that is, while its menu is open. Tapping it calls onOpenHistory, just like a
            // long-press.
            Box(
                Modifier
                    .size(22.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(if (c.id == currentId) p.rowMenu else Color.Transparent)
                    .tapClickable(onClick = { onOpenHistory(c) }),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    AppIcons.More,
                    contentDescription = "More",
                    modifier = Modifier.size(14.dp),
                    tint = if (c.id == currentId) p.text else p.icon.copy(alpha = 0.7f)
                )
            }
        }
        // The popup is anchored at the row's top-end corner, 10dp in from the right and 34dp down,
        // converted to pixels. It is focusable, so a tap outside it calls onDismissMenu.
        if (menuContent != null) {
            val density = LocalDensity.current
            Popup(
                alignment = Alignment.TopEnd,
                offset = IntOffset(
                    with(density) { (-10).dp.roundToPx() },
                    with(density) { 34.dp.roundToPx() }
                ),
                onDismissRequest = onDismissMenu,
                properties = PopupProperties(focusable = true)
            ) {
                menuContent()
            }
        }
    }
}

/**
 * A getter, so each read creates a new 11sp value; the footer's plan label uses it for its font
 * size.
 */
val SectionLabelFontSize: TextUnit get() = 11.sp
