/*
 * Bundles many small UI actions into one no-argument callback. The constructor stores a kind
 * number and three untyped slots, and invoke picks the branch for that kind and casts the slots to
 * what that branch needs. The actions copy text or links to the clipboard, open conversations or
 * citations, render a sketch to a JPEG data URL, toggle or reset Compose state, and forward
 * choices to view models. The slots are cast only when the action runs, so objects that do not
 * match the kind's branch throw ClassCastException on invoke, not at construction.
 */
package app.chat4

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.Base64
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import app.library.LibraryViewModel
import app.security.NudgeKind as AnalyticsEvent
import app.security.FunctionDispatcher
import app.util.LibraryItem
import app.util.LibraryTab
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.StoredContentCodec
import com.ixrovio.rai.data.models.VoiceProvider
import java.io.ByteArrayOutputStream

class ChatMenuActions : Function0<Unit> {
    /**
     * Selects the branch in invoke; every value outside 0 to 14 reaches the else branch, which
     * calls moveToFolder.
     */
    val kind: Int
    val target: Any
    val source: Any
    val payload: Any

    override fun invoke() {
        when (this.kind) {
            0 -> {
                // Kind 0 copies the payload string through Compose's clipboard, then sets the
                // target flag so the UI can show a copied state.
                val clipboard: androidx.compose.ui.platform.ClipboardManager =
                    this.source as androidx.compose.ui.platform.ClipboardManager
                val text: AnnotatedString = AnnotatedString(this.payload as String)
                clipboard.setText(text)
                val copied: MutableState<Boolean> = this.target as MutableState<Boolean>
                copied.value = true
                Unit
            }
            1 -> {
                // Kind 1 hides the prompt before starting passkey setup, with the payload used as
                // the Context.
                val visible: MutableState<Boolean> = this.target as MutableState<Boolean>
                visible.value = false
                val viewModel: PasskeyNudgeViewModel = this.source as PasskeyNudgeViewModel
                viewModel.startPasskeySetup(this.payload as Context)
                Unit
            }
            2 -> {
                // Kind 2 clears the shown nudge, then updates the nudge store's state for the
                // payload kind.
                val shown: MutableState<Any?> = this.target as MutableState<Any?>
                shown.value = null
                val nudges = (this.source as PasskeyNudgeViewModel).nudges
                val id: AnalyticsEvent = this.payload as AnalyticsEvent
                nudges.updateState(id, FunctionDispatcher(2))
            }
            3 -> {
                // Kind 3 renders the sketch onto a fixed 900 by 600 white bitmap, scaling
                // coordinates by 0.75, so a point at (1200, 800) lands on the bottom-right corner
                // (900, 600).
                val bitmap: Bitmap = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888)
                val canvas: Canvas = Canvas(bitmap)
                canvas.drawColor(Color.WHITE)
                val paint: Paint = Paint(1)
                paint.style = Paint.Style.STROKE
                paint.strokeCap = Paint.Cap.ROUND
                paint.strokeJoin = Paint.Join.ROUND
                val iterator: Iterator<SketchStroke> = (this.payload as SnapshotStateList<SketchStroke>).iterator()
                while (iterator.hasNext()) {
                    val stroke: SketchStroke = iterator.next()
                    // Compose channels are floats from 0 to 1; each is scaled to 0 to 255 and
                    // truncated, so an alpha of 0.5 becomes 127.
                    paint.color = Color.argb(
                        (stroke.color.alpha * 255.0f).toInt(),
                        (stroke.color.red * 255.0f).toInt(),
                        (stroke.color.green * 255.0f).toInt(),
                        (stroke.color.blue * 255.0f).toInt())
                    // Widths use the same 0.75 scale, so a width of 8 becomes 6 pixels.
                    paint.strokeWidth = stroke.width * 0.75f
                    // A single point has no segment to stroke, so it becomes a filled dot whose
                    // radius is half the scaled width (3 pixels for width 8). The style goes back
                    // to STROKE so later strokes are not filled.
                    if (stroke.items.size == 1) {
                        paint.style = Paint.Style.FILL
                        canvas.drawCircle(stroke
                            .items[0].x
                            * 0.75f, stroke
                            .items[0].y
                            * 0.75f, paint.strokeWidth / 2, paint)
                        paint.style = Paint.Style.STROKE
                    } else {
                        // Multi-point strokes become one polyline starting at the first point;
                        // this branch reads items[0], so a stroke with no items throws here.
                        val path: Path = Path()
                        path.moveTo(stroke.items[0].x * 0.75f, stroke.items[0].y * 0.75f)
                        var i: Int = 1
                        while (i < stroke.items.size) {
                            path.lineTo(stroke
                                .items[i].x
                                * 0.75f, stroke.items[i].y * 0.75f)
                            i++
                        }
                        canvas.drawPath(path, paint)
                    }
                }
                val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()
                // Compresses at JPEG quality 85 and Base64-encodes the bytes. The data URL goes to
                // the source callback before the target callback runs.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream)
                val str: String = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2)
                (this.source as (String) -> Unit).invoke(
                    "data:image/jpeg;base64,${str}"
                )
                (this.target as () -> Unit).invoke()
                Unit
            }
            4 -> {
                // Kind 4 opens the conversation by its id, then clears the selection.
                val onOpen: (String) -> Unit = this.source as (String) -> Unit
                onOpen.invoke((this.payload as ConversationEntity).id)
                val selected: MutableState<Any?> = this.target as MutableState<Any?>
                selected.value = null
                Unit
            }
            5 -> {
                // Kind 5 submits only once: the first call sets the sent flag, and later calls
                // return without submitting. Nothing here resets the flag.
                val sent: MutableState<Boolean> = this.target as MutableState<Boolean>
                if (sent.value) {
                    return
                } else {
                    sent.value = true
                    val onSubmit: (String) -> Unit = this.source as (String) -> Unit
                    onSubmit.invoke(
                        (this.payload as MutableState<TextFieldValue>).value.text)
                    Unit
                }
            }
            6 -> {
                // Kind 6 copies the message content through the Android clipboard service rather
                // than Compose's, then sets the target flag.
                val clipboard: android.content.ClipboardManager = this.source as android.content.ClipboardManager
                val data: ClipData =
                    ClipData.newPlainText("RAI", (this.payload as MessageEntity).content)
                clipboard.setPrimaryClip(data)
                (this.target as MutableState<Boolean>).value = true
                Unit
            }
            7 -> {
                // Kind 7 clears the selection before opening the citation's URL.
                val selected: MutableState<Any?> = this.target as MutableState<Any?>
                selected.value = null
                val onOpen: (String) -> Unit = this.source as (String) -> Unit
                onOpen.invoke((this.payload as StoredContentCodec.Citation).url)
                Unit
            }
            8 -> {
                val selected: MutableState<Any?> = this.target as MutableState<Any?>
                selected.value = null
                val context: Context = this.source as Context
                // Kind 8 looks up the clipboard service by name; the cast fails if the context
                // returns any other type.
                val systemService: Any? = context.getSystemService("clipboard")
                val clipboardManager: android.content.ClipboardManager =
                    systemService as android.content.ClipboardManager
                val data: ClipData =
                    ClipData.newPlainText("link", (this.payload as StoredContentCodec.Citation).url)
                clipboardManager.setPrimaryClip(data)
                Unit
            }
            9 -> {
                (this.source as () -> Unit).invoke()
                val onSelect: (Any) -> Unit = this.payload as (Any) -> Unit
                onSelect.invoke(this.target)
                Unit
            }
            10 -> {
                // Kind 10 reports only a change: choosing the provider already in the UI state
                // does nothing.
                val current: VoiceProvider = (this.payload as RealtimeVoiceUiState).provider
                val provider: VoiceProvider = this.source as VoiceProvider
                if (provider != current) {
                    (this.target as (Any) -> Unit).invoke(provider)
                    Unit
                }
            }
            11 -> {
                // Kind 11 toggles a menu. An open target is closed; otherwise the source flag is
                // set true and the counter grows by one, so 3 becomes 4.
                val expanded: MutableState<Boolean> = this.target as MutableState<Boolean>
                if (expanded.value) {
                    expanded.value = false
                    Unit
                } else {
                    (this.source as MutableState<Boolean>).value = true
                    val counter: MutableIntState = this.payload as MutableIntState
                    counter.intValue = counter.intValue + 1
                    Unit
                }
            }
            12 -> {
                // Kind 12 copies the recovery key through Compose's clipboard, then shows a toast
                // on the target context.
                val clipboard: androidx.compose.ui.platform.ClipboardManager =
                    this.source as androidx.compose.ui.platform.ClipboardManager
                clipboard.setText(AnnotatedString(this.payload as String))
                Toast.makeText(
                    this.target as Context,
                    "Recovery key copied",
                    0,
                ).show()
                Unit
            }
            13 -> {
                // Kind 13 clears the selection, then opens the item's conversation at its message
                // id, which may be null.
                val selected: MutableState<Any?> = this.target as MutableState<Any?>
                val item: LibraryItem = this.source as LibraryItem
                selected.value = null
                (this.payload as (String, Long?) -> Unit).invoke(
                    item.conversationId, item.messageId)
                Unit
            }
            14 -> {
                // Kind 14 switches to the source tab and clears the payload selection.
                val selectedTab: MutableState<LibraryTab?> = this.target as MutableState<LibraryTab?>
                selectedTab.value = this.source as LibraryTab
                val selected: MutableState<Any?> = this.payload as MutableState<Any?>
                selected.value = null
                Unit
            }
            else -> {
                // The fallback clears the selection, then calls moveToFolder on the payload item
                // with a null folder.
                val selected: MutableState<Any?> = this.target as MutableState<Any?>
                selected.value = null
                val viewModel: LibraryViewModel = this.source as LibraryViewModel
                viewModel.moveToFolder(this.payload as LibraryItem, null)
                Unit
            }
        }
    }

    /**
     * Builds kind 11 directly. Target is the flag checked and closed, while source is the separate
     * flag set when opening.
     */
    constructor(target: MutableState<Boolean>, source: MutableState<Boolean>, payload: MutableIntState) {
        this.kind = 11
        this.target = target
        this.source = source
        this.payload = payload
    }

    /**
     * Suits kinds whose target and payload are Compose state holders; the caller supplies the
     * kind.
     */
    constructor(source: Any, target: MutableState<*>, payload: MutableState<*>, kind: Int) {
        this.kind = kind
        this.source = source
        this.target = target
        this.payload = payload
    }

    /**
     * General form. Arguments come in the order source, payload, target, which differs from the
     * field order.
     */
    constructor(source: Any, payload: Any, target: Any, kind: Int) {
        this.kind = kind
        this.source = source
        this.payload = payload
        this.target = target
    }
}
