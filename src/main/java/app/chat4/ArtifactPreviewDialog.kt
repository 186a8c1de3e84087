/*
 * Shows an artifact full-screen with a header holding its title, Preview and Code tabs, and copy,
 * download and close actions, and also draws the conversation options menu card. The caller owns
 * the selected tab as a string state holding "preview" or "code". The body reads that state with
 * the language to pick rendered markdown, a native view built by createArtifactView and filled by
 * renderArtifact, or raw monospace text. ConversationMenu passes its open flag, as a setter, to
 * ConversationMenuItems together with the rename, move and delete callbacks and their flags.
 */
package app.chat4

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.chat.ui.Icons
import app.theme.TextStyles
import app.ui.util.UiHelpers.Companion.MarkdownText
import com.ixrovio.rai.data.models.ConversationEntity

@Composable
internal fun ArtifactPreviewDialog(
    t: UiTheme,
    fileName: String,
    language: String?,
    context: Context,
    content: String,
    store: ArtifactStore,
    downloadName: String,
    onClose: () -> Unit,
    selectedTab: MutableState<String>,
) {
    DialogSystemBars()
    // Background is applied before the cutout and system-bar padding, so the colour fills behind
    // those insets while the content sits inside them.
    Column(Modifier.fillMaxSize().background(t.bg).displayCutoutPadding().systemBarsPadding()) {
        // Header: title, Preview/Code tabs, copy, download and close.
        Row(
            Modifier.fillMaxWidth().bottomBorder(t.line).padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted title takes only the width left after the tabs and actions. It is cut
            // to one ellipsized line so a long name never pushes them off.
            Text(
                fileName,
                modifier = Modifier.weight(1f),
                color = t.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.ui.copy(fontWeight = FontWeight.Bold),
            )
            // Preview is only available when the language is known.
            TabChip(
                "Preview",
                selected = selectedTab.value == "preview",
                enabled = language != null,
                onClick = remember { { selectedTab.value = "preview" } },
            )
            // Unlike Preview, the Code tab is not tied to the language.
            TabChip(
                "Code",
                selected = selectedTab.value == "code",
                onClick = remember { { selectedTab.value = "code" } },
            )
            // Keyed on context and content so the remembered lambda is rebuilt when either
            // changes. Without the keys, a click would copy the content from the first
            // composition.
            HeaderAction("Copy", onClick = remember(context, content) { { copyToClipboard(context, content) } })
            // Same keying as Copy, so a new name, store or content gives a fresh lambda.
            HeaderAction(
                "Download",
                onClick = remember(store, content, downloadName) { { store.download(downloadName, content) } },
            )
            IconAction(
                Icons.Close,
                onClose,
                size = 32.dp,
                iconSize = 18.dp,
                tint = t.dim,
                contentDescription = "Close",
            )
        }

        // Body: rendered markdown on Preview for .md, a native view on Preview
        // for other known languages, else the raw content.
        Box(Modifier.fillMaxSize()) {
            // The md check comes first so markdown renders as formatted text rather than going to
            // the native view. A "preview" tab with a null language falls through to the raw
            // branch.
            if (selectedTab.value == "preview" && language == "md") {
                Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                ) {
                    MarkdownText(content, style = TextStyles.body.copy(fontSize = 14.5.sp))
                }
            } else if (selectedTab.value == "preview" && language != null) {
                // AndroidView runs factory once when it enters composition and reruns update when
                // its lambda changes. That lambda is keyed on language and content, so new content
                // is rendered into the existing view.
                AndroidView(
                    factory = remember(language) { { ctx -> createArtifactView(ctx, language) } },
                    modifier = Modifier.fillMaxSize(),
                    update = remember(language, content) { { view -> renderArtifact(view, language, content) } },
                )
            } else {
                // Scrolls both ways, and softWrap is off below, so long code lines extend sideways
                // instead of wrapping.
                Column(
                    Modifier.fillMaxSize().background(t.bgElev).verticalScroll(rememberScrollState())
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                ) {
                    Text(
                        content,
                        color = t.text,
                        softWrap = false,
                        style = TextStyles.mono.copy(fontSize = 12.5.sp, lineHeight = 18.75.sp),
                    )
                }
            }
        }
    }
}

/**
 * Holds no menu logic of its own: it builds the item text style and the card and forwards every
 * callback and state flag unchanged.
 */
@Composable
internal fun ConversationMenu(
    t: UiTheme,
    menuState: MutableState<Boolean>,
    conversation: ConversationEntity,
    onRename: (ConversationEntity, String) -> Unit,
    onMove: (ConversationEntity, String?) -> Unit,
    onDelete: (ConversationEntity) -> Unit,
    renaming: MutableState<Boolean>,
    moving: MutableState<Boolean>,
    deleting: MutableState<Boolean>,
) {
    // Built once without keys, so ConversationMenuItems receives the same setter instance on every
    // recomposition.
    val setMenuState: (Boolean) -> Unit = remember { { value -> menuState.value = value } }
    val itemStyle = TextStyles.ui.copy(fontSize = 13.5.sp, lineHeight = 16.5.sp)
    MenuCard(Modifier.width(180.dp), t.bg, Dimens.menuRadius, level = 1) {
        ConversationMenuItems(
            setMenuState, conversation, itemStyle, onRename, onMove, onDelete, renaming, moving, deleting,
        )
    }
}
