package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import app.theme.ThemeDefaults

/** Chat list items: streaming reply (kind 0), comparison card (kind 1), pending reply (any other kind). */
class ChatItemContent(
  val answerHandler: ChatViewModel,
  val stateHolder: MutableState<ChatUiState>,
  val kind: Int,
) : @Composable LazyItemScope.() -> Unit {

  /**
   * Comparison-card form (kind 1). Note that its arguments come in the reverse order of the
   * primary constructor.
   */
  constructor(
    stateHolder: MutableState<ChatUiState>,
    answerHandler: ChatViewModel,
  ) : this(answerHandler, stateHolder, 1)

  @Composable
  override fun invoke(scope: LazyItemScope) {
    // Any kind other than 0 or 1 renders the pending-reply placeholder.
    when (kind) {
      0 -> {
        // Reads stateHolder.value at composition time, so this item recomposes whenever the state
        // is replaced. A null message shows as empty text, and the divider follows isLoading.
        StreamingText(
          text = stateHolder.value.streamingMessage ?: "",
          isLive = stateHolder.value.isStreaming,
          state = answerHandler,
          status = stateHolder.value.visibleStreamStatus,
          divider = stateHolder.value.isLoading
        )
      }

      1 -> {
        val theme = ThemeDefaults.theme.current
        Column(
          Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(theme.surface)
            .border(1.dp, theme.border, RoundedCornerShape(12.dp))
            .padding(14.dp)
        ) {
          Row(verticalAlignment = Alignment.CenterVertically) {
            val model = stateHolder.value.compareModel
            Text(
              text = "Also from ${model?.label}",
              color = theme.textMuted,
              style = TextStyles.label1
            )
            // The spinner shows only while the comparison is still streaming.
            if (stateHolder.value.compareStreaming) {
              Spacer(Modifier.width(8.dp))
              LoadingSpinner(size = 12.dp)
            }
          }
          Spacer(Modifier.height(8.dp))
          AnswerText(stateHolder.value.compareText ?: "")
          // The actions appear only once the comparison has finished, so a partial answer cannot
          // be adopted or dismissed.
          if (stateHolder.value.compareDone) {
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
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
        text = "",
        isLive = true,
        state = answerHandler,
        status = stateHolder.value.visibleStreamStatus ?: "Thinking\u2026",
        divider = true
      )
    }
  }
}
