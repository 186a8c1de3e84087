/*
 * Packs two unrelated callbacks into one function object taking Any?. The constructor that is
 * called fixes kind, and invoke casts the argument and the stored fields back to that branch's
 * types. Kind 0 hands the picked entry to ProfileSwitcher.switchTo with a ProfileSwitchCallback
 * built from the stored values. Kind 1 appends a new SpinnerPiece to the strokes list and updates
 * the current-stroke and stroke-count states. An argument of the other branch's type throws
 * ClassCastException.
 */
package app.settings2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.chat4.SpinnerPiece
import app.settings.SettingsViewModel

/**
 * Kind 0 switches to a picked profile entry; kind 1 starts a new stroke at a touch point.
 */
@Suppress("UNCHECKED_CAST")
class RippleSpawnAction : (Any?) -> Unit {
    /**
     * These fields are shared slots whose meaning depends on kind: source is the pick callback or
     * canvas-size state, current is the current entry or current-stroke state, and tail is the
     * view model or stroke-count state.
     */
    private val kind: Int
    private val owner: Any
    private val source: Any
    private val current: Any
    private val eraserState: MutableState<*>
    private val colorState: MutableState<*>
    private val tail: Any
    private val widthState: MutableState<*>

    constructor(
        switcher: ProfileSwitcher,
        onPick: (ProfileEntry) -> Unit,
        current: ProfileEntry,
        eraserState: MutableState<*>,
        colorState: MutableState<*>,
        viewModel: SettingsViewModel,
        widthState: MutableState<*>,
    ) {
        kind = 0
        owner = switcher
        source = onPick
        this.current = current
        this.eraserState = eraserState
        this.colorState = colorState
        tail = viewModel
        this.widthState = widthState
    }

    constructor(
        strokes: SnapshotStateList<SpinnerPiece>,
        eraserState: MutableState<*>,
        colorState: MutableState<*>,
        widthState: MutableState<*>,
        canvasSize: MutableState<*>,
        currentStroke: MutableState<*>,
        strokeCount: MutableState<*>,
    ) {
        kind = 1
        owner = strokes
        this.eraserState = eraserState
        this.colorState = colorState
        this.widthState = widthState
        source = canvasSize
        current = currentStroke
        tail = strokeCount
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val entry = p1 as ProfileEntry
                val switcher = owner as ProfileSwitcher
                switcher.switchTo(
                    entry,
                    ProfileSwitchCallback(
                        source as (ProfileEntry) -> Unit,
                        current as ProfileEntry,
                        switcher,
                        entry,
                        eraserState,
                        colorState,
                        tail as SettingsViewModel,
                        widthState,
                    ),
                )
            }
            else -> {
                val offset = p1 as Offset
                // The eraser draws white at three times the chosen width, so width 4 becomes a 12
                // stroke; otherwise the picked color and width are used as they are.
                val color = if (eraserState.value as Boolean) Color.White else colorState.value as Color
                val width = if (eraserState.value as Boolean) (widthState.value as Number).toFloat() * 3
                else (widthState.value as Number).toFloat()
                val piece = SpinnerPiece(width, color)
                // Points are kept in a 1200×800 space, scaled from the canvas size.
                val size = (source as State<*>).value as Offset
                // Dividing by the canvas size, which is held as an Offset, maps the touch into
                // that space: on a 600×400 canvas a touch at (300, 100) is stored as (600, 200),
                // and a zero dimension gives an infinite or NaN coordinate.
                piece.points.add(Offset(offset.x * 1200.0f / size.x, offset.y * 800.0f / size.y))
                (owner as SnapshotStateList<SpinnerPiece>).add(piece)
                (current as MutableState<SpinnerPiece?>).value = piece
                // The count is bumped by one only after the piece has been added and made current,
                // reading the old value through Number.
                val count = tail as MutableState<Int>
                count.value = (count.value as Number).toInt() + 1
            }
        }
    }
}
