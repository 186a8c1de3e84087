/*
 * Draws one of six pieces of settings UI, chosen by the kind fixed at construction: the
 * notifications, sign-out, scheduled and library rows, a /clear command line, or a bordered chip
 * holding a text label. The instance is called like a two-argument composable. p1 must be the
 * receiver scope that the chosen branch casts to, and p2 is read only by the chip. Every color
 * comes from the strings palette.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.Icons
import app.theme.Strings
import app.theme.TextStyles

// Contents of the settings rows and chips; kind selects which one is drawn.
class SettingsRowContent(
    private val strings: Strings,
    private val kind: Int,
) {

    /**
     * FlowRowScope, used by the chip branch, is experimental layout API, which is why the opt-in
     * is needed.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        // Any kind outside 0 to 4, negatives included, falls through to the chip branch. If p1 has
        // the wrong scope type, the cast throws.
        when (kind) {
            // The RowScope receiver is what makes weight available to the label below.
            0 -> with(p1 as RowScope) {
                val s = strings
                // The 4dp end padding separates the 16dp leading icon from the label.
                Icon(
                    Icons.bell.value, null,
                    Modifier.padding(end = 4.dp).size(16.dp), s.text3,
                )
                // Weight 1 with fill true gives the label all the leftover width, which pushes the
                // trailing edit icon to the row's end.
                Text(
                    "Notifications",
                    Modifier.weight(1.0f, true),
                    s.text,
                    style = TextStyles.title1.copy(
                        fontSize = 15.5.sp,
                        lineHeight = 18.75.sp,
                    ),
                )
                // The trailing icon has no padding, and its size matches the leading icon.
                Icon(Icons.edit.value, null, Modifier.size(16.dp), s.text3)
            }

            // Icon and label are both drawn in the danger color, and there is no trailing icon.
            1 -> with(p1 as RowScope) {
                val s = strings
                Icon(
                    Icons.logOut.value, null,
                    Modifier.padding(end = 4.dp).size(16.dp), s.danger,
                )
                Text(
                    "Sign out",
                    Modifier.weight(1.0f, true),
                    s.danger,
                    style = TextStyles.title1.copy(
                        fontSize = 15.5.sp,
                        lineHeight = 18.75.sp,
                    ),
                )
            }

            // p1 is never read here, so the enclosing container decides how the two texts are
            // placed.
            2 -> {
                val s = strings
                Text(
                    "/clear",
                    color = s.text,
                    style = TextStyles.subtitle1.copy(
                        fontSize = 13.5.sp,
                        fontWeight = Q0.u_2.o,
                    ),
                )
                // The description is held to one line and ellipsized when it is too long.
                Text(
                    "Start a fresh, empty chat window",
                    color = s.text3,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyles.headline1,
                )
            }

            // The label is weighted like kind 0 but uses body1 with a 17sp line height, and
            // nothing follows it.
            3 -> with(p1 as RowScope) {
                val s = strings
                Icon(
                    Icons.clock.value, null,
                    Modifier.padding(end = 4.dp).size(16.dp), s.text3,
                )
                Text(
                    "Scheduled",
                    Modifier.weight(1.0f, true),
                    s.text2,
                    style = TextStyles.body1.copy(lineHeight = 17.sp),
                )
            }

            // Without a scope cast the label cannot take weight, so the caller's container lays
            // out the icon and label.
            4 -> {
                val s = strings
                Icon(
                    Icons.refresh.value, null,
                    Modifier.padding(end = 4.dp).size(16.dp), s.text3,
                )
                Text(
                    "Library",
                    color = s.text2,
                    style = TextStyles.body1.copy(lineHeight = 17.sp),
                )
            }

            else -> with(p1 as FlowRowScope) {
                // p2 must be a String here; null or any other type throws at this cast.
                val p = p2 as String
                val s = strings
                // Bordered chip around the label
                Box(
                    Modifier
                        .align(Alignment.CenterVertically)
                        .clip(RoundedCornerShape(5.dp))
                        .background(s.surface)
                        .border(1.dp, s.border, RoundedCornerShape(5.dp))
                        .padding(horizontal = 7.dp, vertical = 2.dp),
                    contentAlignment = d0.b_2.h,
                ) {
                    // An 11sp font with a 16.5sp line height (a ratio of 1.5) keeps the chip
                    // compact.
                    Text(
                        p,
                        color = s.text2,
                        style = TextStyles.body2.copy(
                            fontSize = 11.sp,
                            lineHeight = 16.5.sp,
                        ),
                    )
                }
            }
        }
    }
}
