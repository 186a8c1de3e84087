/*
 * Renders one of three text layouts, chosen by an integer variant, using colors from a palette.
 * Each palette color is turned into a Compose color by passing its value through toULong. The
 * invoke operator takes an untyped content slot, but only the fallback layout uses it: that layout
 * casts the slot to a composable lambda and calls it after drawing any placeholder.
 */
package app.notifications.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.RaiPalette
import app.theme.TextStyles

// Shared composable content; [variant] selects a status label (0), a single-line text (1)
// or an input decoration with an empty-text placeholder (any other value).
class ItemContent(
        val text: String,
        val palette: RaiPalette,
        val variant: Int,
    ) {
        @Composable
        operator fun invoke(
            content: Any?,
        ) {
            when (variant) {
                0 -> {
                    // Any text other than "offline" or "quota", including an empty string, falls
                    // through to the notif_range resource.
                    val label =
                        when (text) {
                            "offline" -> stringResource(com.ixrovio.rai.R.string.notif_offline)
                            "quota" -> stringResource(com.ixrovio.rai.R.string.notif_quota)
                            else -> stringResource(com.ixrovio.rai.R.string.notif_range)
                        }
                    // Uses the dimmer text3 color and pads 16dp on both sides plus 10dp above.
                    Text(
                        text = label,
                        color = androidx.compose.ui.graphics.Color(palette.text3.toULong()),
                        style = TextStyles.label1,
                        modifier = Modifier.padding(horizontal = 16.dp).padding(top = 10.dp),
                    )
                }

                // Long text is cut to one line and ends with an ellipsis.
                1 ->
                    Text(
                        text = text,
                        color = androidx.compose.ui.graphics.Color(palette.text.toULong()),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyles.body2,
                        modifier = Modifier.padding(top = 10.dp, bottom = 4.dp),
                    )

                else ->
                    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                        // Placeholder shown while the input is empty
                        if (text.isEmpty()) {
                            // Drawn before content inside the Box, so content paints over it in
                            // the top-left corner; font padding is turned off to keep the 22.5sp
                            // line height exact.
                            Text(
                                text = "Ask anything",
                                color = androidx.compose.ui.graphics.Color(palette.text3.toULong()),
                                style =
                                    TextStyles.title1.copy(
                                        lineHeight = 22.5.sp,
                                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                                    ),
                            )
                        }
                        // Content must be a @Composable () -> Unit here; any other value,
                        // including null, fails the cast with an exception.
                        @Suppress("UNCHECKED_CAST")
                        (content as @Composable () -> Unit).invoke()
                    }
            }
        }
    }
