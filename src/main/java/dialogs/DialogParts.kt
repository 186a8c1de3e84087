// The pieces app/project/ModalContent hands its dialogs: the sketch canvas's drawing (kind 14) and a project row's
// trailing mark in the move-to-project list (kind 4).
package dialogs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.chat2.ProjectSummary
import app.chat4.SketchStroke
import app.theme.AppPalette
import app.theme.TextStyles
import com.ixrovio.rai.data.models.ConversationEntity
import material.Texts

/** Kind 14 draws [strokes] on the canvas; reading [revision], which each change bumps, redraws it. */
class DialogCallback(val strokes: Any, val lastPoint: Any, val revision: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        val draw = scope as DrawScope
        (revision as MutableState<*>).value
        for (stroke in strokes as SnapshotStateList<*>) {
            val points = (stroke as SketchStroke).items
            if (points.size == 1) {
                draw.drawCircle(stroke.color, stroke.width / 2, points[0])
            } else if (points.size > 1) {
                val path = Path()
                path.moveTo(points[0].x, points[0].y)
                for (i in 1 until points.size) path.lineTo(points[i].x, points[i].y)
                draw.drawPath(path, stroke.color, style = Stroke(stroke.width, cap = StrokeCap.Round, join = StrokeJoin.Round))
            }
        }
    }
}

/** Kind 4: a check mark on the row of the project the conversation is already in. */
class DialogContent(val kind: Int, val project: Any, val entity: Any, val palette: AppPalette, val flag: Boolean) :
    Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val c = composer as Composer
        c.startReplaceGroup(kind)
        if ((entity as ConversationEntity).projectId == (project as ProjectSummary).projectId) {
            Texts.text("\u2713", null, palette.accent, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyles.label, c, 6, 0, 0)
        }
        c.endReplaceGroup()
    }
}
