package app.cloudkey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

/**
 * The chat-lock flow's pieces (RecoveryFlowKt) in the compiled form that settings2.ScreenContent's passphrase change
 * calls them in (arguments, composer, changed[, defaults]; a set defaults bit takes that parameter's default). Kotlin
 * can't name a file's facade class, so ScreenContent imports this object under RecoveryFlowKt.
 */
object RecoveryFlowForms {
    /** The card's heading text (SectionTitle); defaults bit 1 keeps its bottom padding. */
    @Suppress("UNUSED_PARAMETER")
    fun InfoCard(text: AnnotatedString, bottomPadding: Float, composer: Composer, changed: Int, defaults: Int) =
        compiled(composer) { if (defaults and 2 != 0) SectionTitle(text) else SectionTitle(text, bottomPadding.dp) }

    /** LabeledField (the keyboard action is 6 for Next, 7 for Done); defaults bit 3 keeps it a password field, bit 5 drops the keyboard action, bit 6 keeps one line. */
    @Suppress("UNUSED_PARAMETER")
    fun LabeledField(label: String, value: String, onValueChange: Function1<*, *>, isPassword: Boolean, imeAction: Int,
        onImeAction: (() -> Unit)?, maxLines: Int, composer: Composer, changed: Int, defaults: Int) = compiled(composer) {
        @Suppress("UNCHECKED_CAST")
        LabeledField(label, value, onValueChange as (String) -> Unit, if (defaults and 8 != 0) true else isPassword, if (imeAction == 7) ImeAction.Done else ImeAction.Next,
            if (defaults and 32 != 0) null else onImeAction, if (defaults and 64 != 0) 1 else maxLines)
    }

    @Suppress("UNUSED_PARAMETER")
    fun ErrorText(state: CloudKeyUiState, composer: Composer, changed: Int) = compiled(composer) { ErrorText(state) }

    /** The card's buttons (DialogActions); defaults bit 5 drops the link. */
    @Suppress("UNUSED_PARAMETER")
    fun ActionButton(label: String, busy: Boolean, enabled: Boolean, onClick: () -> Unit, secondary: Pair<String, () -> Unit>?,
        link: Pair<String, () -> Unit>?, composer: Composer, changed: Int, defaults: Int) =
        compiled(composer) { DialogActions(label, busy, enabled, onClick, secondary, if (defaults and 32 != 0) null else link) }

    @Suppress("UNCHECKED_CAST")
    private fun compiled(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 1)
}
