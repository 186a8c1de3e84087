// The sketch sheet's pieces under the names app/project/ModalContent imports: the first commit's chat4 sketch
// actions (undo and clear, colour pick, eraser toggle, attach) and drag gesture, and chat4/DialogComposables'
// colours and width bar.
package sketch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import app.chat4.ModelPickerLoader
import app.chat4.ResetDraftAction
import app.chat4.SketchStroke
import app.chat4.levelBar

typealias StrokeAction = app.chat4.ListRemoveAction
typealias ToggleAction = app.chat4.FlagSetter
typealias AttachSketchAction = app.chat4.ChatMenuActions

fun SelectColorAction(color: ULong, selected: MutableState<*>, pickerVisible: MutableState<*>) =
    ResetDraftAction(color.toLong(), selected, pickerVisible)

/** The canvas's drag gesture (chat4's ModelPickerLoader); the trailing argument is the compiled lambda's continuation. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun DrawGesture(
    strokes: SnapshotStateList<Any?>, eraser: MutableState<*>, color: MutableState<*>, width: MutableState<*>,
    lastPoint: MutableState<*>, current: MutableState<*>, revision: MutableState<*>, continuation: Any?,
): suspend PointerInputScope.() -> Unit = {
    ModelPickerLoader(
        strokes as SnapshotStateList<SketchStroke>, color as MutableState<Color>, width as MutableState<Float>,
        eraser as MutableState<Boolean>, lastPoint as MutableState<Offset?>, current as MutableState<SketchStroke?>,
        revision as MutableState<Int>,
    )
}

object SketchComposables {
    val colors: List<Color> get() = app.chat4.colors

    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun sizeSlider(width: Float, onChange: Function1<*, *>, modifier: Modifier, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { levelBar(width, onChange as (Float) -> Unit, modifier) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
