/*
 * Builds the data-and-privacy settings screen as one composable that reads several view models'
 * state flows and draws its sections top to bottom. Loading is started once by effects, and the
 * results come back through the collected flows, which recompose the screen. Each destructive
 * button only sets a local pending value. A ConfirmDialog further down then makes the real call
 * and clears that value. Account deletion is instead driven by flags in the settings state.
 * StackedContent lays out each legal row, and openUrl launches the links in the text.
 */
@file:JvmName("DataPrivacyScreenKt")

package app.settings2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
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
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.chat2.SharedLink
import app.cloudkey.CloudKeyViewModel
import app.messaging.ExportViewModel
import app.speech.AppContextHolder
import app.settings.SettingsSections
import app.settings.SettingsViewModel
import app.theme.AppDimens
import app.ui.kit.ConfirmDialog
import app.theme.ConfirmableDialog
import app.theme.currentTheme
import app.ui.compose.ActionCard
import app.ui.compose.Divider
import app.ui.compose.UppercaseLabel
import app.ui.compose.bottomDivider
import app.ui.compose.clickableWithRipple
import com.ixrovio.rai.data.models.LegalStatus
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * Settings tab for data and privacy: how data is handled, the legal agreements, the data
 * export, chat history, storage use, shared links and the danger-zone actions.
 */
@Composable
fun DataPrivacyScreen(viewModel: SettingsViewModel, nav: SettingsSections) {
    val palette = currentTheme()
    val context = LocalContext.current
    // hiltViewModel scopes these to the enclosing ViewModelStoreOwner, so recompositions reuse the
    // same instances and their state survives them.
    val referral = hiltViewModel<ReferralViewModel>()
    val cloudKeyViewModel = hiltViewModel<CloudKeyViewModel>()
    val exportViewModel = hiltViewModel<ExportViewModel>()

    // collectAsState turns each flow into Compose state; any new emission recomposes the whole
    // screen with the latest values.
    val referralState by referral.state.collectAsState()
    val settingsState by viewModel.settingsState.collectAsState()

    val legalStates by viewModel.legalStatus.collectAsState()
    // Only read in the legal rows, to pick the placeholder text while the legal status has not
    // arrived yet.
    val online by AppContextHolder.featureFlags.collectAsState()

    // The switch below reads this flow and writes back through setAutoLock, so the toggle shows
    // whatever the view model holds rather than a local copy.
    val chatHistoryEnabled by cloudKeyViewModel.autoLockFlow.collectAsState()
    val exportUi by exportViewModel.uiState.collectAsState()

    // Each effect is keyed on Unit, so it runs once when the screen enters composition and is not
    // restarted on recomposition; the calls only trigger loads, whose results arrive through the
    // flows above.
    LaunchedEffect(Unit) {
        viewModel.loadLegalStatus()
    }
    LaunchedEffect(Unit) {
        viewModel.observeDevices()
    }
    LaunchedEffect(Unit) {
        referral.load()
    }

    // Shows the outcome of a revoke or delete as a toast.
    val showMessage: (String) -> Unit = remember(context) {
        { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    // The style marks only the link words, but the click handler sits on the whole Text, so a tap
    // anywhere in the paragraph opens the page.
    val linkStyle = SpanStyle(color = palette.text, textDecoration = TextDecoration.Underline)

    // Which shared link is awaiting the revoke confirm.
    var pendingRevoke by remember { mutableStateOf<SharedLink?>(null) }

    // Which danger-zone action is awaiting its confirm dialog.
    var pendingDeleteAll by remember { mutableStateOf(false) }
    // The confirm and dismiss handlers clear each of these flags, so the dialog closes either way
    // and a later tap can open it again.
    var pendingWipeDevice by remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth().padding(vertical=16.dp)) {
        HintText("Your data, in plain words")
        Spacer(Modifier.height(2.dp))
        Text(
            text = buildAnnotatedString {
                append(
                    "Chats, memory, projects, templates and profiles are encrypted on " +
                        "this device before they are stored, so we hold ciphertext we " +
                        "cannot read. We never train models on your data. What you " +
                        "send to the AI model you picked goes to that provider only " +
                        "to answer you. "
                )
                withStyle(style = linkStyle) {
                    append("Privacy policy")
                }
                append(".")
            },
            color = palette.textSecondary,
            style = primaryTextStyle(),
            modifier = Modifier.withIntrinsicWidth(18.75f).clickableWithRipple {
                openUrl(context, "https://chat.ourservice.example/privacy")
            }
        )
    }
    Divider()

    Column(modifier = Modifier.fillMaxWidth().padding(vertical=16.dp)) {
        HintText("Legal")
        Spacer(Modifier.height(2.dp))
        Text(
            text = buildAnnotatedString {
                append(
                    "The agreements that apply to your account and when you " +
                        "accepted them. Every version is kept at "
                )
                withStyle(style = linkStyle) { append("ourservice.example/legal/archive") }
                append(".")
            },
            color = palette.textSecondary,
            style = primaryTextStyle(),
            modifier = Modifier.withIntrinsicWidth(18.75f).clickableWithRipple {
                    openUrl(context, "https://ourservice.example/legal/archive")
                }
        )
        Spacer(Modifier.height(8.dp))

        // One row per agreement kind: title with the current version, and when it was accepted.
        for(kind in LegalStatus.KINDS){
            // legalStates is null until loadLegalStatus delivers, so these safe calls give null
            // for every kind until then.
            val accepted = legalStates?.accepted?.get(kind)
            val current = legalStates?.current?.get(kind)
            // Falls back to the raw kind key when no title is defined, so a row is still shown for
            // a kind without a title.
            val baseTitle = LegalStatus.TITLES[kind] ?: kind
            // The current version is appended after a space, e.g. a title "Terms" with current
            // version "2.1" gives "Terms 2.1"; with no current entry the title stays "Terms".
            val title = baseTitle + (current?.version?.let { " $it" } ?: "")

            // Three cases. An acceptance gives the version and long date. Loaded status without an
            // acceptance gives "Not yet accepted". Status not loaded yet gives the offline hint
            // when offline, or an ellipsis while waiting.
            val subtitle = if(accepted!=null){
                "Accepted ${accepted.version} on ${formatDateLong(accepted.acceptedAt)}"
            } else {
                if(legalStates!=null){
                    "Not yet accepted"
                } else {
                    if(!online) "Loads when you're online" else "…"
                }
            }

            // Title and subtitle are passed as separate slots so StackedContent can place the
            // subtitle directly under the title's measured height.
            val content = @Composable {
                Text(title, color = palette.text, style = primaryTextStyle())
            }

            val label = @Composable {
                Text(subtitle, color = palette.textSubdued, style = primaryTextStyle())
            }

            StackedContent(content, label)
        }
    }
    Divider()

    // The fixed description comes first. An export error follows on its own line in the danger
    // colour. While busy, a progress line follows, falling back to a default text when the view
    // model gives no progress. Error and progress lines can both appear at once.
    val exportText = buildAnnotatedString {
        append("A zip with every chat (readable Markdown plus JSON), attachments, memory, projects, templates and profiles, decrypted on this device with your key. Nothing leaves your device.")
        exportUi.error?.let { line ->
            append("\n")
            withStyle(style = SpanStyle(color = palette.danger)) { append(line) }
        }
        if (exportUi.busy) {
            append("\n")
            append(exportUi.progress ?: "Building your export…")
        }
    }
    SettingsSection("Download my data", exportText) {
        // Taps are ignored while an export is busy, so this button cannot start a second export on
        // top of a running one.
        ActionCard("Download", { if (!exportUi.busy) exportViewModel.export(context) })
    }

    //save chat history
    val labelText = buildAnnotatedString {
        append(
            "When on, new conversations are saved to your sidebar so you can " +
                    "return to them. When off, chats are ephemeral — only " +
                    "visible on this device until you reload. To skip saving just " +
                    "one chat, use "
        )

        withStyle(style = emphasisSpanStyle()) {
            append("Temporary")
        }

        append(" at the top of it.\n")

        // When on, the count falls back to 0 if chatCount is null. The plural check compares the
        // raw chatCount with 1, so null gives "0 saved chats.", 1 gives "1 saved chat." and 3
        // gives "3 saved chats.".
        if (chatHistoryEnabled) {
            val savedConversations = referralState.chatCount ?: 0
            val singularOrPlural = if(referralState.chatCount==1){"chat"} else {"chats"}
            append("${savedConversations} saved $singularOrPlural.")
        } else {
            withStyle(style = emphasisSpanStyle()) {
                append("Currently OFF.")
            }
            append(" New chats won't be saved.")
        }
    }
    SettingsSection("Save chat history", labelText) {
        Switch(checked = chatHistoryEnabled, onCheckedChange = { cloudKeyViewModel.setAutoLock(it) })
    }

    // Storage use, with a quota bar when the plan has a limit; a neutral line on failure.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical=18.dp)) {
        HintText("Storage")
        Spacer(Modifier.height(4.dp))
        // Three states. Storage present shows the numbers. Storage missing with storageFailed set
        // shows an error line. Otherwise a spinner shows while the load is pending.
        val storage = referralState.storage
        if (storage != null) {
            val quota = storage.limitBytes
            // Percent of quota, rounded and capped at 100. For example, 450 MB used of a 500 MB
            // quota gives 0.9 × 100 = 90. 600 MB of 500 MB gives 120, capped to 100. A quota of
            // zero or less means no limit, giving 0 and no bar.
            val pct = if (quota > 0) min(100, ((storage.totalBytes.toDouble() / quota) * 100).roundToLong().toInt()) else 0
            val limitText = if (quota > 0) " of ${formatFileSize(quota)} included in your plan" else " (no limit on your plan)"
            // The counts are Long, so the singular check compares against 1L.
            val conversationsText = if (storage.conversations == 1L) "chat" else "chats"
            val projectsText = if (storage.projects == 1L) "project" else "projects"
            val storageText = buildString {
                append("${formatFileSize(storage.totalBytes)} of encrypted data$limitText: ${storage.conversations} $conversationsText with ${storage.messages} messages (${formatFileSize(storage.messagesBytes)}), ${storage.projects} $projectsText (${formatFileSize(storage.projectsBytes)}), memory (${formatFileSize(storage.memoryBytes)}). Photos are the big part; attach them smaller to save room.")
            }
            CaptionText(storageText)
            // The bar is drawn only when the plan has a positive quota, matching the "no limit"
            // wording chosen above.
            if (quota > 0) {
                val barShape = RoundedCornerShape(AppDimens.pillRadius)
                Box(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp).height(8.dp)
                        .clip(barShape).background(palette.track)
                ) {
                    Box(
                        modifier = Modifier.fillMaxHeight().fillMaxWidth(pct / 100f).clip(barShape)
                            .background(if (pct >= 90) palette.danger else palette.accent)
                    )
                }
            }
        } else if(referralState.storageFailed) {
            CaptionText("Could not read storage use.")
        } else {
            Row(modifier = Modifier.padding(top = 4.dp)) {
                TabSpinner()
            }
        }
    }
    Divider()

    // Shared links with a per-link Revoke, confirmed through a dialog.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical=18.dp)) {
        HintText("Shared links")
        Spacer(Modifier.height(4.dp))
        CaptionText(
        "Chats you shared by link. Each link carries its own key; revoking a " +
                "link makes it stop working immediately."
        )
        Spacer(Modifier.height(8.dp))

        val links = referralState.shares
        // The order matters. The spinner shows only when links are missing and nothing failed, and
        // a failure wins over any links held. So reaching the last branch means sharesFailed is
        // false and links was non-null, which the !! below relies on.
        if (links==null && !referralState.sharesFailed) {
            Row {
                TabSpinner()
            }
        } else if(referralState.sharesFailed){
            CaptionText("Could not load shared links.")
        } else {
            if (links!!.isEmpty()) {
                CaptionText("None yet. Hover a chat in the sidebar, open its menu and pick Share…")
            } else {
                for (link in links) {
                    // An expired link always reads "expired", whatever its expiresAt. Otherwise a
                    // set expiresAt gives "expires" plus its date, and a null one gives "no
                    // expiry".
                    val expiry = if (link.isExpired) "expired" else link.expiresAt?.let { "expires ${formatTimestamp(it, "M/d/yyyy")}" } ?: "no expiry"

                    Row(
                        modifier = Modifier.fillMaxWidth().bottomDivider(palette.divider).padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = buildAnnotatedString {
                                withStyle(style = SpanStyle(color = palette.text)) {
                                    append(link.label)
                                }
                                withStyle(style = SpanStyle(color = palette.textSubdued)) {
                                    // Each row reads label, created date, view count and expiry,
                                    // joined by middle dots, e.g. "Notes · <created date> · 1 view
                                    // · no expiry". Exactly 1 takes the singular "view".
                                    append(" · ${formatTimestamp(link.createdAt, "M/d/yyyy")} · ${link.views} ${if (link.views == 1) "view" else "views"} · $expiry")
                                }
                            },
                            modifier = Modifier.weight(1f),
                            style = primaryTextStyle(),
                        )
                        // Only stores the link; nothing is revoked until the confirm dialog below
                        // runs revokeSharedLink.
                        ActionCard("Revoke", {
                            pendingRevoke = link
                        })
                    }
                }
            }
        }
    }
    Divider()

    //danger zone
    UppercaseLabel("Danger zone", Modifier.padding(top = 22.dp, bottom = 2.dp), palette.danger)
    SettingsSection(
        "Delete all chats",
        buildAnnotatedString { append("Permanently removes every saved conversation on every device. This cannot be undone.") }
    ) {
        // Sets the flag only; the deletion itself waits for the "Delete all chats?" dialog.
        ActionCard("Delete all", { pendingDeleteAll = true })
    }
    SettingsSection(
        "Wipe this device",
        buildAnnotatedString { append("Removes the saved key, your sign-in, locally stored settings, offline data and caches for chat.ourservice.example from this device, then signs it out. Nothing in your account is deleted.") }
    ) {
        // Sets the flag only; wipeDevice runs from the confirm dialog.
        ActionCard("Wipe", { pendingWipeDevice = true })
    }
    SettingsSection(
        "Delete account",
        buildAnnotatedString {
            append("Deletes your account, every chat, memory, projects, templates " +
                "and profiles, and cancels any subscription. We email you a " +
                "code first. This cannot be undone.")
        },
        false
    ) {
        // This starts the flow that later sets showDeleteAccountDialog and then
        // showDeleteAccountOtpDialog in the settings state.
        ActionCard("Delete account", { viewModel.requestAccountDeletion() })
    }

    // Revoke confirmation.
    pendingRevoke?.let { link ->
        ConfirmDialog(
            "Revoke this link?",
            "Anyone who has it will no longer be able to open it.",
            "Revoke",
            onConfirm = {
                referral.revokeSharedLink(link, showMessage)
                pendingRevoke = null
            },
            onDismiss = { pendingRevoke = null },
            danger = true
        )
    }

    // The flag is cleared before the call, so the dialog is gone on the next recomposition.
    // deleteAllChats gets the settings view model and the toast callback to report its outcome.
    if (pendingDeleteAll) ConfirmDialog(
        "Delete all chats?",
        "Every saved conversation on every device is removed. This cannot be undone.",
        "Delete all",
        onConfirm = {
            pendingDeleteAll = false
            referral.deleteAllChats(viewModel, showMessage)
        },
        onDismiss = {
            pendingDeleteAll = false
        },
        danger = true
    )

    // On confirm the flag is cleared first and then wipeDevice is called; dismissing only clears
    // the flag.
    if (pendingWipeDevice) ConfirmDialog(
        "Wipe this device?",
        "The saved key, your sign-in and everything stored on this device for RAI are " +
            "removed, then it signs out. Nothing in your account is deleted.",
        "Wipe this device",
        onConfirm = {
            pendingWipeDevice = false
            viewModel.wipeDevice()
        },
        onDismiss = {
            pendingWipeDevice = false
        },
        danger = true
    )

    // Shown while the settings state asks for the first deletion step; the view model hides it by
    // clearing the flag.
    if (settingsState.showDeleteAccountDialog) {
        // Held by remember inside this if, so typed text survives recompositions while the dialog
        // shows. It is forgotten once the flag turns off, so reopening starts empty. It is typed
        // Any? and cast to String on confirm.
        val confirmed = remember { mutableStateOf<Any?>("") }
        // While a request is busy the confirm button is disabled.
        val isEnabled = settingsState.deleteAccountLoading.not()
        // Dismissal is ignored while a deletion request is loading, so the dialog cannot be closed
        // in the middle of a request.
        ConfirmableDialog(
            title = "Delete account",

            onMiss = {
                if (!settingsState.deleteAccountLoading) viewModel.cancelAccountDeletion()
            },

            label = "Delete account",

            onConfirm = {
                viewModel.deleteAccount(confirmed.value as String)
            },

            isEnabled = isEnabled,

            warning = "Are you sure you want to delete your account? This action cannot be undone.",
        ) {
            // Whatever is typed here is passed to deleteAccount as is; this screen does no
            // checking of it. The request's error and progress show under the field.
            Column { deleteAccountDialogContent(confirmed, mutableStateOf(settingsState), palette, 0)(this) }
        }
    }

    // The second step, shown while the settings state asks for the emailed code; cancelling
    // returns through cancelAccountDeletion as in the first step.
    if (settingsState.showDeleteAccountOtpDialog) {
        // Like the first dialog's text, the code is remembered only while this dialog is in
        // composition, so each new display starts blank.
        val code = remember { mutableStateOf<Any?>("") }
        // Confirm stays off until exactly six digits are entered (the field keeps digits only).
        val isEnabled = (code.value as String).length==6 && settingsState.deleteAccountLoading.not()
        ConfirmableDialog(
            title = "Confirm deletion",
            onMiss = {
                if (!settingsState.deleteAccountLoading) viewModel.cancelAccountDeletion()
            },
            label = "Delete forever",

            onConfirm = {
                viewModel.confirmDeleteAccount(code.value as String)
            },

            isEnabled = isEnabled
        ) {
            Column { deleteAccountDialogContent(mutableStateOf(settingsState), code, palette, 1)(this) }
        }
    }
}

/** Opens [url] in a viewer app; failures such as a missing handler are ignored. */
fun openUrl(context: Context, url: String) {
    // runCatching absorbs any exception from startActivity, such as when no app handles the URL,
    // so a tap on a link then does nothing and shows no message.
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/** Lays out [content] with [label] placed beneath it, across the full width. */
@Composable
fun StackedContent(content: @Composable () -> Unit, label: @Composable () -> Unit) {
    // Remembered with no keys, so the measure policy is created once and reused on every layout
    // pass.
    val measurePolicy = remember {
        // The measurables arrive as one list per slot, in the order of the contents list below:
        // the content slot first, the label slot second.
        MultiContentMeasurePolicy { (contentMeasurables, labelMeasurables), constraints ->
            val loose = constraints.copy(minWidth = 0, minHeight = 0)
            val contentPlaceables = contentMeasurables.map { it.measure(loose) }
            val labelPlaceables = labelMeasurables.map { it.measure(loose) }
            // maxOfOrNull gives null for an empty slot, so a slot that emits nothing adds 0 to the
            // height.
            val contentHeight = contentPlaceables.maxOfOrNull { it.height } ?: 0
            val labelHeight = labelPlaceables.maxOfOrNull { it.height } ?: 0
            // The width is the full maximum width and the height is the sum of both parts. For
            // example, a 20 px title over a 16 px subtitle gives 36 px, with the label placed at y
            // = 20.
            layout(constraints.maxWidth, contentHeight + labelHeight) {
                contentPlaceables.forEach { it.placeRelative(0, 0) }
                labelPlaceables.forEach { it.placeRelative(0, contentHeight) }
            }
        }
    }
    // Layout with a contents list gives the policy one measurable list per lambda, which the
    // destructuring above needs.
    Layout(
        contents = listOf(content, label),
        modifier = Modifier.fillMaxWidth(1f).padding(vertical = 6.dp),
        measurePolicy = measurePolicy,
    )
}
