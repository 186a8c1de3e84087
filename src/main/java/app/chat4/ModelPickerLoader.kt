/*
 * Records freehand strokes from drag gestures. A drag start creates a stroke with the current
 * colour, width and eraser flag, seeds it with the start point and appends it to items. Each move
 * adds its point to that stroke and stores the latest position. A drag end clears the active
 * stroke. The counter in sixth rises by one on every start and every move.
 */
package app.chat4

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.ModelPickerLoader(
    items: SnapshotStateList<SketchStroke>,
    first: MutableState<Color>,
    second: MutableState<Float>,
    third: MutableState<Boolean>,
    fourth: MutableState<Offset?>,
    fifth: MutableState<SketchStroke?>,
    sixth: MutableState<Int>,
) {
    detectDragGestures(
        onDragStart = { offset ->
            val stroke = SketchStroke(color = first.value, width = second.value, eraser = third.value)
            stroke.items += offset
            items += stroke
            fourth.value = offset
            fifth.value = stroke
            sixth.value = sixth.value + 1
        },
        onDragEnd = { fifth.value = null },
        onDrag = { change, _ ->
            change.consume()
            fifth.value?.items?.add(change.position)
            fourth.value = change.position
            sixth.value = sixth.value + 1
        },
    )
}
