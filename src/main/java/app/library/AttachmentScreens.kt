/*
 * Builds the attachment library dialog. AttachmentsScreen collects the library view model's flows,
 * a signed-in state from the account view model, and local tab, folder and search state, then
 * hands them to LibrarySheetContent inside an AppDialog. A remembered block narrows the item list
 * by tab and search text before it is shown. Each follow-up dialog is driven by one nullable item
 * or boolean in remembered state: setting it shows the dialog and clearing it hides it. The
 * smaller composables draw the grid and list cells, badges, chips and inputs, and the helpers
 * resolve display names, extensions and saveable content.
 */
package app.library

import androidx.hilt.navigation.compose.hiltViewModel
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import java.text.DateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import app.account.AccountEffects
import app.cloudkey.CloudKeyViewModel as AccountViewModel
import app.chat.ui.Icons
import app.chat2.SingletonD
import app.theme.AppDimens
import app.theme.RaiPalette
import app.theme.TextStyles
import app.theme.currentTheme
import app.chat4.UploadFile
import app.ui.compose.rememberDataUrlBitmap
import app.ui.compose.rememberFileSaver
import app.ui.dialogs.AppDialog
import app.ui.dialogs.ConfirmDialog
import app.ui.dialogs.FormDialog
import app.ui.email.EmailAttachmentDialog
import app.ui.util.AppIconButton
import app.ui.util.PillButton
import app.ui.util.bottomDivider
import app.ui.util.rememberPressState
import app.ui.util.tappable
import app.util.LibraryIndex
import app.util.LibraryItem
import app.util.LibraryTab
import app.util.decodeDataUriImage
import app.util.AttachmentUtils.splitName as splitFileName
import app.util.textFileContent
import kotlinx.coroutines.launch

// Text styles for attachment screens.
val titleStyle = TextStyles.body1.copy(lineHeight = 19.5.sp)
val subtitleStyle = TextStyles.body1.copy(lineHeight = 18.sp)
/**
 * Bold 16 sp style used for the file name under each grid thumbnail.
 */
val labelStyle = TextStyles.title2.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp)

/**
 * Shows the upper-cased extension of name as a chip. The full size also shows the attachment's
 * character count and a truncated marker. compact drops that line and uses smaller type and
 * padding, which suits the 40 dp list thumbnail.
 */
@Composable
fun FileTypeBadge(item: LibraryItem, name: String, modifier: Modifier, compact: Boolean = false) {
    val colors = currentTheme()
    Column(
        modifier = modifier.background(colors.surface2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val style = if (compact) {
            TextStyles.overline.copy(fontSize = 10.sp, fontWeight = FontWeight.Bold)
        } else {
            TextStyles.title2.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.04.em)
        }
        Text(
            name.fileExtension(),
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(colors.surface3)
                .padding(horizontal = if (compact) 4.dp else 8.dp, vertical = if (compact) 2.dp else 4.dp),
            color = colors.text,
            style = style,
        )
        if (!compact) {
            Spacer(Modifier.height(6.dp))
            val attachment = item.attachment
            var chars = attachment.chars
            // Counts of 1000 or more are shown in thousands with integer division. So 2345 becomes
            // "2k chars", the remainder is dropped rather than rounded, and 999 stays "999 chars".
            val unit = if (chars >= 1000) {
                chars /= 1000
                "k chars"
            } else {
                " chars"
            }
            // A truncated attachment adds a middle-dot suffix, e.g. "12k chars · truncated";
            // maxLines keeps it on one line.
            Text(
                "$chars$unit" + if (attachment.truncated) " \u00b7 truncated" else "",
                color = colors.text2,
                maxLines = 1,
                style = subtitleStyle,
            )
        }
    }
}

/**
 * A 36 dp dark translucent square with a white icon, so it stays visible where it sits over a
 * photo thumbnail in the grid cell.
 */
@Composable
fun MoreActionsButton(modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .size(36.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.Black.copy(alpha = 0.55f))
            .tappable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.MoreVert, "More actions", modifier = Modifier.size(18.dp), tint = Color.White)
    }
}

/**
 * Full-width card with an upload icon, a title and a subtitle. indication is null, so there is no
 * ripple; the press state from rememberPressState darkens the border and icon instead.
 */
@Composable
fun ListItemHeader(title: String, subtitle: String, onClick: () -> Unit) {
    val colors = currentTheme()
    val shape = RoundedCornerShape(AppDimens.cardRadius)
    val (interactionSource, pressed) = rememberPressState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.surface)
            .border(1.dp, if (pressed) colors.borderStrong else colors.border, shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Upload, null, modifier = Modifier.size(22.dp), tint = if (pressed) colors.text else colors.text2)
        Text(title, color = colors.text, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TextStyles.title1)
        Text(subtitle, color = colors.text2, style = TextStyles.label1)
    }
}

/**
 * Draws only a 32 dp circular icon button. The label is used as the icon's content description and
 * is never shown as text.
 */
@Composable
fun IconLabelRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    val colors = currentTheme()
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .border(1.dp, colors.borderStrong, CircleShape)
            .tappable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, label, modifier = Modifier.size(16.dp), tint = colors.text)
    }
}

/**
 * Pill-shaped text button on surface2, with the pill radius from AppDimens.
 */
@Composable
fun TextActionButton(label: String, onClick: () -> Unit) {
    val colors = currentTheme()
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(AppDimens.pillRadius))
            .background(colors.surface2)
            .tappable(onClick = onClick)
            .padding(horizontal = 22.dp, vertical = 12.dp),
    ) {
        Text(label, color = colors.text, maxLines = 1, style = TextStyles.title2)
    }
}

/**
 * Square thumbnail cell for the grid view. Images are decoded from their data URL at 384, other
 * files get a full FileTypeBadge, and the more button floats at the top end. Tapping the card
 * calls onClick, while the more button calls onMore on its own.
 */
@Composable
fun AttachmentGridItem(
    item: LibraryItem,
    title: String,
    favorite: Boolean,
    onClick: () -> Unit,
    onMore: () -> Unit,
) {
    val colors = currentTheme()
    val shape = RoundedCornerShape(AppDimens.cardRadius)
    val (interactionSource, pressed) = rememberPressState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.surface)
            .border(1.dp, if (pressed) colors.borderStrong else colors.border, shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(colors.surface2),
        ) {
            if (item.isImage) {
                // While the bitmap is null nothing is drawn, and the surface2 background of the
                // box shows through.
                val bitmap = rememberDataUrlBitmap(item.attachment.dataUrl, 384).bitmap
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = title,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            } else {
                FileTypeBadge(item, title, Modifier.fillMaxSize().padding(10.dp))
            }
            // Declared after the image inside the Box, so it is drawn above the thumbnail.
            MoreActionsButton(Modifier.align(Alignment.TopEnd).padding(6.dp), onMore)
        }
        Column(Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (favorite) {
                    Icon(Icons.Star, "Favorite", modifier = Modifier.size(14.dp), tint = Color(0xFFF5C451))
                    Spacer(Modifier.width(4.dp))
                }
                Text(title, color = colors.text, maxLines = 1, overflow = TextOverflow.Ellipsis, style = labelStyle)
            }
            // A blank chat title falls back to "Chat", so the subtitle always has a name before
            // the separator.
            val chat = item.chatTitle.ifBlank { "Chat" }
            val timestamp = item.at
            // Widen two-digit years in the locale's short date pattern.
            val pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                FormatStyle.SHORT,
                null,
                IsoChronology.INSTANCE,
                Locale.getDefault(),
            )
            // Example: a short pattern "M/d/yy" becomes "M/d/yyyy". A pattern that already has
            // "yyyy" is left alone, so it does not grow to eight y's.
            val fullYearPattern = if (!pattern.contains("yyyy")) pattern.replace("yy", "yyyy") else pattern
            // If building or applying the widened pattern throws, the platform's short date format
            // for the same timestamp is used instead.
            val date = runCatching {
                DateTimeFormatter.ofPattern(fullYearPattern, Locale.getDefault())
                    .format(Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()))
            }.getOrElse { DateFormat.getDateInstance(DateFormat.SHORT).format(Date(timestamp)) }
            Text("$chat \u00b7 $date", color = colors.text2, style = subtitleStyle)
        }
    }
}

/**
 * Wrapper that fixes PillButton's text size at 13.5 sp and its corner at 8 dp for the filter
 * chips.
 */
@Composable
fun FilterChipRow(label: String, selected: Boolean = false, onClick: () -> Unit) {
    PillButton(
        text = label,
        onClick = onClick,
        selected = selected,
        style = TextStyles.body1.copy(fontSize = 13.5.sp),
        cornerRadius = 8.dp,
    )
}

/**
 * One row of the list view. It shows a 40 dp thumbnail (an image decoded at 128, or a compact
 * badge), the title with an optional star, the chat title and a more button. The press state tints
 * the row background instead of showing a ripple.
 */
@Composable
fun AttachmentListItem(
    item: LibraryItem,
    title: String,
    favorite: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
    onMore: () -> Unit,
) {
    val colors = currentTheme()
    val (interactionSource, pressed) = rememberPressState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (isLast) Modifier else Modifier.bottomDivider(colors.border))
            .background(if (pressed) colors.surface2 else Color.Transparent)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colors.surface2),
            contentAlignment = Alignment.Center,
        ) {
            if (item.isImage) {
                val bitmap = rememberDataUrlBitmap(item.attachment.dataUrl, 128).bitmap
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            } else {
                FileTypeBadge(item, title, Modifier.fillMaxSize(), compact = true)
            }
        }
        // weight(1f) gives the text column the space left after the thumbnail and the more button,
        // so long titles ellipsize instead of pushing the button out.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (favorite) {
                    Icon(Icons.Star, "Favorite", modifier = Modifier.size(13.dp), tint = Color(0xFFF5C451))
                    Spacer(Modifier.width(4.dp))
                }
                Text(title, color = colors.text, maxLines = 1, overflow = TextOverflow.Ellipsis, style = TextStyles.title1)
            }
            Text(
                item.chatTitle.ifBlank { "Chat" },
                color = colors.text3,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyles.caption,
            )
        }
        AppIconButton(Icons.MoreVert, onMore, size = 34.dp, iconSize = 18.dp, contentDescription = "More actions")
    }
}

/**
 * Pill chip that turns mint-tinted with a mint border and mint text when selected, and uses
 * neutral colours otherwise.
 */
@Composable
fun SelectableTextRow(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colors = currentTheme()
    val shape = RoundedCornerShape(AppDimens.pillRadius)
    Box(
        modifier = Modifier
            .clip(shape)
            .background(if (selected) colors.mintSoft else colors.surface2)
            .border(1.dp, if (selected) colors.mint else colors.borderStrong, shape)
            .tappable(onClick = onClick)
            .padding(horizontal = 11.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) colors.mint else colors.text2,
            maxLines = 1,
            style = TextStyles.body1.copy(lineHeight = 16.sp),
        )
    }
}

/**
 * Emits its children straight into the caller's layout with no container of its own, so the caller
 * arranges them. The action text appears only when actionLabel is non-null.
 */
@Composable
fun SectionHeaderWithAction(
    title: String,
    actionLabel: String? = null,
    onAction: () -> Unit = {},
) {
    val colors = currentTheme()
    Spacer(Modifier.height(8.dp))
    Text(title, color = colors.text2, style = titleStyle)
    if (actionLabel != null) {
        Text(
            actionLabel,
            modifier = Modifier.padding(top = 4.dp).tappable(onClick = onAction),
            color = colors.mint,
            style = TextStyles.label1,
        )
    }
}

/**
 * Entry point for the library. It owns the screen-local state and all dialogs, while data and
 * changes go through LibraryViewModel. onOpenConversation receives the item's conversation and
 * message ids, and onAskInChat is called after a pending question has been stored.
 */
@Composable
fun AttachmentsScreen(
    onNavigateBack: () -> Unit,
    onOpenConversation: (String, Long) -> Unit,
    onAskInChat: () -> Unit,
    viewModel: LibraryViewModel = hiltViewModel(),
) {
    val colors = currentTheme()
    val context = LocalContext.current
    // Both the State objects and their delegated values are kept. Several State objects are passed
    // as they are to LibrarySheetContent, while this function reads the plain values.
    val itemsState = viewModel.uiState.collectAsState()
    val items by itemsState
    val indexStateState = viewModel.folders.collectAsState()
    val indexState by indexStateState
    val loadingState = viewModel.selectedFolder.collectAsState()
    val loading by loadingState
    val errorState = viewModel.menu.collectAsState()
    val error by errorState
    val refreshingState = viewModel.gridView.collectAsState()
    val refreshing by refreshingState
    val message by viewModel.message.collectAsState()

    val accountViewModel: AccountViewModel = hiltViewModel()
    val authStateState = accountViewModel.encryptionState.collectAsState()
    val authState by authStateState
    // Seeded from the first auth state, so a user who is already signed in when the screen opens
    // does not cause a refresh.
    var wasSignedIn by remember { mutableStateOf(authState is SingletonD) }
    // Runs on first composition and on every auth state change. It refreshes items only on the
    // change from not signed in to signed in (SingletonD), then records the new state.
    LaunchedEffect(authState) {
        val signedIn = authState is SingletonD
        if (signedIn && !wasSignedIn) viewModel.refreshItems()
        wasSignedIn = signedIn
    }
    AccountEffects(accountViewModel)
    // Keyed on message. A null message returns early; a non-null one is shown once as a short
    // toast, and then clearMessage is called.
    LaunchedEffect(message) {
        val text = message ?: return@LaunchedEffect
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        viewModel.clearMessage()
    }

    val index = indexState.index
    // Folder and favorite actions need an index that exists and is not read-only.
    val indexReady = index != null && !indexState.readonly

    // Only the tab keys are passed on through tabs.map; the labels paired here are not handed to
    // the sheet.
    val tabs = listOf(
        LibraryTab.ALL to "All",
        LibraryTab.PHOTOS to "Photos",
        LibraryTab.FILES to "Files",
        LibraryTab.FAVORITES to "Favorites",
        LibraryTab.FOLDERS to "Folders",
    )
    // Tab, open folder and search text are remembered here, not in the view model. They are passed
    // to LibrarySheetContent as MutableState objects.
    val filterState = remember { mutableStateOf(LibraryTab.ALL) }
    var filter by filterState
    val folderState = remember { mutableStateOf<String?>(null) }
    var folder by folderState
    val queryState = remember { mutableStateOf("") }
    var query by queryState

    // Recomputed only when one of its five keys changes. An item is kept if it matches the tab
    // and, when the trimmed, lower-cased query is not empty, the text "<display name> <chat
    // title>" contains it. Example: " Report " becomes "report" and matches an item renamed "Q3
    // report.pdf", whatever its original name.
    val filtered = remember(items, index, filter, folder, query) {
        val needle = query.trim().lowercase(Locale.ROOT)
        items.filter { item ->
            val inTab = when (filter) {
                LibraryTab.ALL -> true
                // Photos are images whose role is not "assistant"; images from the assistant role
                // go to GENERATED instead.
                LibraryTab.PHOTOS -> item.isImage && item.role != "assistant"
                LibraryTab.GENERATED -> item.isImage && item.role == "assistant"
                LibraryTab.FILES -> !item.isImage
                // Without an index, no item counts as a favorite.
                LibraryTab.FAVORITES -> index != null && item.key in index.fav
                // With folder null, this keeps items whose folder lookup gives null. With no index
                // at all the lookup is null for every item, so all items match while no folder is
                // open and none match once one is.
                LibraryTab.FOLDERS -> index?.getInFolder(item.key) == folder
            }
            inTab && (needle.isEmpty() ||
                "${displayName(index, item)} ${item.chatTitle}".lowercase(Locale.ROOT).contains(needle))
        }
    }

    // Each nullable item below drives one dialog: non-null shows it for that item, and null hides
    // it.
    val previewForState = remember { mutableStateOf<LibraryItem?>(null) }
    var previewFor by previewForState
    val actionForState = remember { mutableStateOf<LibraryItem?>(null) }
    var actionFor by actionForState
    var renameFor by remember { mutableStateOf<LibraryItem?>(null) }
    var moveFor by remember { mutableStateOf<LibraryItem?>(null) }
    var newFolderFor by remember { mutableStateOf<LibraryItem?>(null) }
    var creatingFolder by remember { mutableStateOf(false) }
    var pendingDelete by remember { mutableStateOf<LibraryItem?>(null) }
    var emailFor by remember { mutableStateOf<LibraryItem?>(null) }
    var emailStatus by remember { mutableStateOf<String?>(null) }
    var linkFor by remember { mutableStateOf<LibraryItem?>(null) }
    // Keyed on linkFor, so opening the link dialog for another item starts with no address instead
    // of the previous one.
    val link = remember(linkFor) { mutableStateOf<Any?>(null) }
    val renamingFolderState = remember { mutableStateOf(false) }
    var renamingFolder by renamingFolderState
    val deletingFolderState = remember { mutableStateOf(false) }
    var deletingFolder by deletingFolderState

    val saver = rememberFileSaver()
    // Counted over the whole item list, not the filtered one.
    val photoCount = items.count { it.isImage }
    val fileCount = items.size - photoCount
    val inFolder = filter == LibraryTab.FOLDERS && folder != null
    // Inside a folder, the name comes from the index, falling back to "Folder" when there is no
    // index or no name. Outside a folder it is empty.
    val folderName = if (inFolder) folder?.let { index?.folderName(it) } ?: "Folder" else ""
    // The error is surfaced only when there are no items; while items are on screen it is not
    // shown.
    val showError = error != null && items.isEmpty()

    AppDialog(
        onDismiss = onNavigateBack,
        maxWidth = 960.dp,
        heightFraction = 0.88f,
        fillHeight = true,
    ) {
        // The sheet receives the filtered items for display, plus the full item flow, the index
        // and the shared tab, folder, query, folder-dialog, preview and menu states.
        LibrarySheetContent(
            isIndexing = showError,
            folderCount = photoCount,
            fileCount = fileCount,
            theme = colors,
            statusMessage = errorState,
            isSyncing = loadingState,
            cloudState = authStateState,
            sessionState = accountViewModel,
            indexState = indexStateState,
            showEmpty = refreshingState,
            actions = LibraryActions(viewModel),
            inFolderView = inFolder,
            folderName = folderName,
            canRename = indexReady,
            listFilter = index,
            allItems = itemsState,
            items = filtered,
            onDismiss = onNavigateBack,
            selectedFolder = filterState,
            openFolder = folderState,
            tabs = tabs.map { it.first },
            searchQuery = queryState,
            renameState = renamingFolderState,
            deleteState = deletingFolderState,
            previewItem = previewForState,
            menuItem = actionForState,
        )
    }

    // Download and share build their content with toPreviewContent under the current display name.
    // More opens the action menu while the preview stays open. Ask closes the preview, stores a
    // copy of the attachment with the trimmed question in PendingAttachmentHolder, and then calls
    // onAskInChat.
    previewFor?.let { item ->
        AttachmentPreview(
            item = item,
            title = displayName(index, item),
            onDismiss = { previewFor = null },
            onOpenChat = {
                previewFor = null
                onOpenConversation(item.conversationId, item.messageId)
            },
            onDownload = { saver.save(toPreviewContent(index, item)) },
            onShare = { saver.share(toPreviewContent(index, item)) },
            onMore = { actionFor = item },
            onAsk = { question ->
                previewFor = null
                PendingAttachmentHolder.pending = QuestionRequest(item.attachment.copy(), question.trim())
                onAskInChat()
            },
        )
    }

    // Folder and favorite status are read from the index when the menu is composed. Every callback
    // clears actionFor before acting, so the menu closes before the next dialog or action.
    // Toggling favorite sends the opposite of the value shown.
    actionFor?.let { item ->
        val folderId = index?.getInFolder(item.key)
        val favorite = if (index != null) item.key in index.fav else false
        AppDialog(
            onDismiss = { actionFor = null },
            maxWidth = 260.dp,
            contentPadding = PaddingValues(6.dp),
        ) {
            AttachmentMenuContent(
                colors = colors,
                item = item,
                favorite = favorite,
                folderId = folderId,
                indexReady = indexReady,
                loading = loading,
                onOpenChat = {
                    actionFor = null
                    onOpenConversation(item.conversationId, item.messageId)
                },
                onPreview = {
                    actionFor = null
                    previewFor = item
                },
                onDownload = {
                    actionFor = null
                    saver.save(toPreviewContent(index, item))
                },
                onShare = {
                    actionFor = null
                    saver.share(toPreviewContent(index, item))
                },
                onShareLink = {
                    actionFor = null
                    linkFor = item
                },
                onEmail = {
                    actionFor = null
                    emailStatus = null
                    emailFor = item
                },
                onToggleFavorite = {
                    actionFor = null
                    viewModel.setFavorite(item.key, !favorite)
                },
                onMove = {
                    actionFor = null
                    moveFor = item
                },
                onRename = {
                    actionFor = null
                    renameFor = item
                },
                onDelete = {
                    actionFor = null
                    pendingDelete = item
                },
            )
        }
    }

    // The move dialog keeps the chosen target separately from currentFolder, so
    // MoveToFolderContent can tell the selection from the item's present folder. Choosing New
    // folder keeps this dialog open and opens the name dialog with newFolderFor set.
    moveFor?.let { item ->
        val currentFolder = index?.getInFolder(item.key)
        // Keyed on item.key, so moving a different item starts again from that item's current
        // folder.
        var target by remember(item.key) { mutableStateOf(currentFolder) }
        AppDialog(
            onDismiss = { moveFor = null },
            maxWidth = 440.dp,
            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 22.dp),
        ) {
            MoveToFolderContent(
                colors = colors,
                index = index,
                selected = target,
                current = currentFolder,
                onSelect = { target = it },
                onConfirm = {
                    viewModel.moveToFolder(item, target)
                    moveFor = null
                },
                onNewFolder = {
                    newFolderFor = item
                    creatingFolder = true
                },
            )
        }
    }

    // The link is made for the item's shown name (ChatActionLambda 18); its address fills the dialog's second phase.
    linkFor?.let { item ->
        app.share.showShareLinkDialog({ linkFor = null; link.value = null }, { days ->
            viewModel.viewModelScope.launch { loadWithError(app.cloudkey.StateFieldSetter(6, link), viewModel, item, displayName(index, item), days) }
        }, link.value as String?, if (item.isImage) "photo" else "file")
    }

    // Email status is cleared both when the dialog is opened from the menu and when it is
    // dismissed, so an earlier result does not show for a new send. sendByEmail reports status
    // back through its callback.
    emailFor?.let { item ->
        val kind = if (item.isImage) "photo" else "file"
        EmailAttachmentDialog(
            onDismiss = {
                emailFor = null
                emailStatus = null
            },
            onSend = { address -> viewModel.sendByEmail(item, address) { emailStatus = it } },
            status = emailStatus,
            kind = kind,
        )
    }

    // The display name is split into base and extension, and only the base is offered for editing.
    // The typed name is passed to viewModel.rename unchanged, along with context.
    renameFor?.let { item ->
        val (base, extension) = splitFileName(displayName(index, item))
        // Only the base name is editable. The label tells the user the extension is kept, e.g.
        // "Name (.pdf stays)".
        val label = "Name" + (if (extension.isNotEmpty()) " ($extension stays)" else "")
        NameInputDialog(
            title = "Rename",
            label = label,
            initial = base,
            confirmLabel = "Rename",
            onDismiss = { renameFor = null },
            onConfirm = { name ->
                viewModel.rename(context, item, name)
                renameFor = null
            },
        )
    }
    // Opened from the move dialog. Confirming passes newFolderFor to createFolder and closes both
    // dialogs. Cancelling clears only this dialog's state, so the move dialog stays open.
    if (creatingFolder) {
        NameInputDialog(
            title = "New folder",
            label = "Folder name",
            initial = "",
            confirmLabel = "Create",
            onDismiss = {
                creatingFolder = false
                newFolderFor = null
            },
            onConfirm = { name ->
                viewModel.createFolder(name, newFolderFor)
                newFolderFor = null
                creatingFolder = false
                moveFor = null
            },
        )
    }
    // Rename and delete act on the open folder. If no folder is open, no dialog is drawn even
    // while the flag is true.
    if (renamingFolder) {
        val folderId = folder
        if (folderId != null) {
            NameInputDialog(
                title = "Rename folder",
                label = "Folder name",
                initial = index?.folderName(folderId) ?: "",
                confirmLabel = "Rename",
                onDismiss = { renamingFolder = false },
                onConfirm = { name ->
                    viewModel.renameFolder(folderId, name)
                    renamingFolder = false
                },
            )
        }
    }
    // Confirming deletes the folder and sets folder to null, so the view no longer points at the
    // deleted folder.
    if (deletingFolder) {
        val folderId = folder
        if (folderId != null) {
            ConfirmDialog(
                title = "Delete this folder?",
                body = "The items in it stay in your library and their chats. Only the folder goes.",
                confirmLabel = "Delete folder",
                onConfirm = {
                    viewModel.deleteFolder(folderId)
                    deletingFolder = false
                    folder = null
                },
                onCancel = { deletingFolder = false },
                destructive = true,
            )
        }
    }
    // Copied to a local val so the smart cast to non-null holds inside the dialog, since delegated
    // vars cannot be smart-cast.
    val deleteItem = pendingDelete
    if (deleteItem != null) {
        // The body depends on isSynced. For an unsynced item in chat "Trip" it reads: It is
        // removed from its message in "Trip" on this phone. Confirming also clears previewFor, so
        // an open preview of the deleted item closes.
        val chat = deleteItem.chatTitle.ifBlank { "the chat" }
        ConfirmDialog(
            title = "Delete ${displayName(index, deleteItem)}?",
            body = "It is removed from its message in \u201c" + chat +
                if (deleteItem.isSynced) {
                    "\u201d, on every device. The rest of the message stays. This can\u2019t be undone."
                } else {
                    "\u201d on this phone. The rest of the message stays. This can\u2019t be undone."
                },
            confirmLabel = "Delete",
            onConfirm = {
                viewModel.delete(deleteItem)
                pendingDelete = null
                previewFor = null
            },
            onCancel = { pendingDelete = null },
            destructive = true,
        )
    }
}

/**
 * A custom name stored in the index under the item's key wins. Otherwise, or when there is no
 * index, the original file name is used.
 */
fun displayName(index: LibraryIndex?, item: LibraryItem): String =
    index?.names?.get(item.key) ?: item.origName

/**
 * Images are decoded from their data URL under the display name; other items become text files. A
 * leading "[Attached file: …]" line is removed once, only at the very start and only if it holds
 * no ']' or line break. Null text becomes an empty file.
 */
internal fun toPreviewContent(index: LibraryIndex?, item: LibraryItem): UploadFile {
    val attachment = item.attachment
    if (item.isImage) {
        return decodeDataUriImage(attachment.dataUrl, displayName(index, item))
    }
    val raw = attachment.text ?: ""
    val withoutHeader = raw.replaceFirst(Regex("^\\[Attached file: [^\\]\\n]*\\]\\n"), "")
    return textFileContent(withoutHeader, displayName(index, item))
}

/**
 * The question text is held here and passed in as MutableState, and kind is "photo" or "file".
 * Both dialog defaults are turned off, so the preview is not held to the platform dialog width and
 * does not fit inside the system windows.
 */
@Composable
fun AttachmentPreview(
    item: LibraryItem,
    title: String,
    onDismiss: () -> Unit,
    onOpenChat: () -> Unit,
    onDownload: () -> Unit,
    onShare: () -> Unit,
    onMore: () -> Unit,
    onAsk: (String) -> Unit,
) {
    val colors = currentTheme()
    val question = remember { mutableStateOf("") }
    val kind = if (item.isImage) "photo" else "file"
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        AttachmentPreviewContent(
            colors = colors,
            item = item,
            title = title,
            onClose = onDismiss,
            onOpenChat = onOpenChat,
            onDownload = onDownload,
            onShare = onShare,
            onMore = onMore,
            kind = kind,
            onAsk = onAsk,
            question = question,
        )
    }
}

/**
 * Fixed-width bordered label, 40 dp when compact and 120 dp otherwise. Highlighting uses semi-bold
 * text on surface2.
 */
@Composable
fun StatusLabel(text: String, highlighted: Boolean = false, compact: Boolean = false) {
    val colors = currentTheme()
    val style = TextStyles.caption.copy(
        fontSize = 12.5.sp,
        fontWeight = if (highlighted) FontWeight.SemiBold else FontWeight.Normal,
    )
    Text(
        text,
        modifier = Modifier
            .width(if (compact) 40.dp else 120.dp)
            .border(0.5.dp, colors.border)
            .background(if (highlighted) colors.surface2 else Color.Transparent)
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .widthIn(max = 120.dp),
        color = if (highlighted) colors.text3 else colors.text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = style,
    )
}

/**
 * The field is seeded from initial when the dialog enters composition. Later changes to initial
 * are ignored because remember has no key. The text goes to onConfirm exactly as typed, without
 * trimming.
 */
@Composable
fun NameInputDialog(
    title: String,
    label: String,
    initial: String,
    confirmLabel: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    val colors = currentTheme()
    var name by remember { mutableStateOf(initial) }
    FormDialog(
        title = title,
        onDismiss = onDismiss,
        confirmLabel = confirmLabel,
        onConfirm = { onConfirm(name) },
    ) {
        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            label = { Text(label, color = colors.text2) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Two-segment toggle. grid marks one option selected and the other not, so exactly one is
 * highlighted.
 */
@Composable
fun ViewModeToggle(grid: Boolean, onGrid: () -> Unit, onList: () -> Unit) {
    val colors = currentTheme()
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, colors.borderStrong, RoundedCornerShape(10.dp)),
    ) {
        ViewModeOption(colors, Icons.Grid, grid, onGrid)
        ViewModeOption(colors, Icons.List, !grid, onList)
    }
}

/**
 * NonRestartableComposable gives it no restart scope of its own, so it recomposes together with
 * ViewModeToggle.
 */
@Composable
@NonRestartableComposable
fun ViewModeOption(colors: app.theme.AppPalette, icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(width = 36.dp, height = 30.dp)
            .background(if (selected) colors.surface2 else Color.Transparent)
            .tappable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, modifier = Modifier.size(16.dp), tint = if (selected) colors.text else colors.text3)
    }
}

/**
 * Takes a dot followed by one to five letters or digits at the very end and upper-cases them.
 * "report.pdf" gives "PDF" and "a.tar.gz" gives "GZ", while "notes" or "draft.markdown" (eight
 * characters) fall back to "TXT".
 */
fun String.fileExtension(): String =
    Regex("\\.([a-zA-Z0-9]{1,5})$").find(this)?.groupValues?.get(1)?.uppercase(Locale.ROOT) ?: "TXT"
