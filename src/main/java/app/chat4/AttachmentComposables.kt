/*
 * Renders chat attachments in Compose: image thumbnails, document cards, large generated images
 * with overlay buttons, and the composer's removable attachment row. Every image goes through
 * loadCachedBitmap. It reads an in-memory cache synchronously and otherwise starts a producer
 * coroutine, so the first frame can show an empty placeholder box. AttachmentList draws images
 * before documents and keeps the selected image for a fullscreen viewer in local state.
 * AttachmentRowList draws pasted source blocks above one scrolling row of images and documents,
 * and reports removals as indexes into the list it was given.
 */
package app.chat4

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat4.PasteBlock as PasteBlockCard
import app.theme.AppTypography as AppText
import app.theme.currentTheme
import app.ui.components.tappable as noRippleClickable
import app.ui.icons.AppIcons
import com.ixrovio.rai.data.models.Attachment
import kotlin.math.roundToInt

/**
 * Draws a square thumbnail `size` dp wide, decoded at loadCachedBitmap's default 512 cap. A
 * missing bitmap, whether still loading, undecodable or from a null URL, falls back to an empty
 * box with the same modifier, so the slot keeps its size and background.
 */
@Composable
fun DataUrlImage(dataUrl: String?, size: Float, cornerRadius: Float, onRemove: (() -> Unit)?, bordered: Boolean = false) {
    val theme = currentTheme()
    val imgBmp: Bitmap? = loadCachedBitmap(dataUrl).bitmap
    val shape = RoundedCornerShape(cornerRadius.dp)
    // clip comes before background so the background is painted inside the rounded shape; the
    // optional border is drawn with the same shape.
    var modifier = Modifier
        .size(size.dp)
        .clip(shape)
        .background(theme.bg)
    if (bordered) {
        modifier = modifier.border(1.dp, theme.border, shape)
    }
    if (onRemove != null) {
        // Whatever callback the caller passes runs on tap; AttachmentList passes one that opens
        // the fullscreen viewer.
        modifier = modifier.noRippleClickable(onClick = onRemove)
    }
    if (imgBmp != null) {
        Image(
            bitmap = imgBmp.asImageBitmap(),
            contentDescription = "Attached image",
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
    } else {
        Box(modifier = modifier)
    }
}

/**
 * Shows a pill-like card for a document: icon, name, a character count and an optional trailing
 * slot that AttachmentRowList fills with a remove icon.
 */
@Composable
fun DocumentCard(attachment: Attachment, trailing: (@Composable () -> Unit)? = null) {
    val theme = currentTheme()
    val shape = RoundedCornerShape(10.dp)
    val modifier = Modifier
        .widthIn(max = 260.dp)
        .clip(shape)
        .background(theme.surface)
        .border(1.dp, theme.divider, shape)
        .padding(horizontal = 10.dp, vertical = 6.dp)
        .semantics { contentDescription = attachment.name ?: "file" }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = AppIcons.Document,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = theme.text
        )
        // weight with fill = false lets the name shrink and ellipsize under the 260 dp card cap,
        // so the count label and trailing slot stay visible.
        Text(
            text = attachment.name ?: "file",
            modifier = Modifier.widthIn(max = 170.dp).weight(1f, fill = false),
            color = theme.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppText.body.copy(fontSize = 12.5.sp, fontWeight = FontWeight.Medium)
        )
        // roundToInt rounds halves up, so 1499 chars shows "1k chars", 1500 shows "2k chars" and
        // 999 shows "999 chars".
        val countLabel = if (attachment.chars >= 1000) "${(attachment.chars / 1000.0).roundToInt()}k chars" else "${attachment.chars} chars"
        val truncMark = if (attachment.truncated) " · truncated" else ""
        Text(
            text = "$countLabel$truncMark",
            color = theme.text2,
            maxLines = 1,
            style = AppText.caption.copy(fontSize = 11.sp)
        )
        trailing?.invoke()
    }
}

/**
 * Shows a generated image at its natural aspect ratio, up to 420 dp wide, with a download button
 * and an edit button only when onEdit is given.
 */
@Composable
fun GeneratedImage(dataUrl: String?, onClick: () -> Unit, onDownload: () -> Unit, onEdit: (() -> Unit)?) {
    val theme = currentTheme()
    // Decodes at a 1024 cap instead of 512; the cache key includes the cap, so this bitmap is
    // cached apart from thumbnails of the same URL.
    val imgBmp: Bitmap? = loadCachedBitmap(dataUrl, 1024).bitmap
    // For a 1024×512 bitmap the ratio is 2.0. Until a bitmap exists the box is square (1f), so it
    // may change height once decoding finishes. The height check avoids dividing by zero.
    val aspect = if (imgBmp != null && imgBmp.height > 0) imgBmp.width.toFloat() / imgBmp.height.toFloat() else 1f
    Box(
        modifier = Modifier
            .widthIn(max = 420.dp)
            .fillMaxWidth()
            .aspectRatio(aspect)
            .clip(RoundedCornerShape(12.dp))
            .background(theme.bg)
            .noRippleClickable(onClick = onClick)
    ) {
        if (imgBmp != null) {
            Image(
                bitmap = imgBmp.asImageBitmap(),
                contentDescription = "Generated image",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Fit
            )
        }
        if (onEdit != null) {
            IconLabelButton(
                modifier = Modifier.align(Alignment.BottomStart).padding(start = 10.dp, bottom = 10.dp),
                onClick = onEdit,
                label = "Edit this image",
                subLabel = "Edit",
                icon = { Icon(AppIcons.Edit, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White) }
            )
        }
        // Download is always offered, anchored bottom-right, while edit sits bottom-left.
        IconLabelButton(
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 10.dp, bottom = 10.dp),
            onClick = onDownload,
            label = "Download image",
            icon = { Icon(AppIcons.Download, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.White) }
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AttachmentList(
    attachments: List<Attachment>,
    modifier: Modifier,
    generated: Boolean = false,
    onRemove: ((Attachment) -> Unit)? = null
) {
    // Returning before any remember call means an empty list creates no fullscreen state or
    // downloader.
    if (attachments.isEmpty()) return
    // Holds the data URL of the image shown fullscreen; null means the viewer is closed.
    var fullscreen by remember { mutableStateOf<String?>(null) }
    val downloader = rememberImageDownloader()
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        // Images are grouped ahead of documents whatever their order in the list; SOURCE
        // attachments are not drawn here.
        val imgs = attachments.filter { it.kind == Attachment.Kind.IMAGE }
        if (imgs.isNotEmpty()) {
            if (generated) {
                imgs.forEachIndexed { i, a ->
                    GeneratedImage(
                        dataUrl = a.dataUrl,
                        onClick = { fullscreen = a.dataUrl },
                        onDownload = { downloader.save(a) },
                        onEdit = if (onRemove != null) ({ onRemove(a) }) else null
                    )
                    // The spacer goes only between images, not after the last one.
                    if (i < imgs.size - 1) Spacer(Modifier.height(8.dp))
                }
            } else {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Non-generated images wrap as 120 dp thumbnails; tapping one selects it for
                    // the fullscreen viewer.
                    imgs.forEach { a ->
                        DataUrlImage(a.dataUrl, 120f, 10f, onRemove = { fullscreen = a.dataUrl })
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
        }
        attachments.filter { it.kind == Attachment.Kind.DOC }.forEach { doc ->
            DocumentCard(doc)
            Spacer(Modifier.height(4.dp))
        }
    }
    // The viewer is composed after the column whenever a URL is selected, and clearing the state
    // on dismiss removes it.
    fullscreen?.let { sel ->
        FullscreenImageViewer(
            sel,
            if (generated) "RAI image" else "Photo",
            onDismiss = { fullscreen = null }
        )
    }
}

/**
 * Draws a translucent black pill with an icon and an optional text label; without a label it uses
 * tighter padding around the icon alone, and `label` is always its accessibility text.
 */
@Composable
fun IconLabelButton(modifier: Modifier, onClick: () -> Unit, label: String, subLabel: String? = null, icon: @Composable () -> Unit) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(99.dp))
            .background(Color.Black.copy(alpha = 0.55f))
            .noRippleClickable(onClick = onClick)
            .padding(
                horizontal = if (subLabel == null) 9.dp else 12.dp,
                vertical = if (subLabel == null) 8.dp else 7.dp
            )
            .semantics { contentDescription = label },
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon()
        subLabel?.let {
            Text(
                text = it,
                color = Color.White,
                maxLines = 1,
                style = AppText.label.copy(fontSize = 12.5.sp)
            )
        }
    }
}

/**
 * Both callbacks receive the index into `attachments` as given, not into any filtered sublist, so
 * callers can remove by position directly.
 */
@Composable
fun AttachmentRowList(
    attachments: List<Attachment>,
    onRemove: (Int) -> Unit,
    modifier: Modifier,
    onItemClick: ((Int) -> Unit)?
) {
    if (attachments.isEmpty()) return
    val theme = currentTheme()
    Column(modifier = modifier.fillMaxWidth()) {
        attachments.forEachIndexed { i, a ->
            val source = a.source
            // A SOURCE attachment with a null source draws nothing, and the filter below also
            // keeps it out of the scrolling row.
            if (a.kind == Attachment.Kind.SOURCE && source != null) {
                PasteBlockCard(
                    block = source,
                    modifier = Modifier.padding(bottom = 8.dp),
                    onPasteAsText = if (onItemClick != null) ({ onItemClick(i) }) else null,
                    onRemove = { onRemove(i) }
                )
            }
        }
        // Images and documents share one horizontally scrolling row; pasted sources are listed above.
        val others = attachments.withIndex().filter { it.value.kind != Attachment.Kind.SOURCE }
        // An empty list of others draws no row at all, not an empty scroll area.
        if (others.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Destructuring the IndexedValue keeps the original list index, so removals target
                // the right attachment.
                others.forEach { (i, a) ->
                    when (a.kind) {
                        Attachment.Kind.IMAGE -> Box {
                            // onRemove is null, so tapping the thumbnail itself does nothing;
                            // removal goes through the small close badge drawn on top.
                            DataUrlImage(dataUrl = a.dataUrl, size = 64f, cornerRadius = 10f, onRemove = null, bordered = true)
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(2.dp)
                                    .size(18.dp)
                                    .clip(CircleShape)
                                    .background(Color.Black.copy(alpha = 0.65f))
                                    .noRippleClickable { onRemove(i) }
                                    .semantics { contentDescription = "Remove" },
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = AppIcons.Close,
                                    contentDescription = null,
                                    modifier = Modifier.size(11.dp),
                                    tint = Color.White
                                )
                            }
                        }
                        Attachment.Kind.DOC -> DocumentCard(a) {
                            Icon(
                                imageVector = AppIcons.Close,
                                contentDescription = "Remove",
                                modifier = Modifier.size(14.dp).noRippleClickable { onRemove(i) },
                                tint = theme.text2
                            )
                        }
                        // SOURCE items were filtered out above, so this branch draws nothing.
                        Attachment.Kind.SOURCE -> {}
                    }
                }
            }
        }
    }
}

/**
 * Returns a decode result for a data URL, capped at maxSize, reusing cached bitmaps keyed by URL
 * and size.
 */
@Composable
fun loadCachedBitmap(dataUrl: String?, maxSize: Int = 512): ImageDecodeResult {
    // The key includes the target size so each decode size is cached separately.
    val cacheKey = dataUrl?.let { "${it.length}:${it.hashCode()}:$maxSize" }

    // A null URL starts with no bitmap and the same flag as a cache hit; only a cache miss starts
    // with the other flag.
    val initial = if (cacheKey == null) {
        ImageDecodeResult(null, true)
    } else {
        val cached = BitmapCacheHolder.memoryCache.get(cacheKey)
        if (cached != null) ImageDecodeResult(cached, true) else ImageDecodeResult(null, false)
    }
    // produceState starts from the synchronous cache result and restarts its producer whenever
    // cacheKey changes, so a new URL or size triggers a new load.
    val state by produceState(initial, cacheKey) {
        LoadBitmapCoroutine(cacheKey, dataUrl, maxSize).run(this)
    }

    return state
}
