/*
 * Builds the chat-encryption dialogs in Compose, alongside standalone helpers for context lookup,
 * edge effects, scroll offsets, pointer gestures and scheduling times. ChatLockContent collects
 * the view model's uiState and encryptionState and picks one section for the UnlockMethod held in
 * uiState.dialog. The sections read busy and error from CloudKeyUiState and act through
 * CloudKeyViewModel calls such as showDialog or resetUiState. They share building blocks: InfoCard
 * frames a titled dialog, LabeledField takes text, ErrorText shows state.error, and DialogActions
 * lays out the primary, secondary and link actions. Typed text and local flags live in remembered
 * mutableState, while busy and error come only from the view model.
 */
@file:JvmName("RecoveryFlowKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cloudkey

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Build
import android.widget.EdgeEffect
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastAny
import androidx.fragment.app.FragmentActivity
import app.notifications.ui.ChatLambdaHandler
import app.startup.StartupStatus
import app.startup.currentStartupStatus
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.BrandColors
import app.theme.Gradients
import app.theme.appColors
import app.ui.AppCheckbox
import app.ui.AppDialog
import app.ui.ConfirmDialog
import app.ui.glow
import app.ui.icons.fingerprintIcon
import app.ui.icons.lockIcon
import app.ui.tappable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

/**
 * Accepts toIndex equal to size, so an exclusive end bound at the very end passes. Only toIndex >
 * size throws; negative values are not checked here.
 */
fun checkToIndex(toIndex: Int, size: Int) {
	if (toIndex > size) {
		throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
	}
}

/**
 * Boxes the exception in Result.Failure, which the standard library keeps internal; the file-level
 * Suppress is what lets it be named. The return type is Any because the box is passed around as an
 * untyped Result value.
 */
fun wrapFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Walks the ContextWrapper chain through baseContext until it meets a FragmentActivity. The
 * activity check sits inside the loop because an activity is itself a ContextWrapper. It returns
 * null once the chain reaches a context that is not a wrapper, so callers must treat a missing
 * activity as a no-op.
 */
fun findFragmentActivity(context: Context): FragmentActivity? {
	var current: Context? = context
	while (current is ContextWrapper) {
		if (current is FragmentActivity) {
			return current
		}
		current = current.baseContext
	}
	return null
}

/**
 * EdgeEffect.distance exists only from API 31. Older releases report 0, so callers see no stretch
 * on those devices.
 */
fun edgeEffectDistance(effect: EdgeEffect): Float {
	if (Build.VERSION.SDK_INT >= 31) {
		return effect.distance
	}
	return 0f
}

// Picks the colour at the given fraction along evenly spaced gradient stops.
fun colorAtFraction(colors: List<Color>, fraction: Float): Color {
	// Stops sit at 0, 1/(n-1), ..., 1. For three colours and fraction 0.75: position = 1.5, index
	// = 1, and lerp blends colors[1] into colors[2] at t = 0.5. The list needs at least two
	// colours.
	val lastIndex = (colors.size - 1).toFloat()
	val position = fraction.coerceIn(0f, 1f) * lastIndex
	var index = position.toInt()
	val maxIndex = colors.size - 2
	// At fraction 1 the position equals the last index, which would read past the end as index +
	// 1. Clamping to size - 2 turns it into lerp(colors[n-2], colors[n-1], 1), which is exactly
	// the last colour.
	if (index > maxIndex) {
		index = maxIndex
	}
	return lerp(colors[index], colors[index + 1], position - index)
}

/**
 * From API 31 onPullDistance returns how much of the pull the effect actually consumed. Older
 * releases only support onPull, so the whole deltaDistance is reported as consumed.
 */
fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
	if (Build.VERSION.SDK_INT >= 31) {
		return effect.onPullDistance(deltaDistance, displacement)
	}
	effect.onPull(deltaDistance, displacement)
	return deltaDistance
}

/** The name the decompiled Java frames call rethrowIfFailure by. */
fun throwOnFailure(value: Any?) = rethrowIfFailure(value)

/**
 * Throws the wrapped exception when the value is a Result.Failure. Any other value, including
 * null, returns normally.
 */
fun rethrowIfFailure(value: Any?) {
	if (value is Result.Failure) {
		throw value.exception
	}
}

/**
 * Shows the change-passphrase form. Submitting needs a new passphrase of at least 8 characters and
 * no pending work. The state holders themselves, not their strings, go to PassphraseAction, so it
 * reads the text as it is at tap time.
 */
@Composable
fun PassphraseChangeSection(state: CloudKeyUiState, viewModel: CloudKeyViewModel) {
	val newPass = remember { mutableStateOf("") }
	val confirm = remember { mutableStateOf("") }
	val canSubmit = !state.busy && newPass.value.length >= 8
	// Keyed on canSubmit so the remembered lambda sees the current gate. Without the key, the
	// first composition's false value would stick and submit would never fire.
	val onSubmit: () -> Unit = remember(canSubmit, viewModel) {
		{
			if (canSubmit) PassphraseAction(true, viewModel, newPass, confirm, 0)()
		}
	}
	// Dismissing is ignored while busy, so the card cannot be closed in the middle of an
	// operation.
	val onDismiss: () -> Unit = remember(state, viewModel) {
		{
			if (!state.busy) viewModel.resetUiState()
		}
	}
	InfoCard(title = "Change passphrase", onDismiss = onDismiss) {
		LabeledField(label = "New passphrase", value = newPass.value, onValueChange = { newPass.value = it }, imeAction = ImeAction.Next)
		LabeledField(label = "Confirm passphrase", value = confirm.value, onValueChange = { confirm.value = it }, imeAction = ImeAction.Done, onImeAction = onSubmit)
		ErrorText(state)
		DialogActions(label = "Change passphrase", busy = state.busy, enabled = canSubmit, onClick = onSubmit)
	}
}

/**
 * Top-level router for the lock flow. justUnlocked is set by the set-up, passphrase and
 * recovery-key-saved paths and is handed to UnlockStateCheckCoroutine together with both collected
 * states.
 */
@Composable
fun ChatLockContent(viewModel: CloudKeyViewModel) {
	val uiState = viewModel.uiState.collectAsState()
	val sessionState = viewModel.encryptionState.collectAsState()
	val justUnlocked = remember { mutableStateOf(false) }
	// Keyed on the dialog step and the session state, so the coroutine is cancelled and restarted
	// whenever either changes. It is started before the startup check below, so it runs even while
	// nothing is drawn.
	LaunchedEffect(uiState.value.dialog, sessionState.value) {
		UnlockStateCheckCoroutine(viewModel, justUnlocked, sessionState, uiState)(this)
	}
	// Nothing is shown until startup has finished.
	if (currentStartupStatus() != StartupStatus.Done) return
	// Each UnlockMethod value maps to exactly one section. NONE draws nothing, and ShowRecoveryKey
	// is matched by type because it carries the key to show.
	when (val step = uiState.value.dialog) {
		UnlockMethod.NONE -> Unit
		UnlockMethod.UNLOCK -> SavedKeyUnlockSection(uiState.value, viewModel)
		UnlockMethod.SET_UP -> {
			val onDone: (Boolean) -> Unit = remember { { justUnlocked.value = it } }
			EncryptChatsSection(uiState.value, viewModel, onDone)
		}
		UnlockMethod.ENTER_PASSPHRASE -> {
			val onUnlocked: (Boolean) -> Unit = remember { { justUnlocked.value = it } }
			UnlockOrEncryptSection(uiState.value, viewModel, onUnlocked)
		}
		UnlockMethod.RECOVERY -> RecoveryKeyUnlockSection(uiState.value, viewModel)
		is ShowRecoveryKey -> {
			// The flag is raised before recoveryKeySaved, so the unlock check sees it when the
			// dialog state changes as a result.
			val onContinue: () -> Unit = remember(viewModel) {
				{
					justUnlocked.value = true
					viewModel.recoveryKeySaved()
				}
			}
			RecoveryKeySaveSection(step.key, onContinue)
		}
		UnlockMethod.NEW_PASSPHRASE -> PassphraseChangeSection(uiState.value, viewModel)
		UnlockMethod.LOCK -> LockChatsPrompt(viewModel)
		UnlockMethod.OFFER_BIOMETRIC -> SecondKeyOffer(viewModel)
		UnlockMethod.BIOMETRIC -> SecondKeyPrompt(uiState.value, viewModel)
	}
}

/**
 * Shared footer for the dialog cards. FlowRow with End arrangement keeps the buttons right-aligned
 * and wraps them onto a new row when the card is too narrow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DialogActions(
	label: String,
	busy: Boolean,
	enabled: Boolean,
	onClick: () -> Unit,
	secondary: Pair<String, () -> Unit>? = null,
	link: Pair<String, () -> Unit>? = null,
) {
	val colors = appColors()
	FlowRow(
		modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
		horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
		verticalArrangement = Arrangement.spacedBy(10.dp),
	) {
		if (secondary != null) {
			// The secondary action is disabled while busy. The primary button instead shows a
			// spinner, through loading = busy.
			ActionButton(text = secondary.first, enabled = !busy, onClick = secondary.second)
		}
		PrimaryButton(text = label, enabled = enabled, loading = busy, onClick = onClick)
	}
	// The optional link sits below the button row. Its taps are blocked while busy, and the 12 dp
	// vertical padding sits inside tappable, so it enlarges the touch area.
	if (link != null) {
		Text(
			text = link.first,
			modifier = Modifier
				.padding(top = 10.dp)
				.tappable(enabled = !busy, onClick = link.second)
				.padding(horizontal = 0.dp, vertical = 12.dp),
			color = colors.accent,
			style = AppTypography.label.copy(fontSize = 18.sp),
		)
	}
}

@Composable
fun SectionTitle(text: AnnotatedString, bottomPadding: Dp = 18.dp) {
	Text(
		text = text,
		modifier = Modifier.fillMaxWidth().padding(bottom = bottomPadding),
		color = appColors().textPrimary,
		style = AppTypography.title.copy(fontSize = 21.sp),
	)
}

/**
 * A checkbox plus a label. Tapping either one toggles the value.
 */
@Composable
fun ToggleRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit, label: String) {
	Row(
		modifier = Modifier.fillMaxWidth().padding(top = 2.dp, bottom = 14.dp),
		horizontalArrangement = Arrangement.spacedBy(10.dp),
		verticalAlignment = Alignment.Top,
	) {
		Box(Modifier.padding(top = 3.dp)) {
			AppCheckbox(checked = checked, onCheckedChange = onCheckedChange)
		}
		// Keyed on checked so the lambda negates the current value. Otherwise a tap on the label
		// would keep sending the same result.
		val onToggle: () -> Unit = remember(checked) { { onCheckedChange(!checked) } }
		Text(
			text = label,
			modifier = Modifier.tappable(onClick = onToggle),
			color = appColors().textPrimary,
			style = AppTypography.body.copy(fontSize = 18.85.sp),
		)
	}
}

/**
 * A titled text field. isPassword defaults to true, which masks the text and asks for a password
 * keyboard, so plain fields must pass false explicitly.
 */
@Composable
fun LabeledField(
	label: String,
	value: String,
	onValueChange: (String) -> Unit,
	isPassword: Boolean = true,
	imeAction: ImeAction,
	onImeAction: (() -> Unit)? = null,
	maxLines: Int = 1,
) {
	val colors = appColors()
	val shape = RoundedCornerShape(AppDimens.fieldRadius)
	Column(modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp)) {
		Text(text = label, modifier = Modifier.padding(bottom = 6.dp), color = colors.textPrimary, style = AppTypography.body)
		Box(
			Modifier
				.fillMaxWidth()
				.clip(shape)
				.background(colors.surface)
				.border(1.dp, colors.outline, shape)
				.padding(horizontal = 13.dp, vertical = 12.dp),
		) {
			// Only onDone is wired, so onImeAction fires only when imeAction is Done. With Next
			// the default behaviour applies, moving focus to the next field. singleLine follows
			// maxLines == 1.
			BasicTextField(
				value = value,
				onValueChange = onValueChange,
				modifier = Modifier.fillMaxWidth(),
				textStyle = AppTypography.title.copy(color = colors.onSurface, fontSize = 17.sp),
				keyboardOptions = KeyboardOptions(
					keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text,
					imeAction = imeAction,
				),
				keyboardActions = KeyboardActions(onDone = { onImeAction?.invoke() }),
				singleLine = maxLines == 1,
				maxLines = maxLines,
				visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
				cursorBrush = SolidColor(colors.accent),
			)
		}
	}
}

/**
 * Wraps AppDialog with fixed 24 dp padding and a title above the content. dismissible goes through
 * to AppDialog, and onDismiss is its dismiss request.
 */
@Composable
fun InfoCard(
	title: String,
	onDismiss: () -> Unit,
	dismissible: Boolean = true,
	width: Dp = 440.dp,
	content: @Composable () -> Unit,
) {
	AppDialog(
		onDismissRequest = onDismiss,
		width = width,
		contentPadding = PaddingValues(24.dp),
		dismissible = dismissible,
	) {
		Column {
			SectionTitle(AnnotatedString(title))
			content()
		}
	}
}

/**
 * Draws nothing when state.error is null, so callers can place it unconditionally.
 */
@Composable
fun ErrorText(state: CloudKeyUiState) {
	val displayError = state.error
	if (displayError != null) {
		Text(
			text = displayError,
			modifier = Modifier.padding(bottom = 10.dp),
			color = appColors().error,
			style = AppTypography.body,
		)
	}
}

/**
 * Offers to set up the second key. The whole card is hidden while busy, which covers the time
 * while setUpSecondKey is running.
 */
@Composable
fun SecondKeyPrompt(state: CloudKeyUiState, viewModel: CloudKeyViewModel) {
	val context = LocalContext.current
	if (state.busy) return
	val onDismiss: () -> Unit = remember(viewModel) { { viewModel.resetUiState() } }
	InfoCard(title = "A second key, just for your chats", onDismiss = onDismiss) {
		ErrorText(state)
		// A tap does nothing if no FragmentActivity is found in the context chain, because
		// setUpSecondKey needs one.
		DialogActions(
			label = "Set up",
			busy = state.busy,
			enabled = !state.busy,
			onClick = {
				val activity = findFragmentActivity(context)
				if (activity != null) viewModel.setUpSecondKey(activity)
			},
			secondary = "Not now" to onDismiss,
		)
	}
}

/**
 * The biometric unlock screen. It opens the system prompt once on entry and only shows its own
 * dialog afterwards. onClick is the caller's switch to passphrase entry.
 */
@Composable
fun ScreenLockOption(state: CloudKeyUiState, viewModel: CloudKeyViewModel, onClick: () -> Unit) {
	val colors = appColors()
	val context = LocalContext.current
	// Keyed on state, so the busy check reads the latest value. A second tap while work is pending
	// does nothing.
	val onBiometric: () -> Unit = remember(state, context, viewModel) {
		{
			val activity = findFragmentActivity(context)
			if (!state.busy && activity != null) viewModel.createBiometricPromptHelper(activity)
		}
	}
	// Stays false until the entry prompt has been requested, so the dialog never appears
	// underneath the first system prompt.
	val promptShown = remember { mutableStateOf(false) }
	// The system prompt opens once on entry; the dialog only appears afterwards.
	LaunchedEffect(Unit) {
		onBiometric()
		promptShown.value = true
	}
	// Checks both the passed state and the view model's current value. The dialog therefore hides
	// as soon as either reports busy.
	if (!promptShown.value || state.busy || viewModel.uiState.value.busy) return
	// The lock icon is chosen only when primaryUnlockMethod returns exactly "screen lock". Any
	// other value gets the fingerprint icon.
	val icon = if (viewModel.primaryUnlockMethod() == "screen lock") lockIcon else fingerprintIcon
	val onDismiss: () -> Unit = remember(state, viewModel) {
		{
			if (!state.busy) viewModel.resetUiState()
		}
	}
	AppDialog(
		onDismissRequest = onDismiss,
		width = 400.dp,
		contentPadding = PaddingValues(start = 24.dp, top = 28.dp, end = 24.dp, bottom = 18.dp),
	) {
		Column(horizontalAlignment = Alignment.CenterHorizontally) {
			ErrorText(state)
			PrimaryButton(text = "Unlock", enabled = !state.busy, loading = state.busy, onClick = onBiometric, icon = icon)
			Text(
				text = "Unlock with your passphrase instead",
				modifier = Modifier.padding(top = 6.dp).tappable(onClick = onClick),
				color = colors.accent,
				style = AppTypography.body,
			)
		}
	}
}

/**
 * A flat secondary button. When disabled it is dimmed to 60% and ignores taps, and its label stays
 * on one line.
 */
@Composable
fun ActionButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
	val colors = appColors()
	Box(
		modifier = modifier
			.alpha(if (enabled) 1f else 0.6f)
			.clip(RoundedCornerShape(AppDimens.buttonRadius))
			.background(colors.surface)
			.tappable(enabled = enabled, onClick = onClick)
			.padding(horizontal = 22.dp, vertical = 13.dp),
		contentAlignment = Alignment.Center,
	) {
		Text(
			text = text,
			color = colors.onSurface,
			maxLines = 1,
			style = AppTypography.label.copy(fontSize = 18.sp),
		)
	}
}

/**
 * Asks whether to lock chats on this device. The message names the unlock method only when
 * biometrics are both enabled and available; otherwise it names the passphrase alone.
 */
@Composable
fun LockChatsPrompt(viewModel: CloudKeyViewModel) {
	val method = if (viewModel.biometricEnabled.collectAsState().value && viewModel.isBiometricAvailable()) {
		"your " + viewModel.describeUnlockMethod() + " or your passphrase"
	} else {
		"your passphrase"
	}
	val dontAskAgain = remember { mutableStateOf(false) }
	// Dismissing calls declineLock with no argument. Only "Not now" passes the don't-ask-again
	// choice.
	val onDismiss: () -> Unit = remember(viewModel) { { viewModel.declineLock() } }
	InfoCard(title = "Lock your chats on this device?", onDismiss = onDismiss) {
		Text(text = "Opening your chats will need $method.", color = appColors().textPrimary, style = AppTypography.body)
		ToggleRow(checked = dontAskAgain.value, onCheckedChange = { dontAskAgain.value = it }, label = "Don't ask again")
		DialogActions(
			label = "Lock",
			busy = false,
			enabled = true,
			onClick = { viewModel.enableLock() },
			secondary = "Not now" to { viewModel.declineLock(dontAskAgain.value) },
		)
	}
}

/**
 * Asks whether to use biometrics next time. "Set up" switches the dialog to BIOMETRIC, which
 * ChatLockContent renders as SecondKeyPrompt.
 */
@Composable
fun SecondKeyOffer(viewModel: CloudKeyViewModel) {
	val title = "Use your " + viewModel.describeUnlockMethod() + " next time?"
	val onSetUp: () -> Unit = remember(viewModel) { { viewModel.showDialog(UnlockMethod.BIOMETRIC) } }
	val onNotNow: () -> Unit = remember(viewModel) { { viewModel.resetUiState() } }
	ConfirmDialog(
		title,
		"Make a second key, just for your chats, so unlocking is one touch instead of the passphrase. You can set this up later in Settings.",
		"Set up",
		onSetUp,
		onNotNow,
		"Not now",
	)
}

/**
 * The passphrase unlock card. biometricsReady and usePassphrase, from UnlockOrEncryptSection,
 * decide whether the footer link leads back to the biometric prompt or to recovery-key unlock.
 */
@Composable
fun UnlockChatsSection(
	state: CloudKeyUiState,
	viewModel: CloudKeyViewModel,
	biometricsReady: Boolean,
	usePassphrase: Boolean,
	onUnlocked: (Boolean) -> Unit,
) {
	val context = LocalContext.current
	val biometricEnabled = viewModel.biometricEnabled.collectAsState().value
	// The enable toggle is offered only when biometrics are available but not yet turned on. For
	// example, enabled = true gives offerBiometric = false and hides the toggle.
	val offerBiometric = !biometricEnabled && viewModel.isBiometricAvailable()
	val passphrase = remember { mutableStateOf("") }
	// Starts from keyVault.isStayUnlocked() and is passed unchanged to unlockWithPassphrase.
	val account = remember { mutableStateOf(viewModel.cloud.keyVault.isStayUnlocked()) }
	val enableBiometric = remember { mutableStateOf(false) }
	// isBlank rejects whitespace-only input, so "   " keeps the Unlock button disabled.
	val canSubmit = !state.busy && !passphrase.value.isBlank()
	val onSubmit: () -> Unit = remember(onUnlocked, canSubmit, offerBiometric, viewModel) {
		{
			if (canSubmit) {
				// The biometric flag is sent only if the toggle was both offered and checked. A
				// checked toggle from an earlier composition cannot leak through once
				// offerBiometric turns false.
				viewModel.unlockWithPassphrase(passphrase.value, account.value, offerBiometric && enableBiometric.value)
				// Reports true to the caller as soon as the unlock request has been issued. The
				// result of the unlock comes back later through the view model state.
				onUnlocked(true)
			}
		}
	}
	val onBiometric: () -> Unit = remember(state, context, viewModel) {
		{
			val activity = findFragmentActivity(context)
			if (!state.busy && activity != null) viewModel.createBiometricPromptHelper(activity)
		}
	}
	val onDismiss: () -> Unit = remember(state, viewModel) {
		{
			if (!state.busy) viewModel.resetUiState()
		}
	}
	InfoCard(title = "Unlock chats", onDismiss = onDismiss) {
		LabeledField(
			label = "Passphrase",
			value = passphrase.value,
			onValueChange = { passphrase.value = it },
			imeAction = ImeAction.Done,
			onImeAction = onSubmit,
		)
		if (offerBiometric) {
			ToggleRow(
				checked = enableBiometric.value,
				onCheckedChange = { enableBiometric.value = it },
				label = "Use your " + viewModel.describeUnlockMethod() + " next time",
			)
		}
		ErrorText(state)
		DialogActions(
			label = "Unlock",
			busy = state.busy,
			enabled = canSubmit,
			onClick = onSubmit,
			// Else the first commit's unlock card's "Use recovery key" (E2EModalContent: DispatchAction 13).
			link = if (biometricsReady && usePassphrase) ("Use your " + viewModel.describeUnlockMethod()) to onBiometric
				else "Use recovery key" to { app.project.DispatchAction(viewModel, 13).invoke(); Unit },
		)
	}
}

/**
 * The main call-to-action button. A spinner replaces the label while loading, and the glow is
 * drawn only when enabled.
 */
@Composable
fun PrimaryButton(
	text: String,
	enabled: Boolean,
	loading: Boolean,
	onClick: () -> Unit,
	modifier: Modifier = Modifier,
	icon: ImageVector? = null,
) {
	val colors = appColors()
	val shape = RoundedCornerShape(AppDimens.buttonRadius)
	Box(
		modifier = modifier
			.alpha(if (!enabled && !loading) 0.4f else 1f)
			.then(if (enabled) Modifier.glow(colors.highlight, 20.dp, shape) else Modifier)
			.clip(shape)
			.background(colors.surfaceVariant)
			.tappable(enabled = enabled && !loading, onClick = onClick)
			.padding(horizontal = 22.dp, vertical = 13.dp),
		contentAlignment = Alignment.Center,
	) {
		if (loading) {
			val contentColor = colors.onSurfaceVariant
			CircularProgressIndicator(
				modifier = Modifier.padding(vertical = 3.dp),
				color = contentColor,
				trackColor = contentColor.copy(alpha = 0.3f),
			)
		} else {
			Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
				if (icon != null) {
					Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.onSurfaceVariant)
				}
				Text(
					text = text,
					color = colors.onSurfaceVariant,
					overflow = TextOverflow.Ellipsis,
					maxLines = 1,
					style = AppTypography.label.copy(fontSize = 18.sp),
				)
			}
		}
	}
}

/**
 * Draws text with a slowly drifting gradient, a breathing opacity and an optional white glint
 * sweeping across it. Measurement and drawing go through Layout and drawBehind rather than Text,
 * so the string's semantics are set by hand.
 */
@Composable
fun GlintingText(
	text: String,
	style: TextStyle,
	modifier: Modifier = Modifier,
	glintDurationMillis: Int,
	glintWidth: Int,
	glintEnabled: Boolean,
	colors: List<Color>? = null,
) {
	// Explicit colours win. Otherwise the palette depends on whether the theme's primary colour
	// equals BrandColors.accent.
	val gradientColors = colors ?: if (MaterialTheme.colorScheme.primary == BrandColors.accent) {
		listOf(BrandColors.accentLight, BrandColors.accent, Color(0xFFB6FF7A))
	} else {
		Gradients.glint
	}
	val transition = rememberInfiniteTransition(label = "glint")
	// Runs linearly from 0 to 1 and restarts, so the glint always sweeps in the same direction.
	val glintPhase = transition.animateFloat(
		initialValue = 0f,
		targetValue = 1f,
		animationSpec = infiniteRepeatable(tween(glintDurationMillis, easing = LinearEasing)),
		label = "glintPhase",
	)
	// Moves alpha between 0.85 and 1.0 and reverses each cycle rather than jumping back.
	val breath = transition.animateFloat(
		initialValue = 0f,
		targetValue = 1f,
		animationSpec = infiniteRepeatable(tween(2800, easing = FastOutSlowInEasing), RepeatMode.Reverse),
		label = "breath",
	)
	val drift = transition.animateFloat(
		initialValue = 0f,
		targetValue = 1f,
		animationSpec = infiniteRepeatable(tween(6500, easing = FastOutSlowInEasing), RepeatMode.Reverse),
		label = "drift",
	)
	// Measures the text directly so that it can be drawn in drawBehind with a brush.
	val textMeasurer = rememberTextMeasurer(cacheSize = 8)
	val measuredStyle = remember(style) { style }
	// Holds the last measured layout so the draw pass can reuse it.
	val layoutHolder = remember { arrayOfNulls<TextLayoutResult>(1) }
	Layout(
		modifier = modifier
			.semantics { contentDescription = text }
			.graphicsLayer { alpha = 0.85f + 0.15f * breath.value }
			.drawBehind {
				// Nothing is drawn until the measure pass has stored a layout. Measuring always
				// runs before drawing, so this only skips a frame that has no layout yet.
				val layout = layoutHolder[0] ?: return@drawBehind
				val width = size.width
				// The gradient spans two widths and slides by up to one width. With width 300 it
				// starts at x = -300..300 and ends at 0..600, so the text is always covered.
				val shift = drift.value * width
				drawText(
					layout,
					brush = Brush.linearGradient(
						gradientColors,
						start = Offset(shift - width, 0f),
						end = Offset(shift + width, size.height),
					),
				)
				if (glintEnabled) {
					val band = glintWidth.toFloat()
					// The band's centre travels from -band to width + band. With width 300 and
					// band 40 it moves from -40 to 340, so the glint starts and ends fully outside
					// the text.
					val center = glintPhase.value * (width + 2 * band) - band
					drawText(
						layout,
						brush = Brush.horizontalGradient(
							listOf(Color.Transparent, Color.White.copy(alpha = 0.6f), Color.Transparent),
							startX = center - band,
							endX = center + band,
						),
					)
				}
			},
		measurePolicy = remember(textMeasurer, text, measuredStyle, layoutHolder) {
			// Stores each fresh layout in the holder that the draw pass reads. The node takes the
			// text's own size within the incoming constraints.
			MeasurePolicy { _, constraints ->
				val result = textMeasurer.measure(text, measuredStyle, constraints = constraints)
				layoutHolder[0] = result
				layout(result.size.width, result.size.height) {}
			}
		},
	)
}

/**
 * Unlocks with a recovery key, shown unmasked in a field of up to three lines. Like the passphrase
 * card, it forwards keyVault.isStayUnlocked() as the initial account value.
 */
@Composable
fun RecoveryKeyUnlockSection(state: CloudKeyUiState, viewModel: CloudKeyViewModel) {
	val recoveryKey = remember { mutableStateOf("") }
	val account = remember { mutableStateOf(viewModel.cloud.keyVault.isStayUnlocked()) }
	val canSubmit = !state.busy && !recoveryKey.value.isBlank()
	val onSubmit: () -> Unit = remember(canSubmit, viewModel) {
		{
			if (canSubmit) PassphraseAction(true, viewModel, recoveryKey, account, 1)()
		}
	}
	val onDismiss: () -> Unit = remember(state, viewModel) {
		{
			if (!state.busy) viewModel.resetUiState()
		}
	}
	InfoCard(title = "Unlock with recovery key", onDismiss = onDismiss) {
		LabeledField(
			label = "Recovery key",
			value = recoveryKey.value,
			onValueChange = { recoveryKey.value = it },
			isPassword = false,
			imeAction = ImeAction.Done,
			onImeAction = onSubmit,
			maxLines = 3,
		)
		ErrorText(state)
		DialogActions(label = "Unlock", busy = state.busy, enabled = canSubmit, onClick = onSubmit)
	}
}

/**
 * Unlocks with the saved key. Once tapped, the button stays disabled until an error appears. For
 * example, tap, then error set, then enabled again for a retry.
 */
@Composable
fun SavedKeyUnlockSection(state: CloudKeyUiState, viewModel: CloudKeyViewModel) {
	val requested = remember { mutableStateOf(false) }
	val onDismiss: () -> Unit = remember(state, viewModel) {
		{
			if (!state.busy) viewModel.resetUiState()
		}
	}
	InfoCard(title = "Unlock with your saved key?", onDismiss = onDismiss) {
		ErrorText(state)
		DialogActions(
			label = "Unlock",
			busy = state.busy,
			enabled = !state.busy && (!requested.value || state.error != null),
			onClick = {
				requested.value = true
				viewModel.unlockWithSavedKey()
			},
			secondary = "Not now" to onDismiss,
		)
	}
}

/**
 * Sets up encryption with a passphrase of at least 8 characters. A mismatch is checked only on
 * submit and is cleared by any edit to either field.
 */
@Composable
fun EncryptChatsSection(state: CloudKeyUiState, viewModel: CloudKeyViewModel, onEncrypt: (Boolean) -> Unit) {
	val passphrase = remember { mutableStateOf("") }
	val confirm = remember { mutableStateOf("") }
	val mismatch = remember { mutableStateOf(false) }
	val submitted = remember { mutableStateOf(false) }
	val canSubmit = !state.busy && passphrase.value.length >= 8
	val onSubmit: () -> Unit = remember(onEncrypt, canSubmit, viewModel) {
		{
			if (canSubmit) {
				// A mismatch stops the submit here, so setUpEncryption and onEncrypt run only when
				// both fields agree.
				if (passphrase.value != confirm.value) {
					mismatch.value = true
				} else {
					mismatch.value = false
					submitted.value = true
					viewModel.setUpEncryption(passphrase.value)
					onEncrypt(true)
				}
			}
		}
	}
	val onDismiss: () -> Unit = remember(state, viewModel) {
		{
			if (!state.busy) viewModel.resetUiState()
		}
	}
	InfoCard(title = "Encrypt your chats", onDismiss = onDismiss) {
		LabeledField(
			label = "Passphrase",
			value = passphrase.value,
			onValueChange = {
				passphrase.value = it
				mismatch.value = false
			},
			imeAction = ImeAction.Next,
		)
		LabeledField(
			label = "Confirm passphrase",
			value = confirm.value,
			onValueChange = {
				confirm.value = it
				mismatch.value = false
			},
			imeAction = ImeAction.Done,
			onImeAction = onSubmit,
		)
		if (mismatch.value) {
			Text(
				text = "Passphrases don't match",
				modifier = Modifier.padding(bottom = 10.dp),
				color = appColors().error,
				style = AppTypography.body,
			)
		}
		ErrorText(state)
		DialogActions(label = "Encrypt", busy = state.busy || submitted.value && state.busy, enabled = canSubmit, onClick = onSubmit)
	}
}

/**
 * Shows the new recovery key and lets the user copy it or save it as a text file. Continue is the
 * only way out of this dialog.
 */
@Composable
fun RecoveryKeySaveSection(key: String, onContinue: () -> Unit) {
	val colors = appColors()
	val clipboard = LocalClipboardManager.current
	val context = LocalContext.current
	val copied = remember { mutableStateOf(false) }
	val fileText = "Quillo chat recovery key \u2014 KEEP THIS SAFE.\n\nThis is the ONLY way to recover your encrypted chats if you forget your\npassphrase. We cannot recover it for you.\n\n" +
		key + "\n"
	// Keyed on fileText so the callback writes the key currently shown. CreateDocument hands back
	// a null Uri when the user cancels the picker.
	val onSaved: (Uri?) -> Unit = remember(context, fileText) {
		{ uri ->
			// The handler answers true once the file is written; a failed write has shown its own toast.
			if (ChatLambdaHandler(24, context, fileText)(uri) == true) Toast.makeText(context, "Recovery key saved", Toast.LENGTH_SHORT).show()
		}
	}
	// Registered during composition, as activity-result launchers require. The contract creates a
	// text/plain document.
	val saveLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain"), onSaved)
	// This dialog cannot be dismissed until the key has been dealt with.
	val onDismiss: () -> Unit = remember { {} }
	InfoCard(title = "Save your recovery key", onDismiss = onDismiss, dismissible = false, width = 460.dp) {
		Text(text = key, color = colors.textPrimary, style = AppTypography.title)
		Row(
			modifier = Modifier.padding(vertical = 12.dp),
			horizontalArrangement = Arrangement.spacedBy(10.dp),
		) {
			ActionButton(
				text = if (copied.value) "Copied" else "Copy",
				onClick = {
					clipboard.setText(AnnotatedString(key))
					copied.value = true
				},
			)
			// "recovery-key.txt" is only the suggested name; the user can change it in the system
			// picker.
			ActionButton(text = "Save as file", onClick = { saveLauncher.launch("recovery-key.txt") })
		}
		DialogActions(label = "Continue", busy = false, enabled = true, onClick = onContinue)
	}
}

/**
 * Chooses between the biometric prompt and the passphrase card. The prompt shows only when
 * biometrics are enabled and available and the user has not asked for the passphrase.
 */
@Composable
fun UnlockOrEncryptSection(state: CloudKeyUiState, viewModel: CloudKeyViewModel, onEncrypt: (Boolean) -> Unit) {
	val biometricsReady = viewModel.biometricEnabled.collectAsState().value && viewModel.isBiometricAvailable()
	// Remembered, so once the user picks the passphrase the card stays on it for as long as this
	// section is composed.
	val usePassphrase = remember { mutableStateOf(false) }
	if (biometricsReady && !usePassphrase.value) {
		val onUsePassphrase: () -> Unit = remember { { usePassphrase.value = true } }
		ScreenLockOption(state, viewModel, onUsePassphrase)
	} else {
		UnlockChatsSection(state, viewModel, biometricsReady, usePassphrase.value, onEncrypt)
	}
}

/**
 * Adjusts a position for content of the given size at offset, with mirrored rules when reversed.
 * Not reversed: position 10, offset 4, size 20 gives 6; offset 12 gives 0 since 20 - 12 <= 10;
 * offset 12 with size 30 gives 10.
 */
fun scrollAdjustment(position: Int, offset: Int, size: Int, reversed: Boolean): Int {
	// When offset reaches size, the non-reversed result is the non-positive size - offset, for
	// example size 5, offset 7 gives -2. The reversed result is 0.
	if (offset >= size) {
		if (reversed) {
			return 0
		}
		return size - offset
	}
	val firstCase = if (!reversed) offset <= position else size - offset > position
	// When reversed and size - offset > position, no branch returns, so the position falls through
	// unchanged. For example, position 3, offset 4, size 20 gives 3.
	if (firstCase) {
		if (!reversed) {
			return position - offset
		}
	} else {
		// Reversed: offset above position with size - offset <= position gives size - offset. For
		// position 10, offset 15, size 20 that is 5. Position 10, offset 12, size 20 reaches the
		// last branch and gives -2.
		val secondCase = if (reversed) offset > position else size - offset <= position
		if (secondCase) {
			if (!reversed) {
				return 0
			}
			return size - offset
		}
		if (reversed) {
			return position - offset
		}
	}
	return position
}

/**
 * Returns at once if nothing is pressed in the current event. Otherwise it keeps consuming events
 * in the Final pass until every pointer is up.
 */
suspend fun AwaitPointerEventScope.waitUntilAllReleased() {
	if (currentEvent.changes.fastAny { it.pressed }) {
		do {
			val event = awaitPointerEvent(PointerEventPass.Final)
		} while (event.changes.fastAny { it.pressed })
	}
}

/**
 * The coroutine context is read outside awaitPointerEventScope, so the loop checks the calling job
 * and ends when it is cancelled.
 */
suspend fun PointerInputScope.repeatGestures(block: suspend AwaitPointerEventScope.() -> Unit) {
	val context = coroutineContext
	awaitPointerEventScope {
		while (context.isActive) {
			block()
			// Waiting for release before looping means the next block call starts with a fresh
			// press. A finger still down from the last gesture cannot retrigger it.
			waitUntilAllReleased()
		}
	}
}

/**
 * Computes the next run time from the enqueue time and the schedule settings. Long.MAX_VALUE in
 * scheduleOverride means no override, and a result of Long.MAX_VALUE means no run time.
 */
fun nextScheduledRunTime(
	backedOff: Boolean,
	attemptCount: Int,
	backoffPolicy: Int,
	backoffDelay: Long,
	lastEnqueueTime: Long,
	periodCount: Int,
	periodic: Boolean,
	initialDelay: Long,
	flexDuration: Long,
	interval: Long,
	scheduleOverride: Long,
): Long {
	// An override applies only to periodic work. After the first period it is pushed to at least
	// lastEnqueueTime + 900000, so with enqueue time 1000 and override 5000 the result is 901000.
	if (scheduleOverride != Long.MAX_VALUE && periodic) {
		if (periodCount != 0) {
			val earliest = lastEnqueueTime + 900000L
			if (scheduleOverride < earliest) {
				return earliest
			}
		}
		return scheduleOverride
	}
	if (backedOff) {
		// Policy 2 grows the delay linearly, otherwise it doubles per attempt.
		val delay = if (backoffPolicy == 2) {
			backoffDelay * attemptCount
		} else {
			// scalb multiplies by 2^(attemptCount - 1). With delay 30000 and attempt 3 that is
			// 120000, where the linear policy would give 90000.
			Math.scalb(backoffDelay.toFloat(), attemptCount - 1).toLong()
		}
		// The delay is capped at 18000000 before being added to the enqueue time.
		return lastEnqueueTime + (if (delay > 18000000L) 18000000L else delay)
	}
	if (periodic) {
		val next = if (periodCount == 0) {
			lastEnqueueTime + initialDelay
		} else {
			lastEnqueueTime + interval
		}
		// The flex window shifts only the first period. For example: enqueue time 1000, initial
		// delay 0, interval 900000 and flex 300000 give 600000 + 1000 = 601000.
		if (flexDuration != interval && periodCount == 0) {
			return interval - flexDuration + next
		}
		return next
	}
	// An enqueue time of -1 yields Long.MAX_VALUE, so one-off work with that value gets no run
	// time.
	if (lastEnqueueTime == -1L) {
		return Long.MAX_VALUE
	}
	return lastEnqueueTime + initialDelay
}

/**
 * Throws when the scroll axis has an infinite maximum. Vertical checks maxHeight, any other
 * orientation checks maxWidth, and the cross axis may stay unbounded.
 */
fun requireBoundedScrollConstraints(constraints: Constraints, orientation: Orientation) {
	if (orientation == Orientation.Vertical) {
		if (constraints.maxHeight == Constraints.Infinity) {
			throw IllegalStateException("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
		}
	} else if (constraints.maxWidth == Constraints.Infinity) {
		throw IllegalStateException("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There are could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
	}
}
