/*
 * Provides shared helpers for a settings UI: timestamp, file-size and user-agent formatting, small
 * Compose building blocks such as badges, chips, sections, cards, text inputs, a dropdown and a
 * spinner, and vector icon path helpers. The timestamp formatters all go through the private
 * parseEpochMillis, which returns null for missing or bad input so that callers can print an
 * em-dash instead. Most composables read their colors from currentPalette during composition, and
 * both text inputs wrap the caller's change callback in the same truncating lambda before passing
 * it to RoundedTextField. The only UI state kept here is the dropdown's own expanded flag. The
 * JvmName annotation exposes these top-level functions to Java as static members of UiHelpers.
 */
@file:JvmName("UiHelpers")

package app.settings2

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.components.DropdownField
import app.ui.components.RoundedTextField
import app.ui.components.SettingsDivider
import app.ui.components.rememberPressedInteraction
import app.ui.text.bodyTextStyle
import app.ui.text.titleTextStyle
import app.ui.theme.currentPalette
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

// Formatting helpers, small text UI primitives and icon path helpers.

/** Formats an ISO-8601 timestamp with a [SimpleDateFormat] pattern, or returns
 * an em-dash when the timestamp is missing or can't be parsed. */
internal fun formatTimestamp(iso: String?, pattern: String): String {
    // A null result covers null, blank and unparseable input alike.
    val millis = parseEpochMillis(iso) ?: return "—"
    // Locale.US keeps month and day names in English on any device, while SimpleDateFormat renders
    // in the default time zone; a new formatter is built on each call, and an invalid pattern
    // makes its constructor throw IllegalArgumentException.
    return SimpleDateFormat(pattern, Locale.US).format(Date(millis))
}

/**
 * Uses binary units (1 KB = 1024 B); negative sizes fall into the first branch, so -5 becomes "-5
 * B".
 */
fun formatFileSize(bytes: Long): String = when {
    bytes < 1024L -> "$bytes B"
    bytes < 1024L * 1024L -> {
        // Whole kilobytes are rounded half up: 1536 bytes gives 1.5 and prints "2 KB", and 1048575
        // bytes gives 1023.999 and prints "1024 KB" because it still falls below the MB threshold.
        val kb = (bytes / 1024.0).roundToLong()
        "$kb KB"
    }
    else -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
}

/**
 * Calls formatTimestamp with a default month-day-year pattern; a bad timestamp still yields the
 * em-dash.
 */
fun formatDateLong(iso: String?, pattern: String = "MMM d, yyyy"): String {
    return formatTimestamp(iso, pattern)
}

fun showToast(context: Context, msg: String) {
    // Toast.makeText needs a thread with a Looper, which in practice means calling this from the
    // main thread.
    android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show()
}

// A modifier that makes the composable take its intrinsic size rather than fill width.
fun Modifier.withIntrinsicWidth(size: Float): Modifier = layout { m, c ->
    val p = m.measure(c)
    // Measures the child with the incoming constraints unchanged and reports the child's own
    // measured size, placing it at the top-left corner.
    layout(p.width, p.height) { p.place(0, 0) }
}

/** Lays out [content] in a full-width wrapping row with 8dp gaps. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WrappingRow(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The 8dp spacing applies between items in a line and also between wrapped lines.
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        content()
    }
}

/** Small filled badge showing [label] in upper case. */
@Composable
fun LabelBadge(label: String) {
    // The palette is read during composition, so the badge recolors when the palette changes.
    val colors = currentPalette()
    Box(
        Modifier
            .clip(RoundedCornerShape(AppDimens.cornerRadius))
            .background(colors.badgeBackground, RectangleShape)
            .padding(horizontal = 8.dp, vertical = 3.dp)
    ) {
        // Upper-casing with Locale.ROOT avoids locale-specific case rules, such as the Turkish
        // dotted i.
        Text(
            label.uppercase(Locale.ROOT),
            color = colors.badgeText,
            maxLines = 1,
            style = TextStyles.badge.copy(letterSpacing = 0.04.sp),
        )
    }
}

/** Titled section with an optional subtitle; a divider follows when [showDivider] is set. */
@Composable
fun SettingsSection(
    title: String,
    subtitle: AnnotatedString?,
    showDivider: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The bottom padding is applied only when a divider follows, so a section without one ends
    // flush with its content.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = if (showDivider) 16.dp else 0.dp)
    ) {
        // When the subtitle is present, a 2dp gap separates it from the title; the 10dp gap before
        // content is always added.
        SectionTitle(title)
        if (subtitle != null) {
            Spacer(Modifier.height(2.dp))
            HintText(subtitle)
        }
        Spacer(Modifier.height(10.dp))
        content()
    }
    // The divider is emitted after the Column, so it becomes a sibling in the caller's layout
    // rather than part of the padded section.
    if (showDivider) {
        SettingsDivider()
    }
}

/**
 * Full-width card with a rounded surface and border. The clip and the border use the same corner
 * radius, and the padding is applied after the border, so the content sits inside the stroke. The
 * default border color comes from the palette when the call is composed.
 */
@Composable
fun SettingsCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp,
    borderColor: Color = currentPalette().border,
    borderWidth: Dp = 1.dp,
    contentPadding: PaddingValues,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius))
            .background(currentPalette().surface, RectangleShape)
            .border(borderWidth, borderColor, RoundedCornerShape(cornerRadius))
            .padding(contentPadding)
    ) {
        content()
    }
}

/** Outlined single-line tag. */
@Composable
fun OutlinedTag(text: String) {
    val colors = currentPalette()
    Box(
        Modifier
            .clip(RoundedCornerShape(AppDimens.cornerRadius))
            .border(1.dp, colors.borderSubtle, RoundedCornerShape(AppDimens.cornerRadius))
            .padding(horizontal = 11.dp, vertical = 4.dp)
    ) {
        // maxLines = 1 keeps a tag on one line, however long its text is.
        Text(text, color = colors.textSecondary, maxLines = 1, style = TextStyles.tag)
    }
}

/**
 * Secondary-colored hint text in the body style, laid out through withIntrinsicWidth; the String
 * overload delegates here.
 */
@Composable
fun HintText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = currentPalette().textSecondary,
) {
    Text(text, modifier.withIntrinsicWidth(18.75f), color = color, style = bodyTextStyle())
}

/**
 * Wraps the plain string in an AnnotatedString so that both overloads share one styling path.
 */
@Composable
fun HintText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = currentPalette().textSecondary,
) {
    HintText(AnnotatedString(text), modifier, color)
}

/**
 * Single-line rounded text field that truncates input to maxLength. The default, Int.MAX_VALUE,
 * means no limit, and a negative maxLength makes take throw IllegalArgumentException. For example,
 * with maxLength 5, pasting "abcdefgh" hands "abcde" to onValueChange. The wrapper is remembered
 * and keyed on both maxLength and onValueChange, so it is rebuilt whenever the caller passes a new
 * callback instance.
 */
@Composable
fun SingleLineInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String?,
    maxLength: Int = Int.MAX_VALUE,
    modifier: Modifier = Modifier.fillMaxWidth(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // Input beyond maxLength is cut off before it reaches the caller.
    val limitedChange = remember(maxLength, onValueChange) {
        { text: String -> onValueChange(text.take(maxLength)) }
    }
    RoundedTextField(
        value = value,
        onValueChange = limitedChange,
        modifier = modifier,
        placeholder = placeholder,
        textStyle = TextStyles.input.copy(fontSize = 16.sp),
        singleLine = true,
        cornerRadius = 10.dp,
        backgroundColor = currentPalette().fieldBackground,
        contentPadding = PaddingValues(12.dp, 11.dp, 12.dp, 11.dp),
        keyboardOptions = keyboardOptions,
    )
}

/**
 * Title text in the primary palette color, also used by SettingsSection for its heading.
 */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = currentPalette().textPrimary, style = titleTextStyle())
}

/**
 * Spinner and label in a row with 8dp between them; the default label ends with a single ellipsis
 * character.
 */
@Composable
fun LoadingRow(label: String = "Loading\u2026") {
    Row(
        Modifier.padding(vertical = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TabSpinner()
        Text(label, color = currentPalette().textSecondary, style = bodyTextStyle())
    }
}

/** Field showing the label of [selectedKey]; tapping it opens a popup listing [options]. */
@Composable
fun SelectionDropdown(
    selectedKey: String,
    options: List<Pair<String, String>>,
    onPick: (String) -> Unit,
    fillWidth: Boolean = true,
    width: Dp = 150.dp,
) {
    // Local to this call site; it resets to closed if the composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    // With duplicate keys the first matching pair wins; an unknown key shows the raw key as its
    // label.
    val selectedLabel = options.firstOrNull { it.first == selectedKey }?.second ?: selectedKey
    Box(if (fillWidth) Modifier.fillMaxWidth() else Modifier) {
        DropdownField(
            label = selectedLabel,
            onClick = { expanded = true },
            modifier = if (fillWidth) Modifier.fillMaxWidth() else Modifier,
            width = width,
        )
        if (expanded) {
            // The menu opens 46dp below the field's top edge.
            val offset = IntOffset(0, with(LocalDensity.current) { 46.dp.roundToPx() })
            // Being focusable lets the popup take focus, so a tap outside or the back action calls
            // onDismissRequest and closes it. With an empty options list, the popup opens with an
            // empty column.
            Popup(
                alignment = Alignment.TopStart,
                offset = offset,
                onDismissRequest = { expanded = false },
                properties = PopupProperties(focusable = true),
            ) {
                Column {
                    for ((key, label) in options) {
                        Text(
                            label,
                            Modifier.clickable {
                                // The menu closes before onPick runs; the field shows the new
                                // label only after the caller passes back the new selectedKey.
                                expanded = false
                                onPick(key)
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Same layout as LabelBadge, but with skill badge colors and bold text; the default label is
 * upper-cased to "SKILL".
 */
@Composable
fun SkillBadge(label: String = "skill") {
    val colors = currentPalette()
    Box(
        Modifier
            .clip(RoundedCornerShape(AppDimens.cornerRadius))
            .background(colors.skillBadgeBackground, RectangleShape)
            .padding(horizontal = 8.dp, vertical = 3.dp)
    ) {
        Text(
            label.uppercase(Locale.ROOT),
            color = colors.skillBadgeText,
            maxLines = 1,
            style = TextStyles.badge.copy(fontWeight = FontWeight.Bold, letterSpacing = 0.04.sp),
        )
    }
}

/** Outlined clickable chip whose background lights up while pressed. */
@Composable
fun SelectableChip(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    val colors = currentPalette()
    val shape = RoundedCornerShape(AppDimens.cornerRadius)
    // The destructured pair gives the interaction source used by clickable below and a pressed
    // flag that drives the background color.
    val (interactionSource, pressed) = rememberPressedInteraction()
    Box(
        Modifier
            .clip(shape)
            .background(if (pressed) colors.pressedBackground else Color.Transparent, RectangleShape)
            .border(1.dp, colors.borderSubtle, shape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .padding(horizontal = 14.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = colors.textPrimary, maxLines = 1, style = TextStyles.chip)
    }
}

/** Small spinner that rotates once every 900ms. */
@Composable
fun TabSpinner(size: Dp = 16.dp, color: Color = currentPalette().textSecondary) {
    val transition = rememberInfiniteTransition(label = "tabSpin")
    // A linear 900ms tween from 0 to 360 restarts at 0 each cycle, and since 0° and 360° look the
    // same, the rotation appears continuous.
    val angle = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing)),
        label = "tabSpinAngle",
    )
    Canvas(Modifier.size(size)) {
        rotate(angle.value) {
            // The 270° sweep leaves a 90° gap, which is what makes the rotation visible; the
            // stroke width is converted from 2dp to pixels with rounded caps.
            drawArc(
                color,
                startAngle = 0f,
                sweepAngle = 270f,
                useCenter = false,
                style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round),
            )
        }
    }
}

/**
 * Multi-line counterpart of SingleLineInput, with the same truncation and remember keys, a 24sp
 * line height and at least minLines visible lines (3 by default).
 */
@Composable
fun MultiLineInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String? = "",
    minLines: Int = 3,
    maxLength: Int = Int.MAX_VALUE,
    modifier: Modifier = Modifier.fillMaxWidth(),
) {
    // Input beyond maxLength is cut off before it reaches the caller.
    val limitedChange = remember(maxLength, onValueChange) {
        { text: String -> onValueChange(text.take(maxLength)) }
    }
    RoundedTextField(
        value = value,
        onValueChange = limitedChange,
        modifier = modifier,
        placeholder = placeholder,
        textStyle = TextStyles.input.copy(fontSize = 16.sp, lineHeight = 24.sp),
        singleLine = false,
        minLines = minLines,
        cornerRadius = 10.dp,
        backgroundColor = currentPalette().fieldBackground,
        contentPadding = PaddingValues(12.dp, 10.dp, 12.dp, 10.dp),
    )
}

// Tiny Path helpers
fun addRoundedRect(p: PathBuilder, x: Float, y: Float, w: Float, h: Float, r: Float) {
    // Draws clockwise, starting just right of the top-left corner. With x=2, y=4, w=20, h=16, r=3,
    // the path runs (5,4) → (19,4), arcs to (22,7), runs down to (22,17), arcs to (19,20), runs
    // left to (5,20), arcs to (2,17), runs up to (2,7) and arcs back to (5,4). Each straight edge
    // runs forward only while 2r is at most w and at most h.
    p.moveTo(x + r, y)
    p.lineTo(x + w - r, y)
    // Each arcTo is a quarter turn with radius r, no rotation, the small arc and a positive sweep,
    // which makes every corner bulge outward.
    p.arcTo(r, r, 0f, false, true, x + w, y + r)
    p.lineTo(x + w, y + h - r)
    p.arcTo(r, r, 0f, false, true, x + w - r, y + h)
    p.lineTo(x + r, y + h)
    p.arcTo(r, r, 0f, false, true, x, y + h - r)
    p.lineTo(x, y + r)
    p.arcTo(r, r, 0f, false, true, x + r, y)
    p.close()
}

/** Builds a 24dp stroked icon from the path drawn by [block]. */
fun buildIcon(content: String, block: PathBuilder.() -> Unit): ImageVector {
    // The viewport is 24×24 on a 24dp icon, so one path unit equals one dp.
    val builder = ImageVector.Builder(content, 24.dp, 24.dp, 24f, 24f)
    val stroke = SolidColor(Color.Black)
    val path = PathBuilder()
    // Runs the caller's drawing commands, such as addRoundedRect, on a fresh builder before its
    // nodes are added.
    path.block()
    // The path is stroke-only, with a black 2-unit line and no fill.
    builder.addPath(path.nodes, fill = null, stroke = stroke, strokeLineWidth = 2f)
    return builder.build()
}

/**
 * primaryTextStyle delegates to bodyTextStyle, and secondaryTextStyle delegates to titleTextStyle.
 */
fun primaryTextStyle(): TextStyle = bodyTextStyle()
fun secondaryTextStyle(): TextStyle = titleTextStyle()
/**
 * Composable because it reads the palette's primary text color.
 */
@Composable fun subtitleStyle(): SpanStyle = SpanStyle(color = currentPalette().textPrimary, fontWeight = FontWeight.SemiBold)
@Composable fun labelStyle(): SpanStyle = SpanStyle(fontSize = 14.sp, fontFamily = FontFamily.Monospace)

/** Abbreviated relative time such as "5 min ago" or "just now"; anything older
 * than a week is shown as a date. */
fun formatRelativeTime(iso: String?): String {
    // A future timestamp gives a negative difference, which falls into the "just now" branch.
    val millis = parseEpochMillis(iso) ?: return "—"
    val diffMs = System.currentTimeMillis() - millis
    // Minutes are rounded half up: 89 seconds gives 1.48, which becomes 1 and shows "just now",
    // while 90 seconds gives 1.5, which becomes 2 and shows "2 min ago".
    val minAgo = (diffMs / 60_000.0).roundToLong()
    return when {
        minAgo < 2 -> "just now"
        minAgo < 60 -> "$minAgo min ago"
        // Hours are rounded again from rounded minutes: 90 minutes shows "2 h ago", and 1439
        // minutes shows "24 h ago".
        minAgo < 60 * 24 -> "${(minAgo / 60.0).roundToLong()} h ago"
        // 10079 minutes is 6.999 days, which shows "7 d ago"; from 10080 minutes on, the date
        // branch is used.
        minAgo < 60 * 24 * 7 -> "${(minAgo / (60.0 * 24)).roundToLong()} d ago"
        else -> formatTimestamp(iso, "M/d/yyyy")
    }
}

/** Turns a user-agent string into a "<client> on <OS>" label, falling back to
 * the first 40 characters when neither is recognized. */
fun parseUserAgent(s: String?): String {
    // Null or blank input gives an empty string rather than the em-dash used by the timestamp
    // helpers.
    if (s.isNullOrBlank()) return ""

    // Checks run top to bottom and the first match wins, so order matters: a string containing
    // several client tokens resolves to the earliest one listed. Only the okhttp check ignores
    // case. The second check gives the app label only when no "Mozilla" token is present.
    val knownApp = when {
        s.contains("okhttp", ignoreCase = true) -> "RAI app"
        s.contains("RAI") && !s.contains("Mozilla") -> "RAI app"
        s.contains("Edg") -> "Edge"
        s.contains("Chrome") -> "Chrome"
        s.contains("Firefox") -> "Firefox"
        s.contains("Safari") -> "Safari"
        else -> null
    }

    // The Android check, which ignores case, comes before the Linux check, so an Android user
    // agent that also mentions Linux is labeled Android.
    val os = when {
        s.contains("Android", ignoreCase = true) -> "Android"
        s.contains("iPhone") || s.contains("iPad") -> "iOS"
        s.contains("Mac") -> "macOS"
        s.contains("Windows") -> "Windows"
        s.contains("Linux") -> "Linux"
        else -> null
    }

    // If only one of the two parts is recognized, it is returned alone, with no " on ".
    val result = listOfNotNull(knownApp, os).joinToString(" on ")
    // If neither part matches, the first 40 characters of the raw string are returned instead.
    return result.ifEmpty { s.take(40) }
}

/**
 * Best-effort parse of an ISO-8601 timestamp to epoch millis. Tries
 * [Instant.parse] first, then an offset date-time, then the leading date at
 * local midnight. Returns null for blank or unparseable input.
 */
private fun parseEpochMillis(iso: String?): Long? {
    // Each attempt is wrapped in runCatching, so a parse exception moves on to the next format
    // instead of propagating.
    if (iso.isNullOrBlank()) return null
    // The offset fallback handles strings with an explicit offset that Instant.parse rejects. The
    // final fallback keeps only the first 10 characters as a date, so a date-time without a zone
    // loses its time of day and becomes midnight in the device's default zone.
    return runCatching { Instant.parse(iso).toEpochMilli() }
        .getOrNull()
        ?: runCatching { OffsetDateTime.parse(iso).toInstant().toEpochMilli() }
            .getOrNull()
        ?: runCatching { LocalDate.parse(iso.take(10)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() }
            .getOrNull()
}
