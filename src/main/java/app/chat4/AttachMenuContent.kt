package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.components.raiPalette

/**
 * The attach menu of ChatInputBar's popup: the first commit's InputBarContent (the chat's "+" menu, RaiMenuPanelContent,
 * on the raised menu card). The popup's callbacks are its entries in order: photos, files, screenshot, deep research,
 * library, sketch, create image, use and save a template, private memory, pin, archive and share.
 */
@Composable
fun AttachMenuContent(
    onDismiss: () -> Unit,
    onAttachPhotos: () -> Unit,
    onAttachFiles: () -> Unit,
    onIntegrations: () -> Unit,
    onResearch: (() -> Unit)?,
    researchActive: Boolean,
    supportsWebSearch: Boolean,
    onStyles: () -> Unit,
    onTools: () -> Unit,
    onImage: (() -> Unit)?,
    imageActive: Boolean,
    onScanDocument: () -> Unit,
    onPasteClipboard: () -> Unit,
    onTogglePrivateMemory: (() -> Unit)?,
    privateMemory: Boolean,
    onConnectors: () -> Unit,
    onSkills: () -> Unit,
    onProjects: () -> Unit,
    connectorsEnabled: Boolean,
    skillsEnabled: Boolean,
) {
    InputBarContent(onDismiss, onAttachPhotos, onAttachFiles, onIntegrations, onResearch, researchActive, supportsWebSearch,
        onStyles, onTools, onImage, imageActive, onScanDocument, onPasteClipboard, onTogglePrivateMemory, privateMemory,
        onConnectors, onSkills, onProjects, connectorsEnabled, skillsEnabled).invoke(currentComposer, 0)
}

/**
 * A row of the chat's menus: an optional leading icon and the label; a toggled row is drawn in the accent colour, a
 * destructive one in the danger colour, a disabled one dimmed.
 */
@Composable
fun MenuItem(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier?,
    icon: ImageVector?,
    iconSize: Dp = 18.dp,
    toggled: Boolean = false,
    enabled: Boolean = true,
    horizontalPadding: Dp = 12.dp,
    verticalPadding: Dp = 10.dp,
    destructive: Boolean = false,
    textStyle: TextStyle = TextStyles.body,
) {
    val palette = raiPalette()
    val color = if (destructive) palette.danger else if (toggled) palette.accent else palette.textPrimary
    Row(
        (modifier ?: Modifier).fillMaxWidth().alpha(if (enabled) 1f else 0.4f).clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) androidx.compose.material3.Icon(icon, null, Modifier.size(iconSize), tint = color)
        Text(label, color = color, style = textStyle)
    }
}

/** A one-pixel line between groups of menu rows. */
@Composable
fun MenuDivider() = Box(Modifier.fillMaxWidth().padding(vertical = 4.dp).height(1.dp).background(raiPalette().border))

// The app's lazily built icons (app.chat.ui.Icons holds some as kotlin.Lazy) drawn by Icon.
@Composable
fun Icon(
    icon: Lazy<*>,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: androidx.compose.ui.graphics.Color,
) = androidx.compose.material3.Icon(icon.value as ImageVector, contentDescription, modifier, tint)
