package app.chat4

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import app.theme.TextStyles
import app.ui.compose.FileSaver
import app.ui.compose.SubscriptionComposables
import app.ui.email.EmailComposables.currentTheme
import app.util.decodeDataUriImage
import app.util.textFileContent
import com.ixrovio.rai.data.models.ConversationEntity

/** The artifact viewer's colours: its background, the raised code pane, lines, text and dimmed icons. */
internal class UiTheme(val bg: Color, val bgElev: Color, val line: Color, val text: Color, val dim: Color)

/** Saves an artifact on the phone: a picture's data URL as that image, any other content as a text file. */
internal class ArtifactStore(private val context: Context) {
    fun download(name: String, content: String) =
        FileSaver(context).save(if (content.startsWith("data:image/")) decodeDataUriImage(content, name) else textFileContent(content, name))
}

/** Lets a full-screen dialog draw behind the system bars (its content pads itself clear of them). */
@Composable
internal fun DialogSystemBars() {
    val window = (LocalView.current.parent as? DialogWindowProvider)?.window ?: return
    SideEffect { WindowCompat.setDecorFitsSystemWindows(window, false) }
}

internal fun Modifier.bottomBorder(color: Color): Modifier = SubscriptionComposables.bottomBorder(color, this)

/** One of the viewer's Preview / Code tabs. */
@Composable
internal fun TabChip(label: String, selected: Boolean, enabled: Boolean = true, onClick: () -> Unit) {
    val p = currentTheme()
    Text(
        label,
        Modifier.clip(RoundedCornerShape(8.dp)).background(if (selected) p.surface3 else Color.Transparent)
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 10.dp, vertical = 5.dp),
        color = if (!enabled) p.text3 else if (selected) p.text else p.text2,
        style = TextStyles.label,
    )
}

/** A worded action of the viewer's header (Copy, Download). */
@Composable
internal fun HeaderAction(label: String, onClick: () -> Unit) {
    val p = currentTheme()
    Text(
        label,
        Modifier.clip(RoundedCornerShape(8.dp)).border(1.dp, p.border, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 5.dp),
        color = p.text,
        style = TextStyles.label,
    )
}

@Composable
internal fun IconAction(icon: ImageVector, onClick: () -> Unit, size: Dp, iconSize: Dp, tint: Color, contentDescription: String?) {
    Box(Modifier.size(size).clip(RoundedCornerShape(size / 2)).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(icon, contentDescription, Modifier.size(iconSize), tint = tint)
    }
}

internal fun copyToClipboard(context: Context, text: String) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("artifact", text))
}

/** The view an artifact's preview is drawn in: a web view. */
internal fun createArtifactView(context: Context, language: String): View = WebView(context)

/** Draws [content] in [view]: a page as it is, an SVG picture in a page, anything else as preformatted text. */
internal fun renderArtifact(view: View, language: String, content: String) {
    val page = when (language) {
        "html" -> content
        "svg" -> "<html><body style=\"margin:0\">$content</body></html>"
        else -> "<pre>" + TextUtils.htmlEncode(content) + "</pre>"
    }
    (view as WebView).loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
}

/** Sizes of the conversation menu. */
internal object Dimens {
    val menuRadius = app.theme.AppDimens.menuRadius
}

/** A menu's card: [color] behind a column of [content], rounded by [radius] and raised [level] steps. */
@Composable
internal fun MenuCard(modifier: Modifier, color: Color, radius: Dp, level: Int, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(radius)
    Column(modifier.shadow((4 * level).dp, shape).clip(shape).background(color).padding(4.dp), content = content)
}

/** A conversation's menu rows: each closes the menu and opens its own step (renaming, the folder picker, the delete confirmation). */
@Composable
@Suppress("UNUSED_PARAMETER")
internal fun ConversationMenuItems(
    setMenuState: (Boolean) -> Unit,
    conversation: ConversationEntity,
    style: TextStyle,
    onRename: (ConversationEntity, String) -> Unit,
    onMove: (ConversationEntity, String?) -> Unit,
    onDelete: (ConversationEntity) -> Unit,
    renaming: MutableState<Boolean>,
    moving: MutableState<Boolean>,
    deleting: MutableState<Boolean>,
) {
    val p = currentTheme()
    for ((label, step) in listOf("Rename" to renaming, "Move to folder" to moving, "Delete" to deleting)) {
        Text(
            label,
            Modifier.fillMaxWidth().clickable { setMenuState(false); step.value = true }.padding(horizontal = 12.dp, vertical = 9.dp),
            color = if (step === deleting) p.danger else p.text,
            style = style,
        )
    }
}
