/*
 * Shows the signed-in account's settings: a header with avatar, name, and email plus plan, then
 * invite, name, email, security and sign-out rows, and a confirm dialog for signing out. It reads
 * the view model's state, user info, referral and referral-failure flows, so each new value
 * recomposes the screen. The referral is requested once on entry when none is held yet. The invite
 * text moves from loading to the link offer or a failure line. The local signOut flag is the only
 * thing that opens and closes the dialog.
 */
package app.settings2

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.ConfirmDialog
import app.ui.components.appColors
import app.ui.components.Avatar
import app.ui.components.pressClickable
import app.ui.components.softShadow
import app.ui.rows.Label
import app.ui.rows.captionStyle
import app.settings.SettingsSections as SettingsNavigator
import app.settings.SettingsViewModel
import app.theme.AppDimens
import app.theme.AppTypography

val BodyTextStyle = AppTypography.body.copy(lineHeight = 22.5.sp)

@Composable
internal fun AccountScreen(viewModel: SettingsViewModel, nav: SettingsNavigator) {
    val colors = appColors()
    val ui = viewModel.state.collectAsState().value
    val userInfo by viewModel.userInfo.collectAsState()
    // Kept as a State, not a delegate, so the effect below reads the value current when it runs.
    val referral = viewModel.referral.collectAsState()
    val referralFailed by viewModel.referralFailed.collectAsState()
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    var signOut by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once each time the screen enters composition, so returning with a
    // referral already held skips the reload.
    LaunchedEffect(Unit) {
        if (referral.value == null) viewModel.loadReferral()
    }

    // A blank name counts as missing, so the header falls back to the email.
    val name = userInfo?.name?.takeIf { it.isNotBlank() }
    // userInfo's email wins over the state's userEmail; both can be null.
    val email = userInfo?.email ?: ui.userEmail
    // Blank plans are dropped; others are shown upper-cased, so "pro" becomes "PRO".
    val plan = userInfo?.plan?.takeIf { it.isNotBlank() }?.uppercase()

    Row(
        Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // First character of the name, else of the email, else "?"; with only an email known, the
        // avatar shows the email's first character.
        val initial = (name ?: email ?: "?").take(1)
        Avatar(initial, size = 44, image = ui.userImage)
        Column {
            Text(
                name ?: email ?: "—",
                color = colors.textPrimary,
                style = AppTypography.title.copy(lineHeight = 25.5.sp),
            )
            // With both values this reads "email · PLAN"; with one, only that one; with neither,
            // an empty line.
            Text(
                listOfNotNull(email, plan).joinToString(" · "),
                Modifier.padding(top = 2.dp),
                color = colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = captionStyle(),
            )
        }
    }

    val invite = referral.value
    // A loaded invite takes priority over the failure flag. Missing days show as 0 and a missing
    // plan as "PRO": trialDays 7 with no plan gives "…you both get 7 days of PRO.".
    val inviteText = if (invite != null) {
        "Share your link: when a friend signs up with it, you both get ${invite.trialDays ?: 0} days of " +
            "${invite.trialPlan ?: "PRO"}."
    } else if (referralFailed) {
        "Could not load your invite link."
    } else {
        "Loading…"
    }

    Label("Invite friends", inviteText) {
        // The copy button appears only once an invite is loaded; a null link copies an empty
        // string.
        if (invite != null) {
            CopyButton {
                clipboard.setText(AnnotatedString(invite.link.orEmpty()))
                Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
            }
        }
    }
    Label("Name", "How you appear in the app") {
        // Unlike the header, this row shows nothing when the name is missing rather than falling
        // back to the email.
        Text(name.orEmpty(), color = colors.textSecondary)
    }
    Label("Email", "Used for sign-in and notifications") {
        Text(email.orEmpty(), color = colors.textSecondary)
    }
    Label(
        "Passphrase, devices and sign-in",
        "Unlocking your chats, passkeys and signed-in devices are in Security. Export and deleting your account are in Data controls.",
    ) {
        TextButton(onClick = { nav.openSecurity() }) { Text("Security") }
    }
    Label("Sign out", "You can sign in again any time.", false) {
        TextButton(onClick = { signOut = true }) { Text("Sign out") }
    }

    // Both confirm and dismiss clear the flag; confirm clears it before calling signOut, so the
    // dialog closes whatever that call does.
    if (signOut) {
        ConfirmDialog(
            title = "Sign out of this device?",
            message = "You can sign in again any time.",
            confirmLabel = "Sign out",
            onConfirm = {
                signOut = false

                viewModel.signOut(nav)
            },
            onDismiss = { signOut = false },
        )
    }
}

@Composable
private fun CopyButton(onClick: () -> Unit) {
    val colors = appColors()
    val shape = RoundedCornerShape(AppDimens.buttonRadius)
    Box(
        Modifier
            .softShadow(colors.shadow, 28, shape)
            .clip(shape)
            .background(Brush.linearGradient(listOf(colors.accent, lerp(colors.accent, colors.background, 0.4f))))
            .border(1.dp, colors.border.copy(alpha = 0.7f), shape)
            .pressClickable(false, onClick)
            .padding(horizontal = 22.dp, vertical = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            "Copy",
            color = colors.onAccent,
            maxLines = 1,
            style = AppTypography.label.copy(lineHeight = 18.sp),
        )
    }
}
