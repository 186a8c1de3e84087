/*
 * Turns one class into many small UI callbacks: the kind picks a branch, and first and second hold
 * the captured values, which that branch casts to the types it needs. The argument passed at call
 * time is cast as well, so a kind paired with the wrong values fails with a ClassCastException
 * only when invoked. Most branches write Compose state or call back and return Unit, while a few
 * return an object for the caller to keep.
 */
package app.notifications.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.audio.SpectrumHolder
import app.billing.Template
import app.chat2.ShareLink
import app.chat4.ChatViewModel2
import app.chat4.UploadFile
import app.download.ThinkTagFilter
import app.facts.FactsViewModel
import app.facts.ToggleLambda
import app.settings2.avatarGradients
import androidx.compose.ui.layout.LayoutCoordinates as Registration
import app.ui.effects.LayoutListener
import app.ui.effects.WindowFlagDisposer
import app.theme.AppDimens
import app.theme.RaiPalette
import app.ui.compose.FileSaver
import app.util.LibraryIndex
import app.util.LibraryItem
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.models.PasteSources
import com.ixrovio.rai.notifications.report.ReportGroup
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// One callback class for many small UI lambdas; [kind] selects the behaviour,
// [first] and [second] hold the captured values.
@Suppress("UNCHECKED_CAST")
class ChatLambdaHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Takes the states in the order second, first, then kind, and swaps them into the primary
     * constructor, so the first parameter here ends up in second.
     */
    constructor(second: MutableState<*>, first: MutableState<*>, kind: Int) : this(kind, first, second)

    /**
     * The result is Unit except for kinds 1, 10, 11 and 16, which return disposer objects, kind 24
     * with a non-null uri, which returns a Boolean, and any kind outside 0 to 25, which returns
     * what setInFolder returns.
     */
    override operator fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val g = arg as ReportGroup
                val openKey = second as MutableState<String?>
                // Tapping the open group clears the key and collapses it, and tapping any other
                // group replaces the key, so at most one group id is open at a time; only the
                // opening path launches ExpandCoroutine.
                if (openKey.value == g.id) {
                    openKey.value = null
                } else {
                    openKey.value = g.id
                    val vm = first as VoiceAssistantViewModel
                    vm.viewModelScope.launch(block = ExpandCoroutine(g, vm, "expanded"))
                }
                return Unit
            }
            1 -> {
                val nuker = second as () -> Unit
                val nl = LayoutListener(nuker, 1)
                val v = first as View
                // The disposer gets the same listener instance, since a ViewTreeObserver listener
                // can only be removed with the exact object that was added.
                v.viewTreeObserver.addOnGlobalLayoutListener(nl)
                return EffectDisposer(5, v, nl)
            }
            2 -> {
                val nuker = arg as Registration
                val box = first as Array<Registration?>
                // The coordinates go into slot 0 before the callback runs, so the callback already
                // sees the new value in the box.
                box[0] = nuker
                (second as () -> Unit).invoke()
                return Unit
            }
            3 -> {
                val s = arg as String
                val onDelete = first as () -> Unit
                val onPick = second as (String) -> Unit
                // The delete runs before the pick.
                onDelete.invoke()
                onPick.invoke(s)
                return Unit
            }
            4 -> {
                val v2 = arg as Boolean
                val enabledKey = second as MutableState<Boolean>
                // The state is written first, so anything the callback reads from it already holds
                // v2.
                enabledKey.value = v2
                (first as (Boolean) -> Unit).invoke(v2)
                return Unit
            }
            5 -> {
                val v3 = arg as Boolean
                val fvm = first as FactsViewModel
                val onDone = second as (Any?) -> Unit
                fvm.launchAction(onDone, ToggleLambda(fvm, v3)::invoke)
                return Unit
            }
            6 -> {
                val name = arg as String
                val palette = avatarGradients
                val values = second as MutableState<Map<String, String>>
                // Adding a pair builds a new map keyed by first that replaces any earlier value
                // for that key, and the state gets the whole new map rather than a change made in
                // place.
                values.value = values.value + (first as String to name)
                return Unit
            }
            7 -> {
                val ok = arg as Boolean
                val store = first as (String) -> Unit
                // For second "Notes" the message reads “Notes” added to your templates, in curly
                // quotes.
                val r = if (ok) {
                    "\u201c" + (second as String) + "\u201d added to your templates"
                } else {
                    "Could not add the template"
                }
                store.invoke(r)
                return Unit
            }
            8 -> {
                (first as ThinkTagFilter).thinkOpen = false
                (second as ThinkTagFilter).thinkOpen = false
                return Unit
            }
            9 -> {
                val d = arg as DrawScope
                val live = second as MutableState<Boolean>
                if (live.value) {
                    // Nothing is drawn while live is false. With a density of 2, stroke is 6 px,
                    // so topLeft is (-3, -3), the rect is 6 px wider and taller than the bounds,
                    // and the corner radius is 3 px plus the theme corner radius.
                    val stroke = with(d) { 3.dp.toPx() }
                    val col = (first as RaiPalette).mintDim
                    val topLeft = Offset(-stroke / 2f, -stroke / 2f)
                    // Outline drawn half a stroke outside the bounds on every side
                    val sz = Size(d.size.width + stroke, d.size.height + stroke)
                    val rad = stroke / 2f + with(d) { AppDimens.cornerRadius.toPx() }
                    d.drawRoundRect(
                        color = Color(col.toULong()),
                        topLeft = topLeft,
                        size = sz,
                        cornerRadius = CornerRadius(rad, rad),
                        style = Stroke(width = stroke)
                    )
                }
                return Unit
            }
            10 -> {
                val ok = second as MutableState<Any?>
                // The observer shares the state holder, and the returned disposer carries both
                // owner and observer.
                val obs = LifecycleEventHandler(ok, 3)
                val owner = first as LifecycleOwner
                owner.lifecycle.addObserver(obs)
                return EffectDisposer(11, owner, obs)
            }
            11 -> {
                val keepAwake = second as MutableState<Boolean>
                // A Context that is not an Activity gives null, so no flag is set, yet a
                // WindowFlagDisposer is still returned; the flag is added only if keepAwake is
                // true at the time of the call.
                val activity = (first as Context) as? Activity
                if (keepAwake.value && activity != null) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                return WindowFlagDisposer(activity, 14)
            }
            12 -> {
                val url = arg as String
                val atts = first as SnapshotStateList<Attachment>
                val imageCount = atts.count { it.kind == Attachment.Kind.IMAGE }
                // Only images count: with 5 attached the sixth is added, and with 6 the url is
                // dropped and the toast shown.
                if (imageCount >= 6) {
                    Toast.makeText(second as Context, "Up to 6 images per message.", Toast.LENGTH_SHORT).show()
                } else {
                    atts.add(Attachment.image(url))
                }
                return Unit
            }
            13 -> {
                val link = arg as ShareLink
                (second as MutableState<ShareLink>).value = link
                (first as MutableState<Boolean>).value = false
                return Unit
            }
            14 -> {
                val tpl = arg as Template
                val setSkill = first as ChatViewModel2
                val activeKey = second as MutableState<String>
                val prefix = setSkill.armSkill(tpl)
                activeKey.value = prefix
                return Unit
            }
            15 -> {
                val idx = arg as Int
                // removeAt throws for an index out of range and shifts later attachments down by
                // one. A draft "hi" with text "x" becomes "hi\n\nx", an empty draft takes the text
                // alone, and a null source adds an empty string.
                val source = (first as SnapshotStateList<Attachment>).removeAt(idx).source
                val text = source?.let { PasteSources.plainText(it) } ?: ""
                val draft = second as MutableState<String>
                draft.value = if (draft.value.length > 0) draft.value + "\n\n" + text else text
                return Unit
            }
            16 -> {
                val onDismiss = first
                val renKey = second
                // arg is not read.
                return EffectDisposer(12, onDismiss, renKey)
            }
            17 -> {
                val granted = arg as Boolean
                val box = first as Array<UploadFile?>
                // Slot 0 is cleared before saving, so a pending file is handled once, and an empty
                // slot makes the result do nothing.
                val f = box[0]
                box[0] = null
                if (f != null) {
                    val c = second as Context
                    if (granted) FileSaver(c).save(f)
                    else Toast.makeText(c, "Saving needs storage access on this Android version.", Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            18 -> {
                val ns = first as MutableFloatState
                // Any scale above 1 counts as zoomed in and goes back to 1 with the pan reset to
                // zero; otherwise it zooms to 2.5 and keeps the offset.
                if (ns.floatValue > 1f) {
                    ns.floatValue = 1f
                    (second as MutableState<Offset>).value = Offset.Zero
                } else {
                    ns.floatValue = 2.5f
                }
                return Unit
            }
            19 -> {
                val r = arg as Offset
                val onAmp = first as (Float) -> Unit
                val sz = second as PointerInputScope
                // The amplitude passed on always lies between 2 and 24: a touch at half the width
                // gives 0.5 × 22 + 2 = 13, and one left of the box gives 2.
                val norm = (r.x / sz.size.width).coerceIn(0f, 1f)
                onAmp.invoke(norm * 22f + 2f)
                return Unit
            }
            20 -> {
                val event = arg as FocusState
                val speak = second as MutableState<Boolean>
                // Losing focus calls first only while speak is true, and speak is not reset here.
                if (event.isFocused) {
                    speak.value = true
                } else if (speak.value) {
                    (first as () -> Unit).invoke()
                }
                return Unit
            }
            21 -> {
                val model = arg as ChatModel
                val message = second as MessageEntity
                val vm = first as ChatViewModel2
                vm.regenerateResponse(message.id, model)
                return Unit
            }
            22 -> {
                val p = first as Ref.LongRef
                val v = second as MutableFloatState
                val i = arg as Long
                // arg is a frame time in nanoseconds; the first frame, with nothing stored yet,
                // gets dt 0 and leaves the level unchanged.
                val dt = if (p.element == 0L) 0f else (i - p.element) / 1_000_000_000f
                p.element = i
                val s = SpectrumHolder.current
                val src = maxOf(if (s.isFresh(s.left)) s.left.level else 0f, if (s.isFresh(s.right)) s.right.level else 0f)
                // Only fresh channels count, and the louder one wins: a source of 0.25 gives a
                // target of 0.8, and sources above about 0.31 are capped at 1. At 60 fps dt is
                // about 0.0167 s, a blend factor of about 0.24, so a level at 0 reaches about 0.24
                // after one frame.
                val target = kotlin.math.min(1f, src * 3.2f)
                // Move towards the target level, reaching it after about 70 ms
                v.floatValue = v.floatValue + (target - v.floatValue) * (dt / 0.07f).coerceIn(0f, 1f)
                return Unit
            }
            23 -> {
                val v4 = arg as Boolean
                val show = second as MutableState<Boolean>
                show.value = v4
                val holder = first as MutableIntState
                // The counter rises on every call, even when v4 matches the current value.
                holder.intValue = holder.intValue + 1
                return Unit
            }
            24 -> {
                val cx = first as Context
                val txt = second as String
                val uri = arg as Uri?
                if (uri != null) {
                    // A failed write shows a toast. A null uri writes nothing.
                    val written = runCatching {
                        // A null stream leaves written null just like a thrown exception, so both
                        // show the toast and make this branch return false.
                        cx.contentResolver.openOutputStream(uri)?.use { it.write(txt.toByteArray(Charsets.UTF_8)) }
                    }.getOrNull()
                    if (written == null) {
                        Toast.makeText(cx, "Could not save the file.", Toast.LENGTH_SHORT).show()
                    }
                    return written != null
                }
                return Unit
            }
            25 -> {
                val gl = arg as GraphicsLayerScope
                val onHighlightSample = first as () -> Number
                val onActiveSample = second as () -> Number
                // Camera distance grows with density: at density 3 it is 27.
                gl.rotationX = onHighlightSample.invoke().toFloat()
                gl.cameraDistance = gl.density * 9f
                val pulse = onActiveSample.invoke().toFloat()
                // A pulse of 1 gives a scale of 1.03 on both axes, and 0 leaves the size
                // unchanged.
                val s = pulse * 0.03f + 1f
                gl.scaleX = s
                gl.scaleY = s
                gl.compositingStrategy = CompositingStrategy.Offscreen
                return Unit
            }
            else -> {
                // Any kind outside 0 to 25 lands here, with second used as the folder name for the
                // item's key.
                val idx = arg as LibraryIndex
                val it = first as LibraryItem
                return idx.setInFolder(it.key, second as String)
            }
        }
    }
}
