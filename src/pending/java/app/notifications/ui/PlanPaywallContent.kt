/*
 * Lays out one report group as a card holding its summary, followed by two animated sections below
 * it: the details list and the action row. Their visibility comes from MutableState flags that are
 * also handed to the summary and the sections, so a change to either flag from any of them
 * animates the matching section in or out.
 */
package app.notifications.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feature.ai.PlanTier
import app.feature.ai.SubscriptionUiState
import app.feature.ai.SubscriptionViewModel
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.util.LoadingSpinner
import app.ui.util.PlanOption
import app.ui.util.defaultPrice
import app.ui.util.displayName
import app.ui.util.formatDate
import app.util2.PrimaryButton
import app.util2.SecondaryButton
import app.util2.noRippleClickable
import com.ixrovio.rai.notifications.report.ReportGroup
import java.util.Locale

/**
 * The receiver is AnimatedVisibilityScope, so callers must invoke this from content already inside
 * an AnimatedVisibility.
 */
@Composable
internal fun AnimatedVisibilityScope.ReportGroupSection(
    modifier: Modifier,
    details: List<*>,
    showActions: Boolean,
    group: ReportGroup,
    reports: List<*>,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    detailsExpanded: MutableState<Boolean>,
    actionsVisible: MutableState<Boolean>,
    onAction: (ReportGroup) -> Unit,
    actionState: MutableState<*>
) {
    Column(modifier.padding(top = 10.dp)) {
        ReportGroupCard {
            ReportGroupSummary(group, reports, onOpen, onDismiss, details, detailsExpanded, actionsVisible, onAction)
        }
        // Details open only when the flag is set and the list is non-empty, so an empty list never
        // shows a blank section even with detailsExpanded true.
        AnimatedVisibility(visible = detailsExpanded.value && details.isNotEmpty()) {
            ReportDetailsList(details, detailsExpanded)
        }
        // Actions need both the runtime flag and showActions, so showActions false hides them
        // whatever actionsVisible holds.
        AnimatedVisibility(visible = actionsVisible.value && showActions) {
            ReportGroupActions(actionState, group, onAction, actionsVisible)
        }
    }
}
