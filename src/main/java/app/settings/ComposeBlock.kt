/*
 * Renders one of five small Compose UI pieces, chosen by an integer kind, from one composable
 * lambda object. The state and params fields are untyped, and each branch casts them to what it
 * needs. The scope argument also doubles as a receiver: kinds 0 and 3 need a RowScope, and kind 2
 * needs an AnimatedContentScope. The arg parameter is never read. If the caller pairs a kind with
 * the wrong objects, the cast in that branch throws ClassCastException during composition.
 */
package app.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.billing.Template
import app.ui.icons.AppIcons
import app.auth2.AuthScreen
import app.notifications.ui.PurchaseHandler
import app.navigation.NavigateToRouteAction
import app.settings2.ScreenLambdas
import app.settings2.navigateIfResumed
import app.theme.AppPalette
import app.theme.RuleDraft
import app.theme.AppDimens
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.compose.hoverClickable
import app.ui.ThemedSurface
import app.feature.ai.PlansScreen
import com.ixrovio.rai.MainActivity

/**
 * The kind, state and params fields must be supplied as a matching triple, because each branch
 * reinterprets state and params differently.
 */
class ComposeBlock(
    val kind: Int,
    val state: Any,
    val params: Any,
) : @Composable (Any?, Any?) -> Unit {

    @Composable
    override fun invoke(scope: Any?, arg: Any?) {
        // Any kind outside 0..3, including negative values, falls through to the else branch.
        when (kind) {
            // The scope must be a RowScope so that Modifier.weight resolves, which means this kind
            // can only be invoked inside a Row's content.
            0 -> with(scope as RowScope) {
                val item = state as SuggestedActions
                // The palette is rebuilt on every recomposition from the RaiPalette passed in
                // params.
                val palette = AppPalette(params as RaiPalette)
                Icon(
                    item.icon,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 4.dp).size(16.dp),
                    tint = palette.textSecondary,
                )
                // With weight(1f) the title takes all width the two icons leave, so the chevron
                // stays pinned to the row's end.
                Text(
                    text = item.title,
                    modifier = Modifier.weight(1f),
                    color = palette.textPrimary,
                    style = TextStyles.rowLabel.copy(
                        fontSize = 15.5.sp,
                        lineHeight = 18.75.sp,
                    )
                )
                Icon(
                    AppIcons.Chevron,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = palette.textSecondary,
                )
            }
            1 -> {
                // Reading darkMode.value during composition subscribes to it, so toggling the
                // value recomposes the themed surface.
                val darkMode = state as State<Boolean>
                val navController = params as NavHostController
                ThemedSurface(
                    darkMode.value,
                    RuleDraft.AERENDIR,
                ) {
                    // Signed in: open the chat and drop "auth" from the back stack (ScreenLambdas 23).
                    AuthScreen(onAuthSuccess = { navigateIfResumed(navController, "chat", ScreenLambdas(23)) })
                }
            }
            2 -> {
                val activity = state as MainActivity
                val navController = params as NavHostController
                // The handler is kept across recompositions and rebuilt only when scope or
                // activity changes. The cast to AnimatedContentScope runs inside remember, so a
                // wrong scope type fails on first composition.
                val onPlanAction = remember(scope, activity) {
                    PurchaseHandler(scope as AnimatedContentScope, activity)
                }
                // Both actions wrap the same navController and differ only in their integer
                // argument (2 versus 3). Each is recreated only if the controller changes.
                val onSyncDevice = remember(navController) { NavigateToRouteAction(navController, 2) }
                val onLocalDevice = remember(navController) { NavigateToRouteAction(navController, 3) }
                PlansScreen(
                    modifier = null,
                    onBack = onPlanAction,
                    onDeviceWithSync = onSyncDevice,
                    onDeviceWithoutSync = onLocalDevice,
                )
            }
            3 -> with(scope as RowScope) {
                val template = state as Template
                val palette = AppPalette(params as RaiPalette)
                // weight(1f) lets the text column fill whatever row width its siblings leave.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // With fill = false the name takes only the width it needs. A short name
                        // keeps the badge right beside it, while a long one shrinks and ends in an
                        // ellipsis instead of pushing the badge out.
                        Text(
                            text = template.name,
                            modifier = Modifier.weight(1f, fill = false),
                            color = palette.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyles.title.copy(
                                fontSize = 13.5.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        )
                        // The badge appears only when hasContent() returns true, so otherwise the
                        // name stands alone.
                        if (template.hasContent()) {
                            Text(
                                text = "SKILL",
                                modifier = Modifier
                                    .padding(start = 6.dp)
                                    .clip(RoundedCornerShape(AppDimens.badgeCorner))
                                    .background(palette.badgeBackground)
                                    .padding(horizontal = 6.dp, vertical = 1.dp),
                                color = palette.badgeText,
                                style = TextStyles.badge.copy(
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 0.04.em,
                                )
                            )
                        }
                    }
                    // One-line preview: first 90 characters with whitespace runs collapsed
                    val preview = template.text.take(90).replace(Regex("\\s+"), " ")
                    // take(90) runs before the whitespace collapse, so the cut is counted on the
                    // raw text. For example, "Hi\n\n  there" becomes "Hi there". Leading
                    // whitespace is collapsed to a single space, not removed. The one-line
                    // ellipsis can shorten the preview further.
                    Text(
                        text = preview,
                        color = palette.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyles.caption,
                    )
                }
            }
            else -> {
                // In the fallback branch, state is the click callback and params is the palette
                // source.
                val onClick = state as () -> Unit
                val palette = AppPalette(params as RaiPalette)
                // Clipping comes before hoverClickable so the hover and press indication follows
                // the 8dp corners. Padding comes after it, so the padded area is part of the
                // clickable target.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .hoverClickable(onClick = onClick)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the label absorb the spare width, which keeps the More icon
                    // at the row's end.
                    Text(
                        text = "\ud83d\udd12 Encrypted",
                        modifier = Modifier.weight(1f),
                        color = palette.textMuted,
                        style = TextStyles.itemLabel.copy(lineHeight = 18.9.sp),
                    )
                    // The fixed 22dp box gives the 14dp icon a centered slot of constant size.
                    Box(
                        modifier = Modifier.size(22.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            AppIcons.More,
                            contentDescription = "More",
                            modifier = Modifier.size(14.dp),
                            tint = palette.textSecondary.copy(alpha = 0.7f),
                        )
                    }
                }
            }
        }
    }
}
