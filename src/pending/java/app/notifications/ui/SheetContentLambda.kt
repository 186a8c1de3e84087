/*
 * Draws one of three sheet bodies through a Compose composer, and the constructor that built the
 * object fixes which one. The five Any? fields are shared slots whose types depend on the variant.
 * Each branch of invoke casts them back to the types its constructor stored, so a mismatch fails
 * with a ClassCastException. Every branch uses the same two patterns. Nested layouts are each
 * emitted by a fixed sequence of composer calls that ends in composer.q(true). Click actions are
 * cached through composer.N and composer.g0, so a new lambda object is built only when its inputs
 * report a change or nothing is cached yet.
 */
package app.notifications.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import app.actions.ActionLambdas
import app.security.BiometricMethod
import app.security.BiometricUiState
import app.security.SecurityButtons
import app.shared.StateLambdas
import app.ui.common.CommonUi
import app.ui.icons.AppIcons
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.unlock.UnlockLambdas
import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity

/**
 * Composable content for three sheets, selected by [variant]:
 * 0 = muted apps and senders list, 1 = modal with a title and an optional text body,
 * 2 = biometric unlock modal.
 */
class SheetContentLambda : Function3<C.x_2, R.p_2, Int, Unit> {
    /**
     * Set only by the constructors, to 0, 1 or 2; invoke builds the unlock layout for any value
     * other than 0 and 1.
     */
    val variant: Int
    /**
     * Shared by all three variants for text, badge, accent and error colours.
     */
    val colors: AppColors
    /**
     * This field and the next four are typed Any? because each constructor stores values of
     * different types in them. For example, mutedPackages holds the app list in variant 0, the
     * link string in variant 1 and the BiometricMethod in variant 2.
     */
    val mutedPackages: Any?
    val mutedSenders: Any?
    val rv: Any?
    val uiState: Any?
    val uriHandler: Any?

    constructor(
        mutedPackages: ArrayList<NotifAppEntity>,
        includedPackages: ArrayList<NotifSenderEntity>,
        colors: AppColors,
        rv: VoiceAssistantViewModel,
        uiState: ChatState,
        uriHandler: R.X_2,
    ) {
        // Variant 0 stores the app list, the sender list (in mutedSenders), the view model used by
        // row actions, the ChatState used to look up app names for senders, and the R.X_2 used by
        // the bottom button.
        this.variant = 0
        this.mutedPackages = mutedPackages
        this.mutedSenders = includedPackages
        this.colors = colors
        this.rv = rv
        this.uiState = uiState
        this.uriHandler = uriHandler
    }

    /**
     * Variant 1 stores link and accessUrl only to compare them, onOpenAccessSettings as the body
     * text, onRequestAccess as the title, and uriHandler for the close button. The slots do not
     * follow the parameter names.
     */
    constructor(
        link: String,
        accessUrl: String,
        onOpenAccessSettings: String?,
        colors: AppColors,
        onRequestAccess: String,
        uriHandler: R.X_2,
    ) {
        this.variant = 1
        this.mutedPackages = link
        this.mutedSenders = accessUrl
        this.rv = onOpenAccessSettings
        this.colors = colors
        this.uiState = onRequestAccess
        this.uriHandler = uriHandler
    }

    /**
     * Variant 2 stores the BiometricMethod for labels and Cancel, onUnlockClick for the primary
     * button, channel as the icon, the BiometricUiState for its error message, and onUnlocked for
     * the Try another method link.
     */
    constructor(
        colors: AppColors,
        envelope: BiometricMethod,
        onUnlockClick: K5.a_2,
        channel: q0.f_2,
        markdownEntity: BiometricUiState,
        onUnlocked: K5.a_2,
    ) {
        this.variant = 2
        this.colors = colors
        this.mutedPackages = envelope
        this.mutedSenders = onUnlockClick
        this.rv = channel
        this.uiState = markdownEntity
        this.uriHandler = onUnlocked
    }

    /**
     * Each branch first tests the flag argument i to decide whether to emit anything. The
     * unchecked casts rely on the constructor having stored the matching types in each slot.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(columnScope: C.x_2, composer: R.p_2, i: Int) {
        when (variant) {
            0 -> {
                // With i = 16, (16 and 0x11) is 16, so when composer.E() is also true nothing is
                // emitted and composer.R() runs instead. With i = 17 the masked value is 17, so
                // the content is always built.
                if ((i and 0x11) != 16 || !composer.E()) {
                    // Each composer.W with a constant key is matched by a later composer.q(false)
                    // at the same nesting. This pair brackets the app loop, and the sender loop
                    // and the empty-text block have pairs of their own, so adding or removing a
                    // block means adding or removing both calls.
                    composer.W(123366988)
                    val mutedPackages = this.mutedPackages as ArrayList<NotifAppEntity>
                    val rv = this.rv as VoiceAssistantViewModel
                    // Compared by identity with what composer.N() returns; when N returns this
                    // object, the row action is built fresh.
                    val empty = R.l.a
                    for (app in mutedPackages) {
                        val packageName = app.packageName
                        // The label is fetched once per row, so a list of n apps makes n calls to
                        // M5.a_2.P with the same id.
                        val actionLabel = M5.a_2.P(2131755452, composer)
                        composer.W(-1648149779)
                        // The non-short-circuit or makes both composer.h and composer.f run on
                        // every pass, whatever the first one returns.
                        val invalid = composer.h(rv) or composer.f(app)
                        var action = composer.N()
                        if (invalid || action === empty) {
                            // The new action is handed to composer.g0, so later passes reuse it
                            // until h or f reports a change in rv or app. The 0 is passed to
                            // AppRowAction as given.
                            action = AppRowAction(rv, app, 0)
                            composer.g0(action)
                        }
                        composer.q(false)
                        // App rows pass null as the status label and 384 as the flag. Sender rows
                        // below pass an app name and 0.
                        EntityRows.entityRow(packageName, app.appName, null, actionLabel, action as K5.a_2, composer, 384)
                    }
                    composer.q(false)

                    composer.W(123372582)
                    val includedPackages = this.mutedSenders as ArrayList<NotifSenderEntity>
                    val uiState = this.uiState as ChatState
                    for (sender in includedPackages) {
                        val packageName = sender.packageName
                        // Takes the appName of the first entry in uiState.apps with the same
                        // package name. With no match the label is null, and with duplicate
                        // package names the first entry wins.
                        val statusLabel = uiState.apps.firstOrNull { it.packageName == sender.packageName }?.appName
                        val actionLabel = M5.a_2.P(2131755452, composer)
                        composer.W(-1648142201)
                        val invalid = composer.h(rv) or composer.f(sender)
                        var action = composer.N()
                        if (invalid || action === empty) {
                            // Same caching rule as the app rows: rebuilt when rv or sender is
                            // reported changed, or when nothing is cached.
                            action = SenderRowAction(rv, sender, 0)
                            composer.g0(action)
                        }
                        composer.q(false)
                        EntityRows.entityRow(packageName, sender.senderName, statusLabel, actionLabel, action as K5.a_2, composer, 0)
                    }
                    composer.q(false)

                    composer.W(123379480)
                    val modifier = d0.l.h
                    // The empty message appears only when both lists are empty; one muted app with
                    // no senders, for example, hides it.
                    if (mutedPackages.isEmpty() && includedPackages.isEmpty()) {
                        val emptyText = M5.a_2.P(2131755429, composer)
                        O.Y_2.b(
                            emptyText,
                            androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 0.0f, 0.0f, 10f, 7),
                            colors.textMuted,
                            0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                            AppTypography.caption,
                            composer, 48, 1572864, 65528,
                        )
                    }
                    composer.q(false)

                    // Row holding the action button
                    val rowPolicy = C.l0_2.b(C.j_2.a, d0.b_2.q, composer, 0)
                    // Every layout in this class uses the same sequence. The hash P and the locals
                    // are read and the modifier is materialized. Then composer.l gets the factory
                    // when composer.O is true, and composer.j0 runs otherwise. Finally the policy,
                    // locals and modifier go to R.d_2.W with their C0.j_2 setters.
                    val hash = composer.P
                    val locals = composer.m()
                    val materialized = d0.a_2.c(composer, modifier)
                    val factory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(C0.j_2.f, composer, rowPolicy)
                    R.d_2.W(C0.j_2.e, composer, locals)
                    val setCompositeHash = C0.j_2.g
                    // q4.a_2.l runs only when composer.O is true or the value from composer.N()
                    // differs from the hash, so an unchanged hash skips it on later passes.
                    if (composer.O || composer.N() != hash) {
                        q4.a_2.l(hash, composer, hash, setCompositeHash)
                    }
                    R.d_2.W(C0.j_2.d, composer, materialized)
                    val buttonText = M5.a_2.P(2131755379, composer)
                    composer.W(-1648131956)
                    val uriHandler = this.uriHandler as R.X_2
                    val changedState = composer.f(uriHandler)
                    var onClick = composer.N()
                    // Rebuilt only when composer.f reports that uriHandler changed or nothing is
                    // cached; StateAction receives 8 together with the handler.
                    if (changedState || onClick === empty) {
                        onClick = StateAction(8, uriHandler)
                        composer.g0(onClick)
                    }
                    composer.q(false)
                    SettingsButtons.actionButton(0, 14, onClick as K5.a_2, composer, buttonText, false, false)
                    // q(true) ends the row sequence begun at composer.a0, unlike the q(false)
                    // calls that match composer.W.
                    composer.q(true)
                } else {
                    composer.R()
                }
            }

            1 -> {
                // Same flag test as variant 0, written the other way round: skip when the masked
                // flags equal 16 and composer.E() is true.
                if ((i and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val modifier = d0.l.h
                    val fillWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val start = 20f
                    val padding = 12f
                    // start is 20 and the other three values are 12; start is reused below as the
                    // body column value.
                    val headerModifier = androidx.compose.foundation.layout.a_2.l(fillWidth, start, padding, padding, padding)

                    // Header row: title and close button
                    val rowPolicy = C.l0_2.b(C.j_2.a, d0.b_2.r, composer, 48)
                    val hash = composer.P
                    val locals = composer.m()
                    val materialized = d0.a_2.c(composer, headerModifier)
                    val factory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    val setMeasurePolicy = C0.j_2.f
                    R.d_2.W(setMeasurePolicy, composer, rowPolicy)
                    val setLocals = C0.j_2.e
                    R.d_2.W(setLocals, composer, locals)
                    val setCompositeHash = C0.j_2.g
                    if (composer.O || composer.N() != hash) {
                        q4.a_2.l(hash, composer, hash, setCompositeHash)
                    }
                    val setModifier = C0.j_2.d
                    R.d_2.W(setModifier, composer, materialized)
                    val titleStyle = AppTypography.title
                    val titleColor = colors.textPrimary
                    // The weight is the constant 1.0f, so this check always passes and the clamp
                    // keeps 1.0f. The weight element gives the title the row's remaining width,
                    // which places the close button after it.
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight ${1.0f}; must be greater than zero")
                    }
                    val element = LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true)
                    // The title text comes from the uiState slot, which variant 1 fills with the
                    // onRequestAccess constructor argument.
                    O.Y_2.b(
                        this.uiState as String,
                        element,
                        titleColor,
                        0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        titleStyle,
                        composer, 0, 1572864, 65528,
                    )
                    val closeIcon = AppIcons.closeIcon()
                    composer.W(458304860)
                    // Unlike the other cached actions, there is no change check here. The first
                    // StateLambdas(20, ...) built is reused on every later pass in which
                    // composer.N returns it, even if uriHandler is then a different object.
                    var onClose = composer.N()
                    if (onClose === R.l.a) {
                        onClose = StateLambdas(20, this.uriHandler as R.X_2)
                        composer.g0(onClose)
                    }
                    composer.q(false)
                    CommonUi.iconButton(
                        closeIcon,
                        onClose as K5.a_2,
                        null,
                        0.0f,
                        0.0f,
                        0L,
                        false,
                        null,
                        "Close",
                        composer,
                        100663344,
                        252,
                    )
                    composer.q(true)
                    CommonUi.divider(null, 0L, composer, 0, 3)

                    // Body text is used only when link equals accessUrl. If the two strings
                    // differ, or onOpenAccessSettings is null, body is null and the loading branch
                    // below runs instead.
                    val body = if ((this.mutedPackages as String) == (this.mutedSenders as String)) {
                        this.rv as String?
                    } else {
                        null
                    }
                    if (body == null) {
                        // Loading indicator while there is no body text
                        composer.W(-1978242230)
                        val boxModifier = androidx.compose.foundation.layout.a_2.i(
                            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                            40f,
                        )
                        val boxPolicy = C.p_2.e(d0.b_2.l, false)
                        val boxHash = composer.P
                        val boxLocals = composer.m()
                        val boxMaterialized = d0.a_2.c(composer, boxModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(setMeasurePolicy, composer, boxPolicy)
                        R.d_2.W(setLocals, composer, boxLocals)
                        if (composer.O || composer.N() != boxHash) {
                            q4.a_2.l(boxHash, composer, boxHash, setCompositeHash)
                        }
                        R.d_2.W(setModifier, composer, boxMaterialized)
                        u0.c_2.c(null, 24f, 0L, 0L, 0.0f, composer, 48, 29)
                        // Both inner branches open a composer.W group and then a node, so each
                        // ends with q(true) for the node followed by q(false) for the group.
                        composer.q(true)
                        composer.q(false)
                    } else {
                        // Scrollable body text
                        composer.W(-1978093616)
                        // The column reuses start (20) and wraps the full-width modifier with
                        // app.work.B_2.t, using the value from app.work.B_2.o(composer).
                        val columnModifier = androidx.compose.foundation.layout.a_2.i(
                            app.work.B_2.t(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), app.work.B_2.o(composer)),
                            start,
                        )
                        val columnPolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
                        val columnHash = composer.P
                        val columnLocals = composer.m()
                        val columnMaterialized = d0.a_2.c(composer, columnModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(setMeasurePolicy, composer, columnPolicy)
                        R.d_2.W(setLocals, composer, columnLocals)
                        if (composer.O || composer.N() != columnHash) {
                            q4.a_2.l(columnHash, composer, columnHash, setCompositeHash)
                        }
                        R.d_2.W(setModifier, composer, columnMaterialized)
                        // The body style is AppTypography.body copied through L0.J_2.b with
                        // U0.b_2.B(22); the variant 2 description does the same with 21.
                        U0.b_2.h(
                            body,
                            null,
                            L0.J_2.b(
                                AppTypography.body, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(22),
                                null, null, 16646143,
                            ),
                            0L,
                            composer,
                            0,
                            10,
                        )
                        composer.q(true)
                        composer.q(false)
                    }
                }
            }

            else -> {
                if ((i and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val modifier = d0.l.h
                    val fillWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    // The outer full-width column holds the badge, texts, button, error and link
                    // row; the last q(true) of this branch ends it.
                    val columnPolicy = C.u_2.a(C.j_2.c, d0.b_2.u, composer, 48)
                    val hash = composer.P
                    val locals = composer.m()
                    val materialized = d0.a_2.c(composer, fillWidth)
                    val factory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    val setMeasurePolicy = C0.j_2.f
                    R.d_2.W(setMeasurePolicy, composer, columnPolicy)
                    val setLocals = C0.j_2.e
                    R.d_2.W(setLocals, composer, locals)
                    val setCompositeHash = C0.j_2.g
                    if (composer.O || composer.N() != hash) {
                        q4.a_2.l(hash, composer, hash, setCompositeHash)
                    }
                    val setModifier = C0.j_2.d
                    R.d_2.W(setModifier, composer, materialized)

                    // Round icon badge
                    val circle = T5.e_2.s(androidx.compose.foundation.layout.c_2.j(modifier, 64f), H.e_2.a)
                    val colors = this.colors
                    val badgeModifier = androidx.compose.foundation.a_2.b(circle, colors.iconBackground, k0.q_2.a)
                    val boxPolicy = C.p_2.e(d0.b_2.l, false)
                    val boxHash = composer.P
                    val boxLocals = composer.m()
                    val boxMaterialized = d0.a_2.c(composer, badgeModifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setMeasurePolicy, composer, boxPolicy)
                    R.d_2.W(setLocals, composer, boxLocals)
                    if (composer.O || composer.N() != boxHash) {
                        q4.a_2.l(boxHash, composer, boxHash, setCompositeHash)
                    }
                    R.d_2.W(setModifier, composer, boxMaterialized)
                    val iconModifier = androidx.compose.foundation.layout.c_2.j(modifier, 32f)
                    // The rv slot holds the constructor's channel argument. It is drawn as the
                    // badge icon and passed again to the primary button.
                    val unlocked = this.rv as q0.f_2
                    O.p_2.a(unlocked, null, iconModifier, colors.accent, composer, 432)
                    composer.q(true)

                    // Spacers use 16, 8 and 20 in order: badge to title, title to description, and
                    // description to button.
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 16f))
                    val titleStyle = AppTypography.title
                    O.Y_2.b(
                        "Unlock your chats",
                        null,
                        colors.textPrimary,
                        0L, null, 0L, W0.g_2(3), 0L, 0, false, 0, 0, null,
                        titleStyle,
                        composer, 6, 1572864, 65018,
                    )
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 8f))
                    val envelope = this.mutedPackages as BiometricMethod
                    // For a method whose displayName() returns X, the text reads "Use your X to
                    // read your chats on this device."; the button label below uses title()
                    // instead.
                    val description = "Use your ${envelope.displayName()} to read your chats on this device."
                    val descriptionStyle = L0.J_2.b(
                        AppTypography.body, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(21),
                        null, null, 16646143,
                    )
                    O.Y_2.b(
                        description,
                        null,
                        colors.textSecondary,
                        0L, null, 0L, W0.g_2(3), 0L, 0, false, 0, 0, null,
                        descriptionStyle,
                        composer, 0, 0, 65018,
                    )
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 20f))

                    val name = "Unlock with ${envelope.title()}"
                    composer.W(338466570)
                    val onUnlockClick = this.mutedSenders as K5.a_2
                    val changedUnlock = composer.f(onUnlockClick)
                    var unlockAction = composer.N()
                    val empty = R.l.a
                    // Rebuilt when composer.f reports that onUnlockClick changed or nothing is
                    // cached; ActionLambdas wraps the callback together with 3.
                    if (changedUnlock || unlockAction === empty) {
                        unlockAction = ActionLambdas(onUnlockClick, 3)
                        composer.g0(unlockAction)
                    }
                    composer.q(false)
                    // Receives the full-width modifier and the same icon object shown in the
                    // badge.
                    SecurityButtons.primaryButton(
                        name,
                        true,
                        false,
                        unlockAction as K5.a_2,
                        androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                        unlocked,
                        composer,
                        25008,
                        0,
                    )

                    val markdownSegment = (this.uiState as BiometricUiState).errorMessage
                    // The W group is closed by composer.q(false) whether or not errorMessage is
                    // null, so the pairing holds when no error text is shown.
                    composer.W(338469299)
                    if (markdownSegment != null) {
                        val errorStyle = AppTypography.caption
                        val errorModifier = androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                            0.0f, 10f, 0.0f, 0.0f, 13,
                        )
                        O.Y_2.b(
                            markdownSegment,
                            errorModifier,
                            colors.error,
                            0L, null, 0L, W0.g_2(3), 0L, 0, false, 0, 0, null,
                            errorStyle,
                            composer, 48, 1572864, 65016,
                        )
                    }
                    composer.q(false)

                    // Row with the secondary actions
                    val rowModifier = androidx.compose.foundation.layout.a_2.m(
                        androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                        0.0f, 12f, 0.0f, 0.0f, 13,
                    )
                    // The link row uses C.j_2.e instead of the C.j_2.a used by the other rows, and
                    // holds the Try another method and Cancel texts.
                    val rowPolicy = C.l0_2.b(C.j_2.e, d0.b_2.r, composer, 54)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = d0.a_2.c(composer, rowModifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setMeasurePolicy, composer, rowPolicy)
                    R.d_2.W(setLocals, composer, rowLocals)
                    if (composer.O || composer.N() != rowHash) {
                        q4.a_2.l(rowHash, composer, rowHash, setCompositeHash)
                    }
                    R.d_2.W(setModifier, composer, rowMaterialized)
                    val linkStyle = AppTypography.caption
                    // The uriHandler slot holds onUnlocked here, so tapping Try another method
                    // calls that callback directly, with no cached wrapper.
                    val tryAnotherModifier = CommonUi.clickableModifier(1, this.uriHandler as K5.a_2, composer, modifier, false)
                    val vertical = 10f
                    O.Y_2.b(
                        "Try another method",
                        androidx.compose.foundation.layout.a_2.k(tryAnotherModifier, 0.0f, vertical, 1),
                        colors.accent,
                        0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        linkStyle,
                        composer, 6, 1572864, 65528,
                    )
                    composer.W(124233745)
                    // Only composer.h(envelope) is checked, so a changed BiometricMethod builds a
                    // new UnlockLambdas(envelope, 10) for Cancel.
                    val changedMethod = composer.h(envelope)
                    var cancelAction = composer.N()
                    if (changedMethod || cancelAction === empty) {
                        cancelAction = UnlockLambdas(envelope, 10)
                        composer.g0(cancelAction)
                    }
                    composer.q(false)
                    O.Y_2.b(
                        "Cancel",
                        androidx.compose.foundation.layout.a_2.k(
                            CommonUi.clickableModifier(1, cancelAction as K5.a_2, composer, modifier, false),
                            0.0f,
                            vertical,
                            1,
                        ),
                        colors.textSecondary,
                        0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        linkStyle,
                        composer, 6, 1572864, 65528,
                    )
                    // The first q(true) ends the link row, and the second ends the outer column
                    // begun at the start of this branch.
                    composer.q(true)
                    composer.q(true)
                }
            }
        }
    }
}
