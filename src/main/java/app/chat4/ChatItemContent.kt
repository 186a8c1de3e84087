/*
 * Renders one entry of a chat list in one of three forms chosen by kind. Kind 0 shows the live
 * reply through StreamingText, and kind 1 draws a bordered comparison card. Every other value
 * shows a placeholder reply that is always marked active and generating, with the label falling
 * back to "Thinking…". Each form reads its values through getChatState(stateHolder) while
 * composing. Actions on the card are handed to answerHandler.
 */
package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.theme.currentTheme
import app.ui.progress.LoadingSpinner

/** Chat list items: streaming reply (kind 0), comparison card (kind 1), pending reply (any other kind). */
internal class ChatItemContent(
  val answerHandler: ChatViewModel2,
  val stateHolder: MutableState<*>,
  val kind: Int,
) {

  /**
   * Builds the comparison card. The arguments come in the reverse order of the primary
   * constructor, and kind is fixed at 1.
   */
  constructor(
    stateHolder: MutableState<*>,
    answerHandler: ChatViewModel2,
  ) : this(answerHandler, stateHolder, 1)

  @Composable
  operator fun invoke(scope: LazyItemScope) {
    when (kind) {
      0 -> {
        // A null streamingMessage becomes an empty string. The status label is passed on as it is,
        // with no "Thinking…" fallback, unlike the placeholder branch.
        StreamingText(
          content = getChatState(stateHolder).streamingMessage ?: "",
          isActive = getChatState(stateHolder).isStreaming,
          vm = answerHandler,
          elapsedLabel = getChatState(stateHolder).visibleStreamStatus,
          generating = getChatState(stateHolder).isLoading
        )
      }

      1 -> {
        val theme = currentTheme()
        Column(
          Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(theme.surface)
            .border(1.dp, theme.border, RoundedCornerShape(12.dp))
            .padding(14.dp)
        ) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            val model = getChatState(stateHolder).compareModel
            Text(
              text = "Also from ${model?.label}",
              color = theme.textMuted,
              style = TextStyles.label1
            )
            // The small spinner shows only while compareStreaming is true, so it disappears once
            // the compared answer stops arriving.
            if (getChatState(stateHolder).compareStreaming) {
              Spacer(Modifier.width(8.dp))
              LoadingSpinner(12.dp, theme.accent, theme.border)
            }
          }
          Spacer(Modifier.height(8.dp))
          AnswerText(getChatState(stateHolder).compareText ?: "")
          // The two actions appear only once compareDone is true, so the card offers no way to
          // adopt or dismiss an answer that is still arriving.
          if (getChatState(stateHolder).compareDone) {
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
              // The card writes no state itself. Using the answer calls useCompareAnswer on
              // answerHandler, and dismissing calls dismissCompare.
              ActionPill(
                "Use this answer", { answerHandler.useCompareAnswer() },
                primary = true
              )
              ActionPill(
                "Dismiss", { answerHandler.dismissCompare() }
              )
            }
          }
        }
      }

      else -> StreamingText(
        content = "",
        isActive = true,
        vm = answerHandler,
        elapsedLabel = getChatState(stateHolder).visibleStreamStatus ?: "Thinking\u2026",
        generating = true
      )
    }
  }
}

/** The comparison's answer, rendered as Markdown like a reply. */
@Composable
private fun AnswerText(text: String) = app.ui.util.UiHelpers.MarkdownText(text, style = TextStyles.body1, color = currentTheme().text)

/** A rounded action of the comparison card; the [primary] one is filled with the accent. */
@Composable
private fun ActionPill(label: String, onClick: () -> Unit, primary: Boolean = false) {
  val theme = currentTheme()
  // clip comes before background so the fill follows the 8 dp corners. clickable wraps the
  // padding, so the whole padded pill takes the tap, not only the text. Primary pills use accent
  // with onAccent text, and the others use surface2 with the normal text colour.
  Text(
    label,
    Modifier.clip(RoundedCornerShape(8.dp)).background(if (primary) theme.accent else theme.surface2)
      .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
    color = if (primary) theme.onAccent else theme.text,
    style = TextStyles.label1,
  )
}
