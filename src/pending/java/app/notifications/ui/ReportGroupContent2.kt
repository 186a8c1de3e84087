/*
 * Renders one report group as a clickable, bordered row: an optional event count, the app icon, a
 * one-line headline with a count badge, the latest timestamp and an app/source line. When
 * collapsed it may show a single action button. When expanded it shows the preview and animates in
 * reportGroupBodyext2. That body receives the same callbacks and all three MutableState flags, so
 * the row and the body act on shared state owned by the caller.
 */
package app.notifications.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.compose.bottomBorder
import com.ixrovio.rai.R
import com.ixrovio.rai.notifications.report.ReportGroup

/** The row body of a report group (count, app icon, headline, timestamp, Silence action, expansion). */
internal class ReportGroupContent2(private val highlighted: Boolean,
    private val colors: RaiPalette,
    private val interactionSource: MutableInteractionSource,
    private val onClick: () -> Unit,
    private val eventCount: Int?,
    private val expanded: Boolean,
    private val showActions: Boolean,
    private val group: ReportGroup,
    private val sourceLabel: String,
    private val canSilence: Boolean,
    private val silenceState: MutableState<Boolean>,
    private val onSilence: () -> Unit,
    private val events: List<NotificationTabEvent>,
    private val details: List<NotificationDetails>,
    private val onOpen: () -> Unit,
    private val openState: MutableState<Boolean>,
    private val onEvent: (first: Any?, second: Any?) -> Unit,
    private val expandState: MutableState<Boolean>
    ) {
  @Composable
  operator fun invoke() {
      // Highlighted rows use colors.surface2 instead of colors.bg so they stand apart from
      // neighbouring rows.
      val bg = if (highlighted) colors.surface2 else colors.bg
      // Setting indication to null draws no press feedback. The caller-supplied interactionSource
      // still receives the row's press interactions.
      Column(
        modifier = Modifier.fillMaxWidth()
          .background(bg)
          .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
          .bottomBorder(colors.border)
          .padding(horizontal = 16.dp, vertical = 12.dp)
      ) {
        Row(verticalAlignment = Alignment.Top) {
          // A null eventCount drops the 18 dp count column. That is why actionsModifier indents 48
          // dp (36 icon + 12 spacer) instead of 66 dp (18 + 36 + 12).
          if (eventCount != null) {
            Text(
              text = eventCount.toString(),
              modifier = Modifier.width(18.dp).padding(top = 9.dp),
              color = colors.accent,
              style = TextStyles.label1.copy(fontWeight = FontWeight.SemiBold)
            )
          }
          appIcon(pkg = group.packageName, sizeDp = 36)
          Spacer(modifier = Modifier.width(12.dp))
          Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
              Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // Using weight(1f, fill = false) lets a long headline shrink and ellipsize, while
                // a short one keeps the count badge right beside it.
                Text(
                  text = group.headline,
                  modifier = Modifier.weight(1f, fill = false),
                  color = colors.text,
                  overflow = TextOverflow.Ellipsis,
                  maxLines = 1,
                  style = TextStyles.title3.copy(letterSpacing = 0.sp)
                )
                // Groups holding a single event id show no badge; a badge appears only from two
                // events up.
                if (group.eventIds.size > 1) {
                  countBadge(n = group.eventIds.size)
                }
              }
              Spacer(modifier = Modifier.width(8.dp))
              Text(
                text = formatTimestamp(group.latestAt),
                color = colors.text3,
                maxLines = 1,
                style = TextStyles.label2
              )
            }
            Spacer(modifier = Modifier.height(2.dp))
            // A blank sourceLabel, whether empty or whitespace only, shows just the app label;
            // otherwise the line reads "appLabel · sourceLabel". Expanding allows up to 8 lines.
            Text(
              text = if (sourceLabel.isBlank()) group.appLabel else "${group.appLabel} · $sourceLabel",
              color = colors.text2,
              overflow = TextOverflow.Ellipsis,
              maxLines = if (expanded) 8 else 1,
              style = TextStyles.label1.copy(lineHeight = 18.sp)
            )
            // The preview shows only when expanded and when both why and preview are non-null; why
            // itself is never rendered here.
            if (expanded && group.why != null && group.preview != null) {
              Spacer(modifier = Modifier.height(4.dp))
              Text(
                text = group.preview,
                color = colors.text3,
                overflow = TextOverflow.Ellipsis,
                maxLines = 6,
                style = TextStyles.label1.copy(lineHeight = 18.sp)
              )
            }
          }
        }
        // Indents the actions and the expanded body past the count and app icon.
        val actionsModifier = Modifier.padding(start = (if (eventCount != null) 66 else 48).dp)
        // The action row appears only while collapsed and showActions is true; once expanded, only
        // the body is shown.
        if (!expanded && showActions) {
          Row(modifier = actionsModifier.padding(top = 8.dp)) {
            if (canSilence) {
              val silencedLabel = stringResource(R.string.silenced_check)
              // Keying remember on silenceState and onClick keeps one lambda across recompositions
              // and rebuilds it only when either input changes.
              val onSilencedClick = remember(silenceState, onClick) {
                {
                  // The flag is cleared first, so the row click handler runs with silenceState
                  // already false.
                  silenceState.value = false
                  onClick()
                }
              }
              textButton(label = silencedLabel, onClick = onSilencedClick)
            } else {
              textButton(label = stringResource(R.string.silence_from_this_sender), onClick = onSilence)
            }
          }
        }
        // The AnimatedVisibility scope is passed to the body as its first argument.
        AnimatedVisibility(visible = expanded) {
          reportGroupBodyext2(
            this, actionsModifier, events, canSilence, group, details, onSilence, onOpen, openState,
            silenceState, onEvent, expandState
          )
        }
      }
    }
}
