/*
 * Renders the usage pane of settings. UsageScreen collects the settings state, the usage view
 * model's state and a feature flag, and starts three one-time effects. It then shows a loading
 * row, an offline or error caption, or a list of rows. Subscription fields win over stats and
 * voice limits where both exist. CountRow, LimitRow and MinuteLimitRow map missing values, zero
 * limits and the -1 unlimited marker onto calls of UsageRow, which draws each row and its optional
 * progress bar. The format helpers turn counts into US-locale strings.
 */
package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.SettingsSections
import app.settings.SettingsViewModel
import app.settings.UsageViewModel
import app.settings.pollUsageLoop
import app.theme.AppTypography
import app.theme.TextStyles
import app.theme.ThemeEngine
import app.speech.AppContextHolder
import app.ui.util.SettingsDivider
import app.ui.util.glow
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

const val zeroValue = 0
/**
 * Used for the value text and bar end once progress reaches 0.75, and dangerColor once it reaches
 * 0.9.
 */
val warningColor = Color(4294759245L)
val dangerColor = Color(4294933132L)

@Composable
fun UsageRow(
    title: String,
    subtitle: String,
    valueText: String?,
    limitText: String?,
    progress: Float?,
    active: Boolean,
    note: String? = null,
    showDivider: Boolean = true
) {
    val t = ThemeEngine.palette()
    // A null progress counts as 0 here, so rows without a bar get the mint colour when active.
    val p = progress ?: 0f
    // An inactive row is always text3, whatever its progress; for example, active with p = 0.8
    // gives warningColor.
    val fillColor = when {
        !active -> t.text3
        p >= 0.9f -> dangerColor
        p >= 0.75f -> warningColor
        else -> t.mint
    }
    // The bar gradient ignores active and depends only on the thresholds.
    val fillBrush = when {
        p >= 0.9f -> listOf(Color(4294747557L), dangerColor)
        p >= 0.75f -> listOf(Color(4294818420L), warningColor)
        else -> listOf(t.mintFill, t.cyanFill)
    }
    Column(modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The leading dot uses a fixed gradient, whatever the progress.
            Box(modifier = Modifier.size(8.dp).glow(t.accent, 8.dp, CircleShape).clip(CircleShape).background(Brush.linearGradient(listOf(t.mintFill, t.cyanFill))))
            Spacer(modifier = Modifier.width(9.dp))
            Text(title, color = t.text, style = AppTypography.rowTitle())
        }
        Spacer(modifier = Modifier.height(2.dp))
        Text(subtitle, color = t.text2, style = AppTypography.rowSubtitle())
        // A note replaces the value line, so valueText, limitText and progress are ignored when a
        // note is given.
        if (note != null) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(note, color = t.text3, style = TextStyles.body1.copy(fontWeight = FontWeight.SemiBold, letterSpacing = (-0.01f).em))
        } else if (valueText != null) {
            Spacer(modifier = Modifier.height(10.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = C.j_2.e, verticalAlignment = Alignment.Bottom) {
                // Only active rows get a glow shadow in the value colour.
                val shadow = if (active) Shadow(color = fillColor.copy(alpha = 0.45f), blurRadius = 2f) else null
                Text(valueText, color = fillColor, style = TextStyles.body1.copy(fontWeight = if (active) FontWeight.Bold else FontWeight.SemiBold, letterSpacing = (-0.01f).em, shadow = shadow, lineHeight = 21.sp))
                if (limitText != null) {
                    Text(limitText, color = t.text3, style = TextStyles.label1)
                }
            }
            // The bar is drawn only under a value line; a progress of 0f still shows the empty
            // track.
            if (progress != null) {
                Spacer(modifier = Modifier.height(6.dp))
                Box(modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)).background(t.track).border(1.dp, t.trackBorder, RoundedCornerShape(4.dp))) {
                    // Zero leaves the track empty; 0.005 is widened to 2% of the width, and
                    // anything above 1 fills it.
                    if (progress > 0f) {
                        // Keep a sliver of the bar visible for very small values
                        val fraction = progress.coerceIn(0.02f, 1f)
                        Box(modifier = Modifier.fillMaxWidth(fraction).fillMaxHeight().glow(y5.m_2.Q(fillBrush).copy(alpha = 0.55f), 10.dp, RoundedCornerShape(4.dp)).clip(RoundedCornerShape(4.dp)).background(Brush.horizontalGradient(fillBrush)))
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
    // The divider is drawn after the column, as its sibling in the caller's layout, not inside it.
    if (showDivider) {
        SettingsDivider()
    }
}

@Composable
fun UsageScreen(vm: SettingsViewModel, nav: SettingsSections) {
    val t = ThemeEngine.palette()
    val state by vm.settingsFlow.collectAsState()
    val usageVm = hiltViewModel<UsageViewModel>()
    val usage by usageVm.state.collectAsState()
    val flags by AppContextHolder.featureFlags.collectAsState()
    // The key is Unit, so the effect is not restarted when the settings change. It receives the
    // settings value that is current when it starts.
    LaunchedEffect(Unit) { ReportGroupBody(usageVm, vm, state) }
    LaunchedEffect(Unit) { UsageLoadEffect(vm, usageVm) }
    // While the pane shows, the battery level is read again every 5 seconds (the first commit's pollUsageLoop).
    LaunchedEffect(Unit) { pollUsageLoop(vm) }
    val sub = state.subscription
    val stats = state.usageStats
    val limits = state.voiceLimits
    val u = usage
    // The spinner shows only while nothing from the subscription or stats has arrived. Usage state
    // is not checked, so it can hide loaded usage.
    if (sub == null && stats == null && (state.isLoadingStats || state.isLoadingSubscription)) {
        Row(
            modifier = Modifier.padding(vertical = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A static bordered ring; nothing animates it.
            Box(modifier = Modifier.size(16.dp).clip(CircleShape).border(2.dp, t.spinner, CircleShape))
            Text("Loading…", color = t.text2, style = AppTypography.caption())
        }
        return
    }
    if (sub == null && stats == null && u == null) {
        // When the flag is false the offline text wins. Otherwise the stats error is preferred
        // over the subscription error. If both are null, rendering falls through to rows full of
        // dashes.
        val offlineMsg = if (!flags) "You're offline. Usage loads when you reconnect." else state.statsError ?: state.subscriptionError
        if (offlineMsg != null) {
            CaptionText(offlineMsg, Modifier.padding(vertical = 18.dp))
            return
        }
    }
    // formatResetTime is called again on every recomposition.
    val utcReset = formatResetTime("UTC")
    val localReset = formatResetTime("America/Los_Angeles")
    // The subscription is preferred; otherwise the stats quota values are widened to Long.
    val tokensUsed = if (sub == null) stats?.quota?.tokensUsed?.toLong() else sub.tokensUsed
    val tokensTotal = if (sub == null) stats?.quota?.tokensPerMonth?.toLong() else sub.tokensLimit
    // No percentage without a positive total; values above 100 are capped. For example, 750,000 of
    // 1,000,000 gives 75.0, shown as "75% used".
    val pct = if (tokensUsed != null && tokensTotal != null && tokensTotal > 0L) {
        val v = (tokensUsed.toDouble() / tokensTotal.toDouble()) * 100
        if (v > 100.0) 100.0 else v
    } else null
    val valueText = if (tokensUsed == null) "—" else if (pct != null) "${Math.round(pct)}% used" else formatTokens(tokensUsed) + " used"
    // Used only as the unlimited label of the image row.
    val limitText = "∞"
    // For example, 750,000 of 1,000,000 gives "750K of 1M tokens"; a missing or zero total shows
    // "∞".
    val limitLabel = if (tokensUsed == null) "—" else formatTokens(tokensUsed) + " of " + (if (tokensTotal != null && tokensTotal > 0L) formatTokens(tokensTotal) else "∞") + " tokens"
    // With no percentage the bar is still drawn, but empty, because progress is 0f and not null.
    val pctFrac = if (pct != null) (pct / 100).toFloat() else 0f
    UsageRow("Monthly tokens", "Tokens are consumed by both the Android apps and web chat.", valueText, limitLabel, pctFrac, (tokensUsed ?: 0L) > 0L)
    // Each field falls back on its own, so used and limit can come from different sources.
    val dailyMinutes = sub?.voiceMinutesUsed ?: limits?.dailyMinutesUsed
    val dailyMinutesLimit = sub?.voiceMinutesLimit ?: limits?.dailyMinutesLimit
    // MinuteLimitRow renders nothing, not even a divider, when the limit is 0.
    MinuteLimitRow("Voice minutes (today)", "Realtime voice. Resets daily.", dailyMinutes, dailyMinutesLimit, " min")
    val dailySessions = sub?.voiceSessionsUsed ?: limits?.dailySessionsUsed
    val dailySessionsLimit = sub?.voiceSessionsLimit ?: limits?.dailySessionsLimit
    MinuteLimitRow("Voice sessions (today)", "Realtime voice calls started today. Resets daily.", dailySessions, dailySessionsLimit, "")
    // Chat and web-search counts come only from the usage view model and show "—" until it has
    // loaded.
    val chatUsed = u?.requests?.used
    CountRow("Chat messages (this month)", "Every message you send, on web and Android. Counted, not capped; your plan limit is the monthly token allowance above.", chatUsed)
    val webSearchesUsed = u?.webSearches?.used
    CountRow("Web searches (this month)", "Replies where RAI searched the web. Counted, not capped.", webSearchesUsed)
    val researchSubtitle = "Multi-search sourced reports. " + utcReset
    val researchUsed = u?.research?.used
    val researchLimit = u?.research?.limit
    // Passing u != null makes the row show dashes until usage data exists.
    LimitRow("Deep research (today)", researchSubtitle, researchUsed, researchLimit, u != null)
    val runsSubtitle = "Briefs and monitors that ran for you, including Run now. " + utcReset
    val runsUsed = u?.scheduledRuns?.used
    val runsLimit = u?.scheduledRuns?.limit
    LimitRow("Scheduled task runs (today)", runsSubtitle, runsUsed, runsLimit, u != null)
    val storageUsed = u?.storage?.usedBytes
    val storageLimit = u?.storage?.limitBytes
    // The storage row formats both used and limit with formatFileSize instead of formatNumber.
    LimitRow("Storage", "Encrypted chats and attachments on your account.", storageUsed, storageLimit, u != null, ::formatFileSize)
    // Image rows read only the stats quota; a subscription has no effect on them.
    val images = stats?.quota
    if (images == null) {
        UsageRow("Image requests (today)", localReset, "—", "—", null, false)
    } else if (images.imageRequestsPerDay == 0) {
        UsageRow("Image requests", "Generate images right in chat — available on Pro and Max.", null, null, null, false, "Pro / Max")
    } else {
        // -1 means no daily limit
        val sentinel = images.imageRequestsPerDay == -1
        // An allowance of -1 gives an empty bar; otherwise 3 of 10 gives 0.3, capped to 0..1.
        val frac = if (sentinel) 0f else (images.imageRequestsUsed.toFloat() / images.imageRequestsPerDay.toFloat()).coerceIn(0f, 1f)
        // When unlimited the label is "of ∞"; the row is active once any image has been used.
        UsageRow("Image requests (today)", localReset, formatNumber(images.imageRequestsUsed.toLong()) + " used", "of " + if (sentinel) limitText else formatNumber(images.imageRequestsPerDay.toLong()), frac, images.imageRequestsUsed > 0)
    }
    val planName = sub?.plan ?: "—"
    // The plan name is shown as a note, and the divider is off because this row comes last.
    UsageRow("Current plan", planName + " plan limits apply", null, null, null, false, planName, false)
}

/**
 * 12,345,678 gives "12M", 1,500,000 gives "1.5M", 2,000,000 gives "2M" (the ".0" is stripped),
 * 12,400 gives "12K", and 9,999 gives "9,999".
 */
fun formatTokens(n: Long): String {
    if (n >= 1_000_000L) {
        val m = n.toDouble() / 1_000_000.0
        val str = if (n >= 10_000_000L)
            String.format(Locale.US, "%.0f", m)
        else
            String.format(Locale.US, "%.1f", m).removeSuffix(".0")
        return str + "M"
    }
    if (n >= 10_000L) {
        return "${Math.round(n.toDouble() / 1_000.0)}K"
    }
    return formatNumber(n)
}

@Composable
fun CountRow(title: String, subtitle: String, used: Long?) {
    UsageRow(title, subtitle, if (used == null) "—" else formatNumber(used) + " used", null, null, (used ?: 0L) > 0L)
}

/**
 * Groups digits with commas, so 1234567 gives "1,234,567".
 */
fun formatNumber(n: Long): String {
    return String.format(Locale.US, "%,d", n)
}

@Composable
fun LimitRow(title: String, subtitle: String, used: Long?, limit: Long?, loaded: Boolean, formatter: (Long) -> String = ::formatNumber) {
    // A row that is not loaded, or has no used value, shows dashes for both texts and no bar.
    if (!loaded || used == null) {
        UsageRow(title, subtitle, "—", "—", null, false)
        return
    }
    // A limit of 0 means the feature is not part of the plan
    if (limit != null && limit == 0L) {
        // The note takes the place of the value line, and the subtitle is extended.
        UsageRow(title, subtitle + " Not included in your plan.", null, null, null, false, "Pro / Max")
        return
    }
    // A null limit and -1 both count as unlimited; the non-null assertion below runs only when the
    // limit is neither.
    val isUnlimited = limit == null || limit == -1L
    val fraction = if (isUnlimited) 0f else (used.toFloat() / limit!!.toFloat()).coerceIn(0f, 1f)
    // A null limit shows no limit text and no bar. A limit of -1 shows "no limit" with an empty
    // bar. Otherwise 3 of 5 shows "of 5" and a 0.6 bar.
    UsageRow(
        title,
        subtitle,
        formatter(used) + " used",
        if (isUnlimited) (if (limit == null) null else "no limit") else "of " + formatter(limit!!),
        if (limit != null) fraction else null,
        used > 0L
    )
}

/**
 * Adding a day and zeroing the time fields gives the next midnight in the named zone. The
 * formatter has no zone set, so it prints that instant in the device's default zone; for example,
 * UTC midnight reads "7:00 PM" at UTC-5. Any exception falls back to the plain text.
 */
fun formatResetTime(zoneId: String): String {
    return runCatching {
        val cal = Calendar.getInstance(TimeZone.getTimeZone(zoneId)).apply {
            add(Calendar.DATE, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        "Resets daily at ${SimpleDateFormat("h:mm a", Locale.US).format(cal.time)} your time."
    }.getOrElse { "Resets daily." }
}

/**
 * The bar is always drawn here, because each path that reaches UsageRow with values passes a
 * non-null fraction.
 */
@Composable
fun MinuteLimitRow(title: String, subtitle: String, used: Int?, limit: Int?, unit: String) {
    // A limit of 0 hides the row entirely
    if (limit != null && limit == 0) {
        return
    }
    // A missing used or limit shows dashes; a zero limit has already returned.
    if (used == null || limit == null) {
        UsageRow(title, subtitle, "—", "—", null, false)
        return
    }
    // With -1 the limit reads "of ∞" and the bar is empty. Otherwise 12 of 30 with " min" gives
    // "12 min used", "of 30 min" and 0.4.
    val isUnlimited = limit == -1
    val fraction = if (isUnlimited) 0f else (used.toFloat() / limit.toFloat()).coerceIn(0f, 1f)
    UsageRow(
        title,
        subtitle,
        formatNumber(used.toLong()) + unit + " used",
        "of " + (if (isUnlimited) "∞" else formatNumber(limit.toLong()) + unit),
        fraction, used > 0
    )
}
