/*
 * Builds the Compose UI for a multi-step sign-in flow: shared styled pieces (card, text field,
 * buttons, error and link text) and one composable per step. AuthScreen collects uiState and
 * authStateFlow from AuthViewModel and picks the step composable from uiState.step inside
 * AuthCard. It calls onAuthSuccess when the auth state becomes Authenticated. Step composables
 * only read AuthUiState and forward input and submits to the view model, and the isLoading flag
 * blocks their controls while a request runs. UI-only state such as focus, the resend countdown
 * and the agreement checkbox lives inside the step that uses it.
 */
package app.auth2

import androidx.hilt.navigation.compose.hiltViewModel
import android.app.Activity
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppDimens
import app.theme.TextStyles
import app.ui.components.RaiCheckbox
import app.ui.components.glow
import app.ui.components.tappable
import app.ui.icons.RaiIcons
import app.ui.theme.raiColors
import com.ixrovio.rai.data.models.AuthState
import kotlinx.coroutines.delay

/**
 * Shared by shadow, clip and border in AuthCard, so all three follow the same corners.
 */
val AuthCardShape = RoundedCornerShape(AppDimens.cardRadius)

/**
 * Taps go through tappable with the enabled flag, so callers pass !isLoading to block navigation
 * while a request is running.
 */
@Composable
fun TextLink(text: String, enabled: Boolean, onClick: () -> Unit) {
    Text(
        text,
        Modifier.tappable(enabled, onClick),
        color = raiColors().text2,
        style = TextStyles.label2,
    )
}

/**
 * Wraps one step's content in a column whose width is capped at 440dp but shrinks to fit narrower
 * screens.
 */
@Composable
fun AuthCard(content: @Composable ColumnScope.() -> Unit) {
    val colors = raiColors()
    // The dark theme gets a vertical gradient between two fixed colours, and the light theme a
    // flat surface colour.
    val brush = if (colors.isDark) {
        Brush.verticalGradient(listOf(Color(0xF2111826), Color(0xF20F1622)))
    } else {
        SolidColor(colors.surface)
    }
    // Modifier order matters here: the shadow comes before clip so it is drawn outside the clipped
    // bounds, the background and border are drawn inside the clip, and padding comes last so only
    // the content is inset while all decoration spans the whole card.
    Column(
        Modifier.widthIn(max = 440.dp).fillMaxWidth()
            .shadow(
                30.dp,
                AuthCardShape,
                ambientColor = Color.Black.copy(alpha = 0.6f),
                spotColor = Color.Black.copy(alpha = 0.6f),
            )
            .clip(AuthCardShape)
            .background(brush)
            .border(1.dp, colors.border, AuthCardShape)
            .drawWithContent {
                // Content is drawn first, so the faint accent line along the top edge (y = 0, full
                // width, 1dp thick) is painted over the background and border.
                drawContent()
                drawLine(colors.accent.copy(alpha = 0.2f), Offset(0f, 0f), Offset(size.width, 0f), 1.dp.toPx())
            }
            .padding(horizontal = 40.dp, vertical = 44.dp),
    ) {
        content()
    }
}

@Composable
fun ErrorText(message: String?) {
    // A null message renders nothing and reserves no space, so the layout only shifts when an
    // error appears.
    if (message != null) {
        Text(
            message,
            Modifier.padding(top = 8.dp),
            color = raiColors().danger,
            style = TextStyles.label2,
        )
    }
}

/**
 * Single-line field drawn from a bare BasicTextField. The placeholder is a separate Text stacked
 * underneath it in the same Box, and the local focus flag drives both the outer ring and the
 * border colour.
 */
@Composable
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    focusRequester: FocusRequester? = null,
) {
    val colors = raiColors()
    // Updated by onFocusChanged on the inner text field and read during drawing, so the ring and
    // border follow focus without the caller tracking it.
    val focused = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(AppDimens.fieldRadius)
    Box(
        modifier.fillMaxWidth()
            .drawBehind {
                // Soft ring around the field while it has focus.
                if (focused.value) {
                    // The ring is drawn in drawBehind before clip, so it can extend 3dp beyond the
                    // box. The corner radius grows by the same spread to keep it concentric. At
                    // density 2, spread is 6px, so a 300x44px field gets a 312x56px ring at (-6,
                    // -6).
                    val spread = 3.dp.toPx()
                    drawRoundRect(
                        color = colors.mint.copy(alpha = 0.18f),
                        topLeft = Offset(-spread, -spread),
                        size = Size(size.width + spread * 2, size.height + spread * 2),
                        cornerRadius = CornerRadius(AppDimens.fieldRadius.toPx() + spread),
                    )
                }
            }
            .clip(shape)
            .background(colors.fieldBackground)
            .border(1.dp, if (focused.value) colors.mint else colors.fieldBorder, shape)
            .padding(horizontal = 14.dp, vertical = 13.dp),
    ) {
        // The placeholder disappears as soon as the value has one character and comes back when it
        // is cleared.
        if (value.isEmpty()) {
            Text(
                placeholder,
                color = colors.text3,
                maxLines = 1,
                style = TextStyles.body.copy(lineHeight = 18.sp),
            )
        }
        // A null focusRequester adds an empty Modifier, so only callers that need to focus the
        // field programmatically attach one.
        BasicTextField(
            value,
            onValueChange,
            Modifier.fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .onFocusChanged { focused.value = it.isFocused },
            textStyle = TextStyles.body.copy(color = colors.text, lineHeight = 18.sp),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(colors.mint),
        )
    }
}

@Composable
fun FieldLabel(text: String) {
    Text(text, color = raiColors().text2, style = TextStyles.label1)
}

/**
 * enabled and loading act separately: loading blocks taps but keeps full opacity and glow, while a
 * disabled button is dimmed to 0.6 and loses the glow. While loading, a spinner replaces the
 * label.
 */
@Composable
fun PrimaryButton(
    text: String,
    loading: Boolean,
    enabled: Boolean,
    prominent: Boolean = false,
    onClick: () -> Unit,
) {
    val colors = raiColors()
    val shape = RoundedCornerShape(AppDimens.buttonRadius)
    // The prominent style uses a three-stop gradient whose middle stop is the accent mixed 35%
    // toward white, plus a larger glow, more vertical padding, a bold label and a trailing arrow.
    val brush = if (prominent) {
        Brush.linearGradient(
            listOf(colors.accent, lerp(colors.accent, Color.White, 0.35f), colors.accentDeep),
        )
    } else {
        SolidColor(colors.accent)
    }
    // Taps are accepted only when enabled && !loading, so even an enabled button ignores clicks
    // while a request runs.
    Box(
        Modifier.fillMaxWidth()
            .alpha(if (!enabled) 0.6f else 1f)
            .then(if (enabled) Modifier.glow(colors.accentGlow, if (prominent) 26.dp else 20.dp, shape) else Modifier)
            .clip(shape)
            .background(brush)
            .tappable(enabled && !loading, onClick)
            .padding(horizontal = 22.dp, vertical = if (prominent) 15.dp else 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            CircularProgressIndicator(
                Modifier.padding(vertical = 3.dp),
                color = colors.onAccent,
                trackColor = colors.onAccent.copy(alpha = 0.3f),
            )
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val style = if (prominent) {
                    TextStyles.button.copy(fontWeight = FontWeight.Bold, lineHeight = 18.sp)
                } else {
                    TextStyles.button.copy(lineHeight = 18.sp)
                }
                Text(text, color = colors.onAccent, maxLines = 1, style = style)
                // The arrow icon is added only in the prominent style.
                if (prominent) {
                    Icon(RaiIcons.ArrowRight, null, Modifier.size(16.dp), tint = colors.onAccent)
                }
            }
        }
    }
}

/**
 * Entry point of the flow. It holds the activity-result launcher and the window input-mode change
 * at this level, so both stay alive while the steps switch.
 */
@Composable
fun AuthScreen(viewModel: AuthViewModel = hiltViewModel(), onAuthSuccess: () -> Unit) {
    val uiState = viewModel.uiState.collectAsState()
    val authState = viewModel.authStateFlow.collectAsState()
    val colors = raiColors()
    val context = LocalContext.current
    // Keyed on Unit, so this runs once while the screen is in composition. It saves the window's
    // current softInputMode, switches to ADJUST_RESIZE and restores the saved mode on dispose. If
    // the context is not an Activity, the window is null and nothing is changed or restored.
    DisposableEffect(Unit) {
        val window = (context as? Activity)?.window
        val previousMode = window?.attributes?.softInputMode
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        onDispose {
            if (window != null && previousMode != null) {
                window.setSoftInputMode(previousMode)
            }
        }
    }
    // Registered here rather than inside EmailStep so the launcher stays registered across step
    // changes. Each result is handed to viewModel.onActivityResult, and the launcher itself goes
    // to startGoogleSignIn.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onActivityResult(it)
    }
    // Re-runs each time the auth state value changes and calls onAuthSuccess when the new value is
    // Authenticated. Recompositions that keep the same value do not call it again.
    LaunchedEffect(authState.value) {
        if (authState.value is AuthState.Authenticated) {
            onAuthSuccess()
        }
    }
    Box(
        Modifier.fillMaxSize()
            .background(colors.background)
            .drawBehind {
                // A faint radial glow centred at the top middle, with a radius of 70% of the
                // larger side. On a 1080x2340px screen the radius is 1638px.
                drawRect(
                    Brush.radialGradient(
                        listOf(colors.accentGlow.copy(alpha = 0.12f), Color.Transparent),
                        center = Offset(size.width / 2f, 0f),
                        radius = size.maxDimension * 0.7f,
                    ),
                )
            },
    ) {
        // Inset padding centres the card in the area not covered by system bars or the keyboard,
        // and the inner verticalScroll lets the card scroll when the keyboard leaves too little
        // room.
        Box(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                Modifier.fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 40.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AuthCard {
                    val state = uiState.value
                    // Welcome and EnterEmail share the same email step. The Google action is
                    // wrapped in a lambda so EmailStep never sees the launcher.
                    when (state.step) {
                        AuthStep.Welcome, AuthStep.EnterEmail -> EmailStep(state, viewModel) { viewModel.startGoogleSignIn(launcher) }
                        AuthStep.EnterCode -> CodeStep(state, viewModel)
                        AuthStep.SecondFactor -> TotpStep(state, viewModel)
                        AuthStep.Name -> NameStep(state, viewModel)
                    }
                }
            }
        }
    }
}

/**
 * Email entry plus alternative sign-in options (Google, passkey). Every action is blocked while
 * uiState.isLoading is true, and email validation is left to the view model, since the button is
 * never disabled for an empty field.
 */
@Composable
fun EmailStep(uiState: AuthUiState, viewModel: AuthViewModel, onGoogleSignIn: () -> Unit) {
    val colors = raiColors()
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Clears focus first so the keyboard closes, then submits. It is shared by the IME Done action
    // and the button, so both paths behave the same.
    val submitEmail = {
        focusManager.clearFocus()
        viewModel.submitEmail()
    }
    FieldLabel("Email")
    Spacer(Modifier.height(14.dp))
    AuthTextField(
        uiState.email,
        { viewModel.updateEmail(it) },
        "you@example.com",
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { submitEmail() }),
    )
    ErrorText(uiState.errorMessage)
    Spacer(Modifier.height(14.dp))
    val loading = uiState.isLoading
    PrimaryButton("Continue with email", loading, !loading, prominent = true, onClick = submitEmail)
    Spacer(Modifier.height(24.dp))
    Text(
        "New to RAI? We'll create your account when you enter the code.",
        Modifier.fillMaxWidth(),
        color = colors.text3,
        textAlign = TextAlign.Center,
        style = TextStyles.caption,
    )
    val referralCode = uiState.referralCode
    // The referral field appears only when the state already holds a non-blank code. If the user
    // erases it to blank, the field disappears on the next recomposition.
    if (referralCode.isNotBlank()) {
        Spacer(Modifier.height(14.dp))
        FieldLabel("Referral code (optional)")
        Spacer(Modifier.height(6.dp))
        AuthTextField(referralCode, { viewModel.updateReferralCode(it) }, "")
    }
    // Divider made of two weighted 1dp lines with "or" between them, so the lines split the
    // leftover width equally.
    Row(
        Modifier.fillMaxWidth().padding(vertical = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.weight(1f).height(1.dp).background(colors.border))
        Text("or", color = colors.text3, style = TextStyles.caption)
        Box(Modifier.weight(1f).height(1.dp).background(colors.border))
    }
    val isLoading = uiState.isLoading
    // One alpha value dims both the Google and passkey buttons while loading. Their tappable flags
    // use the same isLoading check.
    val alpha = if (isLoading) 0.6f else 1f
    // maxWidth from the constraints gives the Google row the full available width, centred in the
    // box.
    BoxWithConstraints(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        val buttonColors = raiColors()
        val buttonShape = RoundedCornerShape(AppDimens.buttonRadius)
        Row(
            Modifier.width(maxWidth)
                .alpha(alpha)
                .clip(buttonShape)
                .border(1.dp, buttonColors.fieldBorder, buttonShape)
                .tappable(!uiState.isLoading, onGoogleSignIn)
                .padding(horizontal = 22.dp, vertical = 13.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Continue with Google",
                color = buttonColors.text,
                maxLines = 1,
                style = TextStyles.button.copy(lineHeight = 18.sp),
            )
        }
    }
    // Google sign-in failures have their own message, shown under the Google button, separate from
    // uiState.errorMessage.
    ErrorText(uiState.googleError)
    Spacer(Modifier.height(10.dp))
    // The passkey action receives the composition's Context, which the view model needs in order
    // to start sign-in.
    Row(
        Modifier.fillMaxWidth()
            .alpha(alpha)
            .clip(RoundedCornerShape(AppDimens.buttonRadius))
            .tappable(!isLoading) { viewModel.signInWithPasskey(context) }
            .padding(horizontal = 22.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(RaiIcons.Passkey, null, Modifier.size(18.dp), tint = colors.text)
        Text(
            "Sign in with a passkey",
            color = colors.text,
            maxLines = 1,
            style = TextStyles.button.copy(lineHeight = 18.sp),
        )
    }
    Spacer(Modifier.height(24.dp))
    // LinkAnnotation.Url makes the span open its URL through the platform URI handler when tapped,
    // with no click code needed here.
    Text(
        buildAnnotatedString {
            append("Want to know what RAI does first?\n")
            val appsLinkStyles = TextLinkStyles(SpanStyle(color = colors.mint, fontWeight = FontWeight.SemiBold))
            withLink(LinkAnnotation.Url("https://product.example/", appsLinkStyles)) {
                append("See the apps")
            }
        },
        Modifier.fillMaxWidth(),
        color = colors.text2,
        textAlign = TextAlign.Center,
        style = TextStyles.label2,
    )
    val footerLinkStyles = TextLinkStyles(SpanStyle(color = colors.text2))
    Text(
        buildAnnotatedString {
            withLink(LinkAnnotation.Url("https://product.example/legal/terms/", footerLinkStyles)) {
                append("Terms of Service")
            }
            // A middle dot with spaces on both sides separates the two footer links.
            append(" \u00b7 ")
            withLink(LinkAnnotation.Url("https://product.example/legal/privacy/", footerLinkStyles)) {
                append("Privacy Policy")
            }
        },
        Modifier.fillMaxWidth().padding(top = 10.dp),
        color = colors.text3,
        textAlign = TextAlign.Center,
        style = TextStyles.caption,
    )
}

/**
 * One cell of the code display. An empty digit counts as unfilled, and the active cell gets the
 * same 3dp focus ring as AuthTextField.
 */
@Composable
fun CodeCell(digit: String, active: Boolean, modifier: Modifier) {
    val colors = raiColors()
    val shape = RoundedCornerShape(12.dp)
    // The border is chosen in priority order: the active cell gets mint, a filled cell gets the
    // accent at 40%, and any other cell gets the normal field border.
    val filled = digit.isNotEmpty()
    val tint = colors.accent.copy(alpha = 0.04f)
    Box(
        modifier.height(60.dp)
            .drawBehind {
                if (active) {
                    val spread = 3.dp.toPx()
                    drawRoundRect(
                        color = colors.mint.copy(alpha = 0.18f),
                        topLeft = Offset(-spread, -spread),
                        size = Size(size.width + spread * 2, size.height + spread * 2),
                        cornerRadius = CornerRadius(12.dp.toPx() + spread),
                    )
                }
            }
            .clip(shape)
            .background(
                if (active || filled) {
                    // Mixes 4% of the opaque accent into the field background (tint.alpha is
                    // 0.04), giving active and filled cells a slight tint without transparency.
                    lerp(colors.fieldBackground, tint.copy(alpha = 1f), tint.alpha)
                } else {
                    colors.fieldBackground
                },
            )
            .border(
                1.dp,
                if (active) colors.mint else if (filled) colors.accent.copy(alpha = 0.4f) else colors.fieldBorder,
                shape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            digit,
            color = colors.text,
            style = TextStyles.button.copy(fontSize = 26.sp, letterSpacing = 0.sp, lineHeight = 32.sp),
        )
    }
}

/**
 * Typed digits go into a hidden 1dp transparent text field, and six CodeCells display them.
 * Tapping the cell row refocuses that field and shows the keyboard, so the user seems to type into
 * the cells.
 */
@Composable
fun CodeStep(uiState: AuthUiState, viewModel: AuthViewModel) {
    val colors = raiColors()
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val focused = remember { mutableStateOf(false) }
    // Requests focus once when the step first appears, so the keyboard opens without a tap.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    FieldLabel("Verification code")
    Spacer(Modifier.height(6.dp))
    // This tap handler covers the whole row of cells, so tapping any cell refocuses the hidden
    // field even after it lost focus at six digits.
    Box(
        Modifier.fillMaxWidth().tappable {
            focusRequester.requestFocus()
            keyboard?.show()
        },
    ) {
        // Invisible field that receives the typed digits; the cells below render them.
        BasicTextField(
            uiState.code,
            {
                viewModel.onCodeChanged(it)
                // Reaching six characters also hides the keyboard by dropping focus; six digits
                // start verification in onCodeChanged, otherwise the button or the IME Done action does.
                if (it.length == 6) {
                    focusManager.clearFocus()
                }
            },
            Modifier.size(1.dp)
                .alpha(0f)
                .focusRequester(focusRequester)
                .onFocusChanged { focused.value = it.isFocused },
            textStyle = TextStyles.body.copy(color = Color.Transparent),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                viewModel.verifyCode()
            }),
            singleLine = true,
            cursorBrush = SolidColor(Color.Transparent),
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            val code = uiState.code
            // While focused, the highlighted cell is the next one to fill, capped at the last
            // cell. For "123" cell 3 is highlighted, for "123456" cell 5 stays highlighted, and
            // without focus -1 highlights nothing.
            val activeIndex = if (focused.value) code.length.coerceAtMost(5) else -1
            for (index in 0 until 6) {
                // getOrNull gives an empty cell past the end of the code. Only the first six
                // characters are ever shown.
                CodeCell(code.getOrNull(index)?.toString() ?: "", index == activeIndex, Modifier.weight(1f))
            }
        }
    }
    ErrorText(uiState.errorMessage)
    Spacer(Modifier.height(22.dp))
    val loading = uiState.isLoading
    // Enabled only at exactly six characters and while not loading.
    PrimaryButton(
        "Verify code",
        loading,
        !loading && uiState.code.length == 6,
        onClick = {
            focusManager.clearFocus()
            viewModel.verifyCode()
        },
    )
    // resendRequests serves only as the effect key, and resendSeconds holds the countdown. Both
    // use remember, not rememberSaveable.
    val resendRequests = remember { mutableIntStateOf(0) }
    val resendSeconds = remember { mutableIntStateOf(30) }
    // Restarts the resend countdown each time a new code is requested.
    LaunchedEffect(resendRequests.intValue) {
        // Each run resets the countdown to 30, and a key change cancels the previous loop, so two
        // quick resends never run two timers. The loop ticks once a second, from 30 down to 0 in
        // about 30 seconds.
        resendSeconds.intValue = 30
        while (resendSeconds.intValue > 0) {
            delay(1000)
            resendSeconds.intValue -= 1
        }
    }
    Row(
        Modifier.fillMaxWidth().padding(top = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val isLoading = uiState.isLoading
        TextLink("\u2190 Use a different email", !isLoading) { viewModel.resetToEmail() }
        // Resend is allowed only after the countdown ends and while no request is running. The
        // label shows the remaining seconds, for example "Resend code (12s)".
        val canResend = resendSeconds.intValue <= 0 && !isLoading
        val resendLabel = if (resendSeconds.intValue > 0) {
            "Resend code (${resendSeconds.intValue}s)"
        } else {
            "Resend code"
        }
        Text(
            resendLabel,
            Modifier.tappable(canResend) {
                viewModel.submitEmail()
                // The countdown restarts right after submitEmail is called, whatever that call ends
                // up doing.
                resendRequests.intValue += 1
            },
            color = if (canResend) colors.mint else colors.text3,
            style = TextStyles.label2,
        )
    }
}

/**
 * Second-factor entry that takes either an authenticator code or a recovery code through an ASCII
 * keyboard. It reuses uiState.code and onCodeChanged from the email code step, and it focuses the
 * field on entry.
 */
@Composable
fun TotpStep(uiState: AuthUiState, viewModel: AuthViewModel) {
    val colors = raiColors()
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // submit is built by AuthStateAction from the focus manager and view model and cast to a plain
    // function. It is remembered on both, so the IME Done action and the Continue button share one
    // instance.
    @Suppress("UNCHECKED_CAST")
    val submit = remember(focusManager, viewModel) { AuthStateAction(focusManager, viewModel, 2) as () -> Unit }
    FieldLabel("Code from your authenticator app")
    Spacer(Modifier.height(6.dp))
    AuthTextField(
        uiState.code,
        { viewModel.onCodeChanged(it) },
        "123456 or a recovery code",
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { submit() }),
        focusRequester = focusRequester,
    )
    ErrorText(uiState.errorMessage)
    Spacer(Modifier.height(14.dp))
    val loading = uiState.isLoading
    // Enabled whenever not loading, with no length check, since recovery codes may differ in
    // length from six-digit codes.
    PrimaryButton("Continue", loading, !loading, onClick = submit)
    Spacer(Modifier.height(10.dp))
    Text(
        "Lost the app? Enter one of your recovery codes instead.",
        Modifier.fillMaxWidth(),
        color = colors.text3,
        textAlign = TextAlign.Center,
        style = TextStyles.caption,
    )
    Spacer(Modifier.height(20.dp))
    // Start over calls clearEntry and is blocked while loading.
    TextLink("\u2190 Start over", !uiState.isLoading) { viewModel.clearEntry() }
}

/**
 * Final sign-up step: an optional name field and a required agreement checkbox. Submission goes to
 * completeSignUp only after the box is checked.
 */
@Composable
fun NameStep(uiState: AuthUiState, viewModel: AuthViewModel) {
    val colors = raiColors()
    val focusManager = LocalFocusManager.current
    // rememberSaveable keeps the checkbox state across configuration changes, unlike the
    // remember-based state in the other steps.
    val agreed = rememberSaveable { mutableStateOf(false) }
    // The name field is shown only when an email signup is pending. Otherwise this step asks only
    // for the agreement.
    val needsName = uiState.pendingSignupEmail != null
    // Does nothing until the box is checked. This guards the IME Done path, because the button is
    // already disabled when the box is unchecked.
    val submit = {
        if (agreed.value) {
            focusManager.clearFocus()
            viewModel.completeSignUp()
        }
    }
    if (needsName) {
        FieldLabel("Your name")
        Spacer(Modifier.height(6.dp))
        AuthTextField(
            uiState.signupName,
            { viewModel.updateName(it) },
            "Jane Smith",
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(onDone = { submit() }),
        )
    }
    Row(
        Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The checkbox is moved 2dp down within a Top-aligned row, next to a multi-line text.
        Box(Modifier.padding(top = 2.dp)) {
            RaiCheckbox(agreed.value, { agreed.value = it })
        }
        val linkStyles = TextLinkStyles(SpanStyle(color = colors.mint))
        Text(
            buildAnnotatedString {
                append("I agree to the ")
                withLink(LinkAnnotation.Url("https://product.example/legal/terms/", linkStyles)) {
                    append("Terms of Service")
                }
                append(" and ")
                withLink(LinkAnnotation.Url("https://product.example/legal/usage/", linkStyles)) {
                    append("Usage Policy")
                }
                append(" and have read the ")
                withLink(LinkAnnotation.Url("https://product.example/legal/privacy/", linkStyles)) {
                    append("Privacy Policy")
                }
                append(".")
            },
            color = colors.text2,
            style = TextStyles.label2.copy(lineHeight = 19.sp),
        )
    }
    ErrorText(uiState.errorMessage)
    Spacer(Modifier.height(14.dp))
    val loading = uiState.isLoading
    // Enabled only when not loading and the agreement is checked.
    PrimaryButton("Continue", loading, !loading && agreed.value, onClick = submit)
    Spacer(Modifier.height(20.dp))
    TextLink("\u2190 Start over", !uiState.isLoading) { viewModel.clearEntry() }
}
