/*
 * Lists the entries of an add/actions menu inside a caller's Column, showing each item only when
 * its callback is non-null. Each click goes through a wrapper that runs onAction first and then
 * the item's own callback. Three items toggle: deep research, create image and private memory.
 * They add " · on" to the label and set a toggled state from their flags. Pin and archive swap
 * their labels on pinned and archived. Items come in fixed groups: attach, AI modes, templates and
 * memory mode, then a divider before pin, share and archive.
 */
package app.chat4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.chat.ui.Icons

@Composable
internal fun ColumnScope.RaiMenuPanelContent(
    onAction: () -> Unit,
    onAddPhotos: (() -> Unit)?,
    onAddFiles: (() -> Unit)?,
    onTakeScreenshot: (() -> Unit)?,
    onDeepResearch: (() -> Unit)?,
    deepResearchOn: Boolean,
    deepResearchEnabled: Boolean,
    onFromLibrary: (() -> Unit)?,
    onSketch: (() -> Unit)?,
    onCreateImage: (() -> Unit)?,
    createImageOn: Boolean,
    onUseTemplate: (() -> Unit)?,
    onSaveAsTemplate: (() -> Unit)?,
    onPrivateMemory: (() -> Unit)?,
    privateMemoryOn: Boolean,
    onPin: (() -> Unit)?,
    onArchive: (() -> Unit)?,
    onShare: (() -> Unit)?,
    pinned: Boolean,
    archived: Boolean,
) {
    // Every item's click also runs onAction.
    val wrap: (() -> Unit) -> () -> Unit = remember(onAction) {
        { action -> { onAction(); action() } }
    }
    // ── Attach ──
    if (onAddPhotos != null) MenuItem("Add photos", wrap(onAddPhotos), null, Icons.Plus,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    // wrap is called during composition, so each item gets a new combined lambda on every
    // recomposition. Only wrap itself is remembered, keyed on onAction.
    if (onAddFiles != null) MenuItem("Add files", wrap(onAddFiles), null, Icons.Paperclip,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    if (onTakeScreenshot != null) MenuItem("Take screenshot", wrap(onTakeScreenshot), null, Icons.Scan,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    // ── AI modes ──
    if (onDeepResearch != null) MenuItem(
        if (deepResearchOn) "Deep research · on" else "Deep research", wrap(onDeepResearch), null,
        Icons.Search, iconSize = 20.dp, toggled = deepResearchOn,
        enabled = deepResearchEnabled, horizontalPadding = 10.dp,
    )
    if (onFromLibrary != null) MenuItem("From library", wrap(onFromLibrary), null, Icons.Plus,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    if (onSketch != null) MenuItem("Sketch", wrap(onSketch), null, Icons.Pencil,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    // Like the other two toggles, this passes no vertical padding, unlike the plain items. Unlike
    // deep research, it takes no enabled flag.
    if (onCreateImage != null) MenuItem(
        if (createImageOn) "Create image · on" else "Create image", wrap(onCreateImage), null,
        Icons.Plus, iconSize = 20.dp, toggled = createImageOn, horizontalPadding = 10.dp,
    )
    // ── Templates ──
    if (onUseTemplate != null) MenuItem("Use a template", wrap(onUseTemplate), null, Icons.LayoutTemplate,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    if (onSaveAsTemplate != null) MenuItem("Save as template", wrap(onSaveAsTemplate), null, Icons.Save,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    // ── Memory mode ──
    if (onPrivateMemory != null) MenuItem(
        if (privateMemoryOn) "Private Memory mode · on" else "Private Memory mode", wrap(onPrivateMemory), null,
        Icons.LockIcon, iconSize = 20.dp, toggled = privateMemoryOn, horizontalPadding = 10.dp,
    )
    // ── Move / share ──
    if (onPin != null || onArchive != null || onShare != null) MenuDivider()
    // The divider above appears when at least one of pin, share and archive is present. With all
    // three null, no divider is drawn.
    if (onPin != null) MenuItem(if (pinned) "Unpin" else "Pin", wrap(onPin), null, Icons.PinOutline,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    if (onShare != null) MenuItem("Share…", wrap(onShare), null, Icons.ExternalLink,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp)
    // Archive is drawn last, after Share, and archived = true shows "Unarchive".
    if (onArchive != null) MenuItem(
        if (archived) "Unarchive" else "Archive", wrap(onArchive), null, Icons.Archive,
        iconSize = 20.dp, horizontalPadding = 10.dp, verticalPadding = 12.dp,
    )
}
