/*
 * Building blocks of the plans list: plan names and prices taken from PlanTier, a formatter for
 * subscription dates, a small spinner and one selectable plan row. Selection and the current plan
 * are drawn separately: selected changes only the border, and current adds a "Current plan"
 * caption under the name.
 */
package app.ui.util

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.feature.ai.PlanTier
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.components.appColors
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

// The pieces of the plans list (PlanPaywallContent).

fun displayName(tier: PlanTier): String = tier.label

/**
 * Both helpers read straight from the tier, so a plan's label or price text changes only in
 * PlanTier.
 */
fun defaultPrice(tier: PlanTier): String = tier.defaultPrice

/** An ISO date-time as "Jan 5, 2027"; null when there is none or it cannot be read. */
fun formatDate(iso: String?): String? = iso?.let {
    // OffsetDateTime.parse needs an offset such as Z or +02:00, so an ISO string without one
    // throws and ends up as null; Locale.US keeps English month abbreviations on any device
    // locale.
    runCatching { OffsetDateTime.parse(it).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)) }.getOrNull()
}

/**
 * Draws the shared progress ring at 24dp in mint over a surface3 track.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun LoadingSpinner(progress: Float) {
    val p = appColors()
    app.ui.progress.LoadingSpinner(24.dp, p.mint, p.surface3)
}

/** One plan: its name and monthly [price], marked when [current]; [selected] draws the accent border. */
@Composable
fun PlanOption(tier: PlanTier, price: String, selected: Boolean, current: Boolean, onClick: () -> Unit) {
    val p = appColors()
    // One shape serves the clip, the background and the border, so all three share the button
    // radius.
    val shape = RoundedCornerShape(AppDimens.buttonRadius)
    // A selected plan gets a 2dp mint border and the others a 1dp border-coloured one; clickable
    // comes after clip, so the ripple stays inside the corners.
    Row(
        Modifier.fillMaxWidth().clip(shape).background(p.surface, shape)
            .border(if (selected) 2.dp else 1.dp, if (selected) p.mint else p.border, shape)
            .clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the name column fill the row, which keeps the price at the end.
        Column(Modifier.weight(1f)) {
            Text(displayName(tier), color = p.text, style = TextStyles.title1)
            if (current) Text("Current plan", color = p.mint, style = TextStyles.caption)
        }
        // The price is shown as given with "/mo" appended, so it must already carry its currency.
        Text("$price/mo", color = p.text2, style = TextStyles.body1)
    }
}
