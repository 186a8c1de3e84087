/*
 * Acts as one two-argument function object whose fixed kind picks a single path: most kinds render
 * a composable from the stored primary and secondary values, and the others run callbacks. Each
 * composable case passes the caller's first argument through unchanged. The second argument is
 * read only by the project-save and pointer cases.
 */
package app.feature.usage

import android.content.Context
import android.widget.Toast
import app.auth2.AuthScreen
import app.auth2.AuthViewModel
import app.chat2.ProjectSummary
import app.project.ProjectSection
import app.schedule.ui.RunItem
import app.schedule.ui.Section
import app.settings2.ContentCard
import app.settings2.ProfileEditorFromCurrent
import app.settings2.StackedContent
import app.ui.compose.RunNowButton
import app.ui.compose.coerceInFloat
import app.ui.progress.ProgressIndicator
import com.ixrovio.rai.data.models.ScheduledRunView
import kotlin.jvm.functions.Function1

// Runs one of several captured composables or callbacks, chosen by [kind].
class ActionHandler(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
) : Function2<Any?, Any?, Any?> {
    // Same values in another order; the extra int is not kept.
    constructor(primary: Any?, ignored: Int, kind: Int, secondary: Any?) : this(kind, primary, secondary)

    /**
     * Here the leading argument becomes secondary and the function value becomes primary, the
     * reverse of the first secondary constructor.
     */
    constructor(secondary: Any?, primary: (() -> Unit)?, ignored: Int, kind: Int) : this(kind, primary, secondary)

    /**
     * Any kind outside 0 to 11, including negatives, takes the else branch. The stored values must
     * match the types the chosen case casts to, or a ClassCastException is thrown.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> showRunDetails((primary as () -> Unit), secondary as LlmViewModel, first as R.p_2, R.d_2.a0(1))
        1 -> ProjectSection(secondary as ProjectSummary, primary as () -> Unit, first as R.p_2, R.d_2.a0(1))
        2 -> {
            val id = first as String
            val created = second as Boolean
            // The toast appears before the callback runs. A true flag shows the created message
            // and a false one the saved message.
            Toast.makeText(
                primary as Context,
                if (created) "Project created" else "Project saved",
                Toast.LENGTH_SHORT,
            ).show()
            (secondary as Function2<Any?, Any?, Any?>).invoke(id, created)
            // Returning Unit makes the toast branch yield Unit, like the callback cases.
            Unit
        }
        3 -> RunNowButton(primary as () -> Unit, secondary as d0.l, first as R.p_2, R.d_2.a0(7))
        4 -> RunItem(secondary as ScheduledRunView, primary as () -> Unit, first as R.p_2, R.d_2.a0(1))
        5 -> Section(primary as String, secondary as Z.a_2, first as R.p_2, R.d_2.a0(55))
        6 -> StackedContent(primary as Z.a_2, secondary as Z.a_2, first as R.p_2, R.d_2.a0(55))
        7 -> ProfileEditorFromCurrent(primary as String, secondary as Function1<Any?, Any?>, first as R.p_2, R.d_2.a0(1))
        8 -> ContentCard(primary as d0.l, secondary as Z.a_2, first as R.p_2, R.d_2.a0(49))
        9 -> AuthScreen(secondary as AuthViewModel, primary as () -> Unit, first as R.p_2, R.d_2.a0(1))
        10 -> {
            val down = first as w0.o_2
            val offset = second as j0.b_2
            // The width is the upper 32 bits of the stored long. For example, a pointer at x 150
            // on width 300 gives 2 + 0.5 × 22 = 13, and x 400 clamps to 24.
            val width = ((secondary as w0.A).G shr 32).toInt()
            // Maps the pointer's x across the width onto a value from 2 to 24.
            (primary as (Float) -> Unit).invoke(
                2f + coerceInFloat(j0.b_2.e(down.c) / width, 0f, 1f) * 22f,
            )
        }
        11 -> ProgressIndicator.showProgress(R.d_2.a0(1), primary as () -> Unit, first as R.p_2, secondary as d0.o_2)
        else -> s1.l.e(primary as () -> Unit, secondary as () -> Unit, first as R.p_2, R.d_2.a0(1))
    }
}
