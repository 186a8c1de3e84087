package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.components.raiPalette

/**
 * The attach menu's items. Each item runs its action and closes the menu; research and image
 * show only when their callback exists (research also needs a model with web search), private
 * memory only with its toggle, and an active item is drawn in the accent colour.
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
    val palette = raiPalette()
    @Composable
    fun item(label: String, active: Boolean, action: () -> Unit) {
        Text(
            label,
            modifier = Modifier.fillMaxWidth().clickable { action(); onDismiss() }.padding(horizontal = 14.dp, vertical = 10.dp),
            color = if (active) palette.accent else palette.textPrimary,
            style = TextStyles.body,
        )
    }
    Column(
        modifier = Modifier.width(240.dp).clip(RoundedCornerShape(AppDimens.menuRadius))
            .background(palette.surfaceRaised).padding(vertical = 6.dp)
    ) {
        item("Photos", false, onAttachPhotos)
        item("Files", false, onAttachFiles)
        item("Scan document", false, onScanDocument)
        item("Paste from clipboard", false, onPasteClipboard)
        if (onResearch != null && supportsWebSearch) item("Deep research", researchActive, onResearch)
        if (onImage != null) item("Image", imageActive, onImage)
        item("Styles", false, onStyles)
        item("Tools", false, onTools)
        item("Integrations", false, onIntegrations)
        item("Connectors", connectorsEnabled, onConnectors)
        item("Skills", skillsEnabled, onSkills)
        item("Projects", false, onProjects)
        if (onTogglePrivateMemory != null) item("Private Memory", privateMemory, onTogglePrivateMemory)
    }
}

// The app's lazily built icons (app.chat.ui.Icons holds some as kotlin.Lazy) drawn by Icon.
@Composable
fun Icon(
    icon: Lazy<*>,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: androidx.compose.ui.graphics.Color,
) = androidx.compose.material3.Icon(icon.value as ImageVector, contentDescription, modifier, tint)
