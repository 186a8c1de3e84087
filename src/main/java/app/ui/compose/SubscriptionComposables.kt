package app.ui.compose

import androidx.compose.foundation.selection.toggleable
import androidx.compose.ui.semantics.Role
import android.net.NetworkCapabilities
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.draw.shadow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.settings2.openUrl
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.viewModelScope
import app.feature.ai.CancelRenewalContinuation
import app.settings2.AutoRenewalToggleContent
import app.settings2.ClearPendingCoroutine
import app.settings2.ErrorToastCollector
import app.settings2.MessageForwarder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.feature.ai.ErrorState
import app.feature.ai.SubscriptionViewModel
import app.feature.ai.SuccessState
import app.feature.ai.Verifying
import app.settings.SettingsSections
import app.settings.SettingsViewModel
import app.settings2.PlanButtonContent
import app.ui.util.UiHelpers
import app.ui.util.formatDate
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.TextStyles
import app.theme.currentTheme
import kotlin.enums.EnumEntries

/**
 * Shared helpers and composables of the app's screens (the minified build merged them into one
 * class). Java callers call the composables in compiled form: (arguments, composer, changed,
 * defaults mask). Object arguments a Java caller leaves to their default may be passed as null.
 */
object SubscriptionComposables {
    /** The entries list of an enum, in declaration order, as Kotlin builds it for `entries`. */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun <E : Enum<E>> enumEntries(values: Array<E>): EnumEntries<E> = kotlin.enums.enumEntries(values)

    /** Kotlin's coerceIn on a Float, as the minified build merged it here. */
    @JvmStatic
    fun coerceIn(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    /** True when the capabilities report internet that the system has validated; null is offline. */
    @JvmStatic
    fun hasInternetAndValidated(caps: NetworkCapabilities?): Boolean =
        caps != null &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    /**
     * A bordered card-style button. A dangerous action draws its label and border in the danger
     * colour, a primary one fills with the accent; a disabled card is dimmed and not clickable.
     */
    @JvmStatic
    @Composable
    fun ActionCard(
        title: String,
        onAction: () -> Unit,
        modifier: Modifier? = null,
        dangerousAction: Boolean = false,
        primary: Boolean = false,
        enabled: Boolean = true,
        icon: ImageVector? = null,
        iconRotation: Int = 0,
    ) {
        val p = currentTheme()
        val shape = RoundedCornerShape(AppDimens.buttonRadius)
        val content = when {
            dangerousAction -> p.danger
            primary -> p.onAccent
            else -> p.text
        }
        Box(
            (modifier ?: Modifier)
                .clip(shape)
                .background(if (primary) p.mint else p.surface2, shape)
                .border(1.dp, if (dangerousAction) p.danger.copy(alpha = 0.5f) else p.border, shape)
                .clickable(enabled = enabled, onClick = onAction)
                .padding(horizontal = 14.dp, vertical = 9.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(title, color = if (enabled) content else content.copy(alpha = 0.45f), style = TextStyles.label1)
        }
    }

    /** The accent-filled action card of the billing pane's upgrade and resume buttons. */
    @JvmStatic
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun PrimaryButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier? = null,
        enabled: Boolean = true,
        loading: Boolean = false,
        fillWidth: Boolean = false,
        iconRotation: Int = 0,
    ) = ActionCard(text, onClick, modifier, primary = true, enabled = enabled)

    /**
     * The billing pane: the current plan and its renewal, the change-plan (or upgrade) card and the customer
     * portal card (PlanButtonContent), and the outcome of a checkout's verification.
     */
    @JvmStatic
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun SubscriptionScreen(settings: SettingsViewModel, subscription: SubscriptionViewModel, nav: SettingsSections) {
        val stateHolder = subscription.state.collectAsState()
        val state by stateHolder
        val p = currentTheme()
        LaunchedEffect(Unit) { subscription.loadSubscription() }
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val resuming = remember { mutableStateOf(false) }
        val cancelling = remember { mutableStateOf(false) }
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(state.portalUrl, block = MessageForwarder(stateHolder, subscription, uriHandler, null) as suspend CoroutineScope.() -> Unit)
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(state.errorMessage, block = ErrorToastCollector(stateHolder, context, subscription, null) as suspend CoroutineScope.() -> Unit)
        // After a resume finishes loading, the settings' copy of the subscription is fetched again.
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(state.isLoading, block = ClearPendingCoroutine(settings, stateHolder, resuming, null) as suspend CoroutineScope.() -> Unit)
        val active = state.hasActiveSubscription
        val renewal = when {
            !active -> "No paid subscription."
            state.cancelAtPeriodEnd -> "Auto-renewal is off."
            else -> "Renews " + (formatDate(state.renewsAt) ?: "monthly") + "."
        }
        Text("Plan: " + (state.currentPlan ?: ""), Modifier.padding(top = 12.dp), color = p.text, style = TextStyles.title1)
        Text(state.notice ?: renewal, Modifier.padding(top = 4.dp, bottom = 12.dp), color = p.text2, style = TextStyles.body1)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            @Suppress("UNCHECKED_CAST")
            (PlanButtonContent(0, nav, active) as (Composer, Int) -> Any?)(currentComposer, 0)
            @Suppress("UNCHECKED_CAST")
            // The portal card takes the negation of its flag as enabled: it waits while a request loads.
            (PlanButtonContent(1, subscription, state.isLoading) as (Composer, Int) -> Any?)(currentComposer, 0)
        }
        if (active) {
            @Suppress("UNCHECKED_CAST")
            (AutoRenewalToggleContent(state.cancelAtPeriodEnd, state.isLoading, subscription, resuming, cancelling) as (Composer, Int) -> Any?)(currentComposer, 0)
        }
        if (cancelling.value) {
            UiHelpers.RaiDialog("Cancel auto-renewal?", "Your plan stays until the end of the paid period.", "Cancel renewal", {
                cancelling.value = false
                subscription.viewModelScope.launch(block = CancelRenewalContinuation(subscription, null))
            }, { cancelling.value = false }, "Keep", danger = true)
        }
        val verified = state.verificationState
        val (title, message) = when (verified) {
            is Verifying -> "Checking your payment" to "One moment\u2026"
            is SuccessState -> "Checkout finished" to "Your plan is ${verified.plan}."
            is ErrorState -> "Checkout not confirmed" to verified.message
            else -> return
        }
        UiHelpers.RaiDialog(title, message, "OK", subscription::dismissDialog, subscription::dismissDialog)
    }

    /** A pill switch: the thumb sits right and the track fills with the accent when checked. */
    @JvmStatic
    @Composable
    fun ToggleSwitch(
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        modifier: Modifier? = null,
        enabled: Boolean = true,
    ) {
        val p = currentTheme()
        Box(
            (modifier ?: Modifier)
                .size(40.dp, 24.dp)
                .clip(CircleShape)
                .background(if (checked) p.mint else p.surface3)
                .border(1.dp, if (checked) p.mint else p.border2, CircleShape)
                .toggleable(checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
                .padding(3.dp),
            contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            Box(Modifier.size(18.dp).clip(CircleShape).background(if (checked) p.onAccent else p.text2))
        }
    }

    /** A small section label in capitals; without a colour it takes the palette's faint text. */
    @JvmStatic
    @Composable
    fun UppercaseLabel(text: String, modifier: Modifier? = null, color: Color = Color.Unspecified) {
        Text(
            text.uppercase(),
            modifier ?: Modifier,
            color = if (color.isSpecified) color else currentTheme().text3,
            style = TextStyles.overline,
        )
    }

    /**
     * The raised card the chat's menus stand on (the "+" menu, the model picker): [content] in a column at least
     * [minWidth] dp wide on the palette's raised surface ([color] 0 keeps it), rounded, [shadow] dp of shadow. For
     * explicit-composer callers; [content] is a composable ColumnScope block (Z.b_2.c's).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun ProgressBar(modifier: Modifier?, color: Long, elevation: Float, minWidth: Float, shadow: Float, content: Any,
        composer: Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            val shape = RoundedCornerShape(AppDimens.menuRadius)
            val raised = app.ui.components.raiPalette().surfaceRaised
            Column(
                (modifier ?: Modifier).widthIn(min = minWidth.dp).shadow(shadow.dp, shape).clip(shape)
                    .background(if (color == 0L) raised else Color(color.toULong())).padding(vertical = 6.dp)
            ) { (content as androidx.compose.runtime.internal.ComposableLambda).invoke(this, currentComposer, 1) }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** A one-pixel line across the width in the palette's border colour. */
    @JvmStatic
    @Composable
    fun Divider(modifier: Modifier? = null) {
        Box((modifier ?: Modifier).fillMaxWidth().height(1.dp).background(currentTheme().divider))
    }

    /** A menu row: an optional leading icon and the label; the whole row is clickable. */
    @JvmStatic
    @Composable
    fun MenuItem(
        label: String,
        onClick: () -> Unit,
        modifier: Modifier? = null,
        textStyle: TextStyle = TextStyles.body1,
        verticalPadding: Dp = 10.dp,
    ) {
        val p = currentTheme()
        Box(
            (modifier ?: Modifier).fillMaxWidth().clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = verticalPadding),
        ) {
            Text(label, color = p.text, style = textStyle)
        }
    }

    /** material3's TextButton with [text] as its label. */
    @Composable
    fun TextButton(text: String, onClick: () -> Unit) =
        androidx.compose.material3.TextButton(onClick = onClick) { Text(text) }

    /** The icon button of the chat screens (app.ui.widgets.IconButton). */
    @Composable
    fun IconButton(
        icon: ImageVector,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        size: Dp,
        iconSize: Dp,
        tint: Color,
        contentDescription: String? = null,
    ) = app.ui.widgets.IconButton(icon, onClick, modifier, size, iconSize, tint, contentDescription = contentDescription)

    /** IconButton for explicit-composer callers: sizes in dp as Float, the tint packed as Long. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun iconButton(icon: ImageVector, onClick: () -> Unit, modifier: Modifier?, size: Float, iconSize: Float, tint: Long, enabled: Boolean,
        shape: Any?, contentDescription: String?, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = { IconButton(icon, onClick, modifier ?: Modifier, size.dp, iconSize.dp, Color(tint.toULong()), contentDescription) }
        (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 1)
    }

    /** A small text link in [color] (0 keeps the theme's accent) for explicit-composer callers. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun textButton(text: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, color: Long, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) {
        val body: @Composable () -> Unit = {
            app.ui.widgets.TextButton(text, onClick, if (color == 0L) currentTheme().accent else Color(color.toULong()))
        }
        (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 1)
    }

    /**
     * A rounded chip row: optional [leadingIcon], [text], optional [trailingIcon]; [active] draws it in the
     * accent colour.
     */
    @Composable
    fun SettingsRow(
        text: String,
        modifier: Modifier = Modifier,
        trailingText: String? = null,
        trailingIcon: ImageVector? = null,
        leadingIcon: ImageVector? = null,
        active: Boolean = false,
        spacing: Dp = 6.dp,
        onClick: () -> Unit,
    ) {
        val p = currentTheme()
        val tint = if (active) p.accent else p.text
        androidx.compose.foundation.layout.Row(
            modifier.clip(RoundedCornerShape(AppDimens.radiusLg)).border(1.dp, if (active) p.accent else p.border, RoundedCornerShape(AppDimens.radiusLg))
                .clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (leadingIcon != null) androidx.compose.material3.Icon(leadingIcon, null, Modifier.size(14.dp), tint = tint)
            Text(text, color = tint, maxLines = 1, style = TextStyles.label)
            if (trailingText != null) Text(trailingText, color = p.text2, maxLines = 1, style = TextStyles.label)
            if (trailingIcon != null) androidx.compose.material3.Icon(trailingIcon, null, Modifier.size(12.dp), tint = tint)
        }
    }

    /** [modifier] with a divider line of [color] along its bottom. */
    fun bottomBorder(color: Color, modifier: Modifier): Modifier = modifier.bottomDivider(color)

    /** [modifier] made clickable without an indication (the callers draw their own pressed look). */
    @Suppress("UNUSED_PARAMETER")
    fun pressClickable(modifier: Modifier, indication: Boolean, onClick: () -> Unit): Modifier =
        modifier.clickable(null, null, onClick = onClick)

    /** The interaction source of a control and whether it is pressed now. */
    @Composable
    fun rememberPressState() = app.ui.common.rememberPressState()

    /**
     * [modifier] made clickable with a ripple: bounded for [kind] 0 (a button, taking clicks only when
     * [flag] is set), unbounded for [kind] 1 (an icon or a link; every such caller passes false, so
     * [flag] does not disable it).
     */
    @JvmStatic
    fun clickableWithRipple(kind: Int, onClick: () -> Unit, modifier: Modifier, flag: Boolean): Modifier =
        modifier.clickable(null, androidx.compose.material3.ripple(bounded = kind == 0), kind != 0 || flag, onClick = onClick)

    // The compiled forms the decompiled modals call (arguments, composer, changed[, defaults]); each runs its body in a
    // composable lambda with the caller's composer.

    /** clickableWithRipple as the modals call it (the composer is not needed). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun clickable(kind: Int, onClick: () -> Unit, composer: Composer, modifier: Modifier, flag: Boolean): Modifier =
        clickableWithRipple(kind, onClick, modifier, flag)

    /** A vertical gap of [height] dp. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun verticalSpace(height: Int, composer: Composer, changed: Int) =
        compiled(composer) { Spacer(Modifier.height(height.dp)) }

    /** Divider in its compiled form ([color] unused: the palette's divider colour). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun divider(modifier: Modifier?, color: Long, composer: Composer, changed: Int, defaults: Int) =
        compiled(composer) { Divider(modifier) }

    /**
     * A menu row: [label] and the optional [trailing] content; it takes clicks only while [enabled]. The other
     * positions (icon, sizes, paddings) are left at the kit's values by every caller.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun menuItem(
        label: String, onClick: () -> Unit, icon: Any?, modifier: Modifier?, iconSize: Float, destructive: Boolean,
        selected: Boolean, enabled: Boolean, textStyle: TextStyle?, horizontalPadding: Float, verticalPadding: Float,
        cornerRadius: Float, trailing: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = compiled(composer) {
        val p = currentTheme()
        Row(
            (modifier ?: Modifier).fillMaxWidth().clip(RoundedCornerShape(8.dp)).clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 10.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label, Modifier.weight(1f), color = if (destructive) p.danger else p.text, style = textStyle ?: TextStyles.body1)
            (trailing as? Function3<Any?, Composer, Int, Unit>)?.invoke(this, currentComposer, 0)
        }
    }

    /** A pill that toggles: drawn in the accent colours while [selected]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun toggleChip(label: String, onClick: () -> Unit, modifier: Modifier?, selected: Boolean, color: Long, composer: Composer, changed: Int, defaults: Int) =
        compiled(composer) {
            val p = currentTheme()
            Box(
                (modifier ?: Modifier).clip(RoundedCornerShape(99.dp)).background(if (selected) p.accentSoft else p.surface2)
                    .border(1.dp, if (selected) p.accent else p.border, RoundedCornerShape(99.dp))
                    .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
            ) {
                Text(label, color = if (selected) p.accent else p.text, style = TextStyles.label)
            }
        }

    /** The filled accent button. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun primaryButton(
        label: String, onClick: () -> Unit, modifier: Modifier?, loading: Boolean, disabled: Boolean, fullWidth: Boolean,
        maxLines: Int, composer: Composer, changed: Int, defaults: Int,
    ) = compiled(composer) {
        val p = currentTheme()
        Box(
            (modifier ?: Modifier).clip(RoundedCornerShape(99.dp)).background(p.accent).clickable(enabled = !disabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            Text(label, color = p.onAccent, style = TextStyles.label)
        }
    }

    /** [clickable] under the name the settings cards (settings2.ScreenContent) call it by. */
    @JvmStatic
    fun clickableModifier(kind: Int, onClick: () -> Unit, composer: Composer, modifier: Modifier, flag: Boolean): Modifier =
        clickable(kind, onClick, composer, modifier, flag)

    /** [iconButton] under the name the memory fact card (settings2.ScreenContent) calls it by. */
    @JvmStatic
    fun IconAction(icon: ImageVector, onClick: () -> Unit, modifier: Modifier?, size: Float, iconSize: Float, tint: Long, enabled: Boolean,
        shape: Any?, contentDescription: String?, composer: Composer, changed: Int, defaults: Int) =
        iconButton(icon, onClick, modifier, size, iconSize, tint, enabled, shape, contentDescription, composer, changed, defaults)

    /** A tick box; [size] is left at the kit's (defaults bit 3) by its one caller. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun CheckmarkToggle(checked: Boolean, onCheckedChange: Function1<*, *>, modifier: Modifier?, size: Float, composer: Composer, changed: Int, defaults: Int) =
        compiled(composer) { androidx.compose.material3.Checkbox(checked, onCheckedChange as (Boolean) -> Unit, modifier ?: Modifier) }

    /** [ActionCard] in its compiled form (the composable's own JVM form, so under another JVM name); a set defaults bit (2 modifier, 64 icon) leaves that one out. */
    @JvmStatic
    @JvmName("ActionCardCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun ActionCard(title: String, onAction: () -> Unit, modifier: Modifier?, dangerousAction: Boolean, primary: Boolean, enabled: Boolean,
        icon: ImageVector?, iconRotation: Int, composer: Composer, changed: Int, defaults: Int) =
        compiled(composer) { ActionCard(title, onAction, modifier, dangerousAction, primary, enabled, icon, iconRotation) }

    /** [PrimaryButton] in its compiled form. */
    @JvmStatic
    @JvmName("PrimaryButtonCompiled")
    @Suppress("UNUSED_PARAMETER")
    fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, loading: Boolean, fillWidth: Boolean,
        iconRotation: Int, composer: Composer, changed: Int, defaults: Int) =
        compiled(composer) { PrimaryButton(text, onClick, modifier, enabled, loading, fillWidth, iconRotation) }

    @Suppress("UNCHECKED_CAST")
    private fun compiled(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 1)
}

@Composable
fun ActionCard(label: String, onClick: () -> Unit) = SubscriptionComposables.ActionCard(label, onClick)

@Composable
fun ToggleSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) = SubscriptionComposables.ToggleSwitch(checked, onCheckedChange)

@Composable
fun UppercaseLabel(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) =
    SubscriptionComposables.UppercaseLabel(text, modifier, color)

@Composable
fun Divider() = SubscriptionComposables.Divider()

@Composable
fun MenuItem(label: String, onClick: () -> Unit, textStyle: TextStyle = TextStyles.body1, verticalPadding: Dp = 10.dp) =
    SubscriptionComposables.MenuItem(label, onClick, null, textStyle, verticalPadding)
