/*
 * Lays out one message's header in a flow row: the sender name, an optional bordered role tag and
 * an optional timestamp, all vertically centred. The timestamp is clickable only when the message
 * has an http or https link, and the link handler is remembered across recompositions while its
 * inputs stay the same.
 */
package app.chat4

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.notifications.ui.LambdaDispatcher
import app.share.LinkActions
import app.theme.AppDimens
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.compose.SubscriptionComposables
import com.ixrovio.rai.data.models.PasteSources

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.MessageRowContent(
    message: PasteSources.Msg,
    style: AppPalette,
    context: Context
) {
    Text(
        message.name.ifEmpty { "Unknown" },
        modifier = Modifier.align(Alignment.CenterVertically),
        color = style.textPrimary,
        style = TextStyles.label1.copy(
            fontWeight = Q0.u_2.o
        )
    )

    // The local copy lets the null check smart-cast role to a non-null String.
    val role = message.role
    if (role != null) {
        Text(
            role,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .border(1.dp, style.outline, H.e_2.a(AppDimens.radiusSmall))
                .padding(horizontal = 6.dp),
            color = style.textSecondary,
            maxLines = 1,
            style = TextStyles.body2.copy(
                fontSize = 11.sp,
            )
        )
    }

    // An empty time hides the timestamp even when a link is present.
    if (message.time.isNotEmpty()) {
        // Only http(s) links are made clickable
        val link = message.link?.takeIf {
            it.startsWith("https://") || it.startsWith("http://")
        }
        // LinkActions is rebuilt only when the scope, context or link changes.
        val timeMod = Modifier
            .align(Alignment.CenterVertically)
            .then(if (link != null) J0.j_2.a(
                SubscriptionComposables.clickableWithRipple(1, remember(this, context, link) { LinkActions(this, context, link) }, Modifier, false),
                remember(message) { LambdaDispatcher(message, 17) }) else Modifier)
        Text(
            message.time,
            modifier = timeMod,
            color = style.textMuted,
            style = TextStyles.label2
        )
    }
}
