/*
 * Renders one of four screens inside a single composable lambda, chosen by the screen number that
 * each constructor fixes. Screen 0 is a confirm dialog with a heading, a message and two buttons.
 * Screen 1 is a profile card with avatar, ACTIVE badge, tags and actions. Screen 2 is a template
 * picker with a clear entry, a filtered list and a manage link, and screen 3 is a passphrase
 * creation form. Every constructor stores its arguments into the same nine generic fields, so
 * invoke must cast each field back to the type that the matching constructor put there. Each
 * branch checks whether it can skip before drawing anything, and each branch returns the same unit
 * value.
 */
package app.chat.ui

import O.Y_2
import app.project.DispatchAction
import app.cloudkey.CloudKeyUiState
import app.cloudkey.CloudKeyViewModel
import encryption.RoomInternal
import app.cloudkey.StateFieldSetter
import app.auth2.ActionLambda
import app.settings.ComposeBlock
import app.settings.SettingsRowContent
import profiles.Profile
import profiles.ProfileAvatarKt
import app.notifications.ui.SettingsScreenLambda
import app.theme.AppDimens
import app.theme.RaiPalette
import app.theme.TextStyles
import templates.MenuItem
import app.ui.compose.SubscriptionComposables

/**
 * Fields have a meaning only for a given screen. For example, state holds a String message for
 * screen 0, a Profile for 1, the visible template list for 2 and the passphrase state for 3.
 * Changing a constructor means changing the matching casts in invoke too, or rendering fails with
 * a ClassCastException.
 */
class ModalContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Builds screen 3. onSubmit goes into onToggle and is used both on the confirmation field and
     * as the Create action, while isBusy is kept in unlocked.
     */
    constructor(onSubmit: K5.a_2, viewModel: CloudKeyViewModel, uiState: CloudKeyUiState, isBusy: Boolean, passphrase: R.X_2, confirmation: R.X_2, rememberDevice: R.X_2, useBiometrics: R.X_2) {
        this.screen = 3
        this.onToggle = onSubmit
        this.theme = viewModel
        this.title = uiState
        this.unlocked = isBusy
        this.state = passphrase
        this.onDuplicate = confirmation
        this.action = rememberDevice
        this.onEdit = useBiometrics
    }
    /**
     * Builds screen 1. isActive lands in unlocked and decides both whether the ACTIVE badge shows
     * and whether Switch is offered.
     */
    constructor(profile: Profile, label: String, palette: RaiPalette, isActive: Boolean, onSwitch: K5.a_2, onEditProfile: K5.a_2, onDuplicateProfile: K5.a_2, onDelete: K5.a_2) {
        this.screen = 1
        this.state = profile
        this.title = label
        this.theme = palette
        this.unlocked = isActive
        this.onToggle = onSwitch
        this.onEdit = onEditProfile
        this.onDuplicate = onDuplicateProfile
        this.action = onDelete
    }
    /**
     * Builds screen 0. The two button labels are stored in onDuplicate and action and are read
     * back as Strings.
     */
    constructor(palette: RaiPalette, heading: String, message: String, onConfirm: K5.a_2, isBusy: Boolean, onDismiss: K5.a_2, confirmLabel: String, dismissLabel: String) {
        this.screen = 0
        this.theme = palette
        this.title = heading
        this.state = message
        this.onToggle = onConfirm
        this.unlocked = isBusy
        this.onEdit = onDismiss
        this.onDuplicate = confirmLabel
        this.action = dismissLabel
    }
    /**
     * Builds screen 2. onClear and onManage may be null, which hides the clear entry or the manage
     * link. allTemplates is read only to word the empty-list message.
     */
    constructor(onClear: K5.a_2?, query: String, isUnlocked: Boolean, visibleTemplates: List<*>, allTemplates: List<*>, onManage: K5.a_2?, palette: RaiPalette, onSelect: Function1<*, *>) {
        this.screen = 2
        this.onToggle = onClear
        this.title = query
        this.unlocked = isUnlocked
        this.state = visibleTemplates
        this.onDuplicate = allTemplates
        this.onEdit = onManage
        this.theme = palette
        this.action = onSelect
    }
    /**
     * The only field typed as a callback. It holds the confirm, switch, clear or submit action,
     * depending on the screen.
     */
    @JvmField val onToggle: K5.a_2?
    @JvmField val onEdit: Any?
    @JvmField val onDuplicate: Any?
    @JvmField val action: Any?
    @JvmField val state: Any?
    @JvmField val title: Any?
    @JvmField val theme: Any?
    @JvmField val unlocked: Boolean
    /**
     * Any value other than 0, 1 and 2 takes the passphrase branch. Only the screen 3 constructor
     * sets such a value.
     */
    @JvmField val screen: Int
    /**
     * The scope argument is never read. composerArg must be an R.p_2 and changedArg a Number, or
     * the casts at the top of each branch throw.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val empty = R.l.a
        val unit = x5.z_2.a
        when (this.screen) {
            0 -> {
                val composer = composerArg as R.p_2
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val headingStyle = L0.J_2.b(TextStyles.headline, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(27), null, null, 16646143)
                    val palette = this.theme as RaiPalette
                    val headingColor = palette.textPrimary
                    Y_2.b(this.title as String, null, headingColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, headingStyle, composer, 0, 0, 65530)
                    val modifier = d0.l.h
                    val gap = 10f
                    // The 10f gap is used twice: as the space above the message and as the spacing
                    // between the buttons below.
                    C.b_2.b(composer, androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, gap, 0.0f, 0.0f, 13))
                    val messageStyle = L0.J_2.b(TextStyles.body, 0L, 0L, null, null, null, 0L, null, U0.b_2.L(21.0f, 4294967296L), null, null, 16646143)
                    Y_2.b(this.state as String, null, palette.textSecondary, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, messageStyle, composer, 0, 0, 65530)
                    // A larger 20f space separates the message from the buttons.
                    C.b_2.b(composer, androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, 20f, 0.0f, 0.0f, 13))
                    val center = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val arrangementSpec = C.j_2.a
                    val horizontal = C.j_2.h(gap, d0.b_2.v)
                    val vertical = C.j_2.g(gap)
                    // The buttons get the palette, the confirm callback, the busy flag and both
                    // labels. The dismiss callback is cast to a non-null K5.a_2, so screen 0
                    // always needs one.
                    C.L_2.a(center, horizontal, vertical, 0, 0, null, Z.b_2.c(2021418186, ModalButtonsLambda(palette, this.onToggle, this.unlocked, this.onEdit as K5.a_2, this.onDuplicate as String, this.action as String), composer), composer, 1573302, 56)
                }
                return unit
            }
            1 -> {
                val composer = composerArg as R.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val modifier = d0.l.h
                    val center = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val vertical = d0.b_2.r
                    // This is the outer row holding the avatar and the text column, spaced 12f
                    // apart. The factory and the four setter values read around here are reused
                    // for every nested node below, always applied in the order policy, locals,
                    // key, modifier.
                    val rowPolicy = C.l0_2.b(C.j_2.g(12f), vertical, composer, 54)
                    val rowKey = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = d0.a_2.c(composer, center)
                    val factory = C0.j_2.b
                    // Emit the layout node and set its policy, locals, key and modifier.
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    val setPolicy = C0.j_2.f
                    R.d_2.W(setPolicy, composer, rowPolicy)
                    val setLocals = C0.j_2.e
                    R.d_2.W(setLocals, composer, rowLocals)
                    val setter = C0.j_2.g
                    // The key setter runs only when composer.O is set or the stored value differs
                    // from the key read before a0, so an unchanged key is not written again.
                    if (composer.O || composer.N() != rowKey) {
                        q4.a_2.l(rowKey, composer, rowKey, setter)
                    }
                    val setModifier = C0.j_2.d
                    R.d_2.W(setModifier, composer, rowModifier)
                    val instance = C.p0_2.a
                    val profile = this.state as Profile
                    val label = this.title as String
                    // The avatar is drawn at 48f and receives the label passed to the constructor,
                    // not the profile name.
                    ProfileAvatarKt.ProfileAvatar(profile.avatar, label, 48f, composer, 384)
                    val center2 = instance.b(1.0f, true)
                    val columnPolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
                    val columnKey = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d0.a_2.c(composer, center2)
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setPolicy, composer, columnPolicy)
                    R.d_2.W(setLocals, composer, columnLocals)
                    if (composer.O || composer.N() != columnKey) {
                        q4.a_2.l(columnKey, composer, columnKey, setter)
                    }
                    R.d_2.W(setModifier, composer, columnModifier)
                    val namePolicy = C.l0_2.b(C.j_2.g(8f), vertical, composer, 54)
                    val nameKey = composer.P
                    val nameLocals = composer.m()
                    val nameModifier = d0.a_2.c(composer, modifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setPolicy, composer, namePolicy)
                    R.d_2.W(setLocals, composer, nameLocals)
                    if (composer.O || composer.N() != nameKey) {
                        q4.a_2.l(nameKey, composer, nameKey, setter)
                    }
                    R.d_2.W(setModifier, composer, nameModifier)
                    val nameStyle = TextStyles.title
                    val palette = this.theme as RaiPalette
                    val nameColor = palette.textPrimary
                    val nameWeight = instance.b(1.0f, false)
                    Y_2.b(profile.name, nameWeight, nameColor, 0L, null, 0L, null, 0L, 2, false, 1, 0, null, nameStyle, composer, 0, 1575984, 55288)
                    composer.W(784698312)
                    // The ACTIVE badge appears only for the active profile. It is a box with a 1f
                    // accent border, padded 9f by 2f and clipped to AppDimens.badgeRadius, with
                    // accent-colored text.
                    if (this.unlocked) {
                        val radius = AppDimens.badgeRadius
                        val clipped = T5.e_2.s(modifier, H.e_2.a(radius))
                        val shape = H.e_2.a(radius)
                        val badgeModifier = androidx.compose.foundation.layout.a_2.j(s1.l.j(clipped, 1f, palette.accent, shape), 9f, 2f)
                        val boxPolicy = C.p_2.e(d0.b_2.h, false)
                        val badgeKey = composer.P
                        val badgeLocals = composer.m()
                        val badgeMaterialized = d0.a_2.c(composer, badgeModifier)
                        composer.a0()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(setPolicy, composer, boxPolicy)
                        R.d_2.W(setLocals, composer, badgeLocals)
                        if (composer.O || composer.N() != badgeKey) {
                            q4.a_2.l(badgeKey, composer, badgeKey, setter)
                        }
                        R.d_2.W(setModifier, composer, badgeMaterialized)
                        val badgeStyle = L0.J_2.b(TextStyles.label, 0L, 0L, Q0.u_2.o, null, null, U0.b_2.L(0.06f, 4294967296L), null, 0L, null, null, 16777083)
                        Y_2.b("ACTIVE", null, palette.accent, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, badgeStyle, composer, 6, 0, 65530)
                        composer.q(true)
                    }
                    // These two calls balance, in reverse order, the W call made before the badge
                    // check and the a0 that started the name row. Swapping them breaks that
                    // nesting.
                    composer.q(false)
                    composer.q(true)
                    val smallGap = 6f
                    val tagsModifier = androidx.compose.foundation.layout.a_2.m(modifier, 0.0f, smallGap, 0.0f, 0.0f, 13)
                    val tagGap = 5f
                    // The profile's tags are drawn by SettingsScreenLambda(profile, 4), with 5f
                    // spacing both ways and 6f of space above.
                    C.L_2.a(tagsModifier, C.j_2.g(tagGap), C.j_2.g(tagGap), 0, 0, null, Z.b_2.c(-2117201012, SettingsScreenLambda(profile, 4), composer), composer, 1573302, 56)
                    // These two q(true) calls balance the column and then the outer row. As a
                    // result, the spacer and the actions row that follow are siblings of the outer
                    // row, not children of it.
                    composer.q(true)
                    composer.q(true)
                    // A 10f gap separates the card body from the actions row.
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 10f))
                    val center4 = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    val actionsPolicy = C.l0_2.b(C.j_2.g(smallGap), vertical, composer, 54)
                    val actionsKey = composer.P
                    val actionsLocals = composer.m()
                    val actionsModifier = d0.a_2.c(composer, center4)
                    composer.a0()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setPolicy, composer, actionsPolicy)
                    R.d_2.W(setLocals, composer, actionsLocals)
                    if (composer.O || composer.N() != actionsKey) {
                        q4.a_2.l(actionsKey, composer, actionsKey, setter)
                    }
                    R.d_2.W(setModifier, composer, actionsModifier)
                    composer.W(-706251789)
                    // Switch is offered only for a profile that is not active. Edit, Duplicate and
                    // Delete always appear.
                    if (!this.unlocked) {
                        SubscriptionComposables.TextAction("Switch", this.onToggle, null, false, 0L, composer, 6, 28)
                    }
                    composer.q(false)
                    SubscriptionComposables.TextAction("Edit", this.onEdit as K5.a_2, null, false, 0L, composer, 6, 28)
                    SubscriptionComposables.TextAction("Duplicate", this.onDuplicate as K5.a_2, null, false, 0L, composer, 6, 28)
                    // The spacer built with instance.b(1.0f, true) sits between Duplicate and the
                    // Delete action, which uses the danger color and a 28f/16f icon size.
                    C.b_2.b(composer, instance.b(1.0f, true))
                    SubscriptionComposables.IconTextAction(MenuIcons.deleteIcon(), this.action as K5.a_2, null, 28f, 16f, palette.danger, false, null, "Delete", composer, 100690944, 196)
                    // Balances the a0 that started the actions row.
                    composer.q(true)
                }
                return unit
            }
            2 -> {
                val composer = composerArg as R.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    // This W is closed on both paths below: by the early return when the query is
                    // exactly clear, and otherwise by the q(false) after the clear check.
                    composer.W(-1419942388)
                    val palette = this.theme as RaiPalette
                    if (this.onToggle != null) {
                        val query = this.title as String
                        // The clear entry shows while the query is a prefix of "clear".
                        if (S5.u_2.l0("clear", query, false)) {
                            val verticalPadding = 8f
                            val horizontalPadding = 10f
                            val padding = C.h0_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                            val content = Z.b_2.c(-1526259398, SettingsRowContent(palette, 2), composer)
                            SubscriptionComposables.MenuRow(null, false, verticalPadding, padding, this.onToggle, content, composer, 200064, 3)
                            // For example, the query cl shows the clear row and then the
                            // templates. The query clear shows only that row and returns, skipping
                            // the list and the manage link.
                            if (query == "clear") {
                                composer.q(false)
                                return unit
                            }
                        }
                    }
                    composer.q(false)
                    // While locked, no templates are listed, whatever the lists hold. The manage
                    // link can still appear below.
                    if (!this.unlocked) {
                        composer.W(-1419920230)
                        T4.y_2.G("Unlock your chats to use templates.", composer, 6)
                        composer.q(false)
                    } else {
                        val list = this.state as List<*>
                        if (list.isEmpty()) {
                            composer.W(-1419917521)
                            // The wording depends on the full list. With no templates at all, it
                            // explains how to create one. When templates exist but none is
                            // visible, for example three saved and none matching the query, it
                            // reports that nothing matched.
                            T4.y_2.G(if ((this.onDuplicate as List<*>).isEmpty()) "No templates yet. Tap + \u2192 Use a template for starters, or Save as template after writing a prompt." else "No matching template.", composer, 0)
                            composer.q(false)
                        } else {
                            composer.W(-1067534713)
                            for (element in list) {
                                val item = element as MenuItem
                                val verticalPadding = 8f
                                val horizontalPadding = 10f
                                val padding = C.h0_2(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                                composer.W(-1912051593)
                                val template = this.action as Function1<*, *>
                                // Each row's click callback is rebuilt only when the checks on the
                                // template callback or the item report true, or when the slot
                                // holds the empty marker. Otherwise the stored ActionLambda
                                // binding that template and item is reused.
                                val invalidContentValue = composer.f(template) or composer.h(item)
                                var nextSlotForCache = composer.N()
                                if (invalidContentValue || nextSlotForCache === empty) {
                                    nextSlotForCache = ActionLambda(13, template, item)
                                    composer.g0(nextSlotForCache)
                                }
                                val onClick = nextSlotForCache as K5.a_2
                                composer.q(false)
                                // Each row shows ComposeBlock(3, item, palette) with 8f vertical
                                // and 10f horizontal padding and fires the cached onClick.
                                SubscriptionComposables.MenuRow(null, false, verticalPadding, padding, onClick, Z.b_2.c(1562147199, ComposeBlock(3, item, palette), composer), composer, 200064, 3)
                            }
                            composer.q(false)
                        }
                    }
                    // The manage link shows whenever onManage is non-null, regardless of the
                    // unlock state. It is only skipped by the early return for the exact query
                    // clear.
                    val onManage = this.onEdit as K5.a_2?
                    if (onManage != null) {
                        val modifier = d0.l.h
                        val center = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                        val topGap = 4f
                        val padded = androidx.compose.foundation.layout.a_2.m(center, 0.0f, topGap, 0.0f, 0.0f, 13)
                        val card = SubscriptionComposables.surfaceBackground(palette.surface, padded)
                        val horizontalPadding = 10f
                        // The 4f topGap serves as the outer top space and again as the inner
                        // bottom padding, with 10f on the sides and 8f on top.
                        val inner = androidx.compose.foundation.layout.a_2.l(card, horizontalPadding, 8f, horizontalPadding, topGap)
                        val asLayout = C.l0_2.b(C.j_2.b, d0.b_2.q, composer, 6)
                        val rowKey = composer.P
                        val rowLocals = composer.m()
                        val rowModifier = d0.a_2.c(composer, inner)
                        val factory = C0.j_2.b
                        composer.a0()
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(C0.j_2.f, composer, asLayout)
                        R.d_2.W(C0.j_2.e, composer, rowLocals)
                        val setter = C0.j_2.g
                        if (composer.O || composer.N() != rowKey) {
                            q4.a_2.l(rowKey, composer, rowKey, setter)
                        }
                        R.d_2.W(C0.j_2.d, composer, rowModifier)
                        val manageStyle = L0.J_2.b(TextStyles.label, 0L, 0L, Q0.u_2.o, null, null, 0L, null, 0L, null, null, 16777211)
                        // Only the Manage templates text is clickable, not the whole surface row.
                        Y_2.b("Manage templates", SubscriptionComposables.clickableModifier(1, onManage, composer, modifier, false), palette.accent, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, manageStyle, composer, 6, 0, 65528)
                        composer.q(true)
                    }
                }
                return unit
            }
            else -> {
                val composer = composerArg as R.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val annotatedBuilder = L0.c_2()
                    annotatedBuilder.c("Create a passphrase so only you can read your chats. This is separate from your login, ")
                    val bold = Q0.u_2.p
                    val annoStyle = annotatedBuilder.g(L0.B_2(0L, 0L, bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                    // The finally block passes the token returned by g to e even if appending
                    // throws, so only the closing clause receives the style built from Q0.u_2.p.
                    try {
                        annotatedBuilder.c("we can never recover it for you.")
                    } finally {
                        annotatedBuilder.e(annoStyle)
                    }
                    RoomInternal.InfoText(annotatedBuilder.h(), 0.0f, composer, 0, 2)
                    val mutState = this.state as R.X_2
                    val passphrase = mutState.value as String
                    composer.W(1125459199)
                    // Each setter is created only when the slot holds the empty marker, never on
                    // later renders, so it stays bound to the state object seen first. The four
                    // setters use indexes 0 to 3, each paired with its own state.
                    var new = composer.N()
                    if (new === empty) {
                        new = StateFieldSetter(0, mutState)
                        composer.g0(new)
                    }
                    val onPassphraseChange = new as Function1<*, *>
                    composer.q(false)
                    RoomInternal.PassphraseField("New passphrase (at least 8 characters)", passphrase, onPassphraseChange, false, 6, null, 0, composer, 24966, 104)
                    val mutState2 = this.onDuplicate as R.X_2
                    val confirmation = mutState2.value as String
                    composer.W(1125461887)
                    var new2 = composer.N()
                    if (new2 === empty) {
                        new2 = StateFieldSetter(1, mutState2)
                        composer.g0(new2)
                    }
                    val onConfirmationChange = new2 as Function1<*, *>
                    composer.q(false)
                    // The confirmation field also receives the submit callback, while the first
                    // field gets null in that position.
                    RoomInternal.PassphraseField("Confirm passphrase", confirmation, onConfirmationChange, false, 7, this.onToggle, 0, composer, 24966, 72)
                    val mutState3 = this.action as R.X_2
                    val rememberDevice = mutState3.value as Boolean
                    composer.W(1125464712)
                    var new3 = composer.N()
                    if (new3 === empty) {
                        new3 = StateFieldSetter(2, mutState3)
                        composer.g0(new3)
                    }
                    val onRememberChange = new3 as Function1<*, *>
                    composer.q(false)
                    RoomInternal.CheckboxRow(rememberDevice, onRememberChange, "Remember on this device. Next time, unlock with one tap.", composer, 432)
                    composer.W(1125467678)
                    val model = this.theme as CloudKeyViewModel
                    // The biometrics checkbox appears only when canUseBiometrics() returns true,
                    // and its label embeds biometricName(). Its setter is cached inside its own W
                    // block, so it is created only when the row is shown.
                    if (model.canUseBiometrics()) {
                        val mutState4 = this.onEdit as R.X_2
                        val useBiometrics = mutState4.value as Boolean
                        composer.W(1125468896)
                        var new4 = composer.N()
                        if (new4 === empty) {
                            new4 = StateFieldSetter(3, mutState4)
                            composer.g0(new4)
                        }
                        val onBiometricsChange = new4 as Function1<*, *>
                        composer.q(false)
                        RoomInternal.CheckboxRow(useBiometrics, onBiometricsChange, B4.b_2.i("Unlock with your ", model.biometricName(), " on this device."), composer, 48)
                    }
                    composer.q(false)
                    val uiState = this.title as CloudKeyUiState
                    RoomInternal.StatusMessage(uiState, composer, 0)
                    val data = uiState.canSubmit
                    composer.W(1125475812)
                    // Cancel is rebuilt as DispatchAction(model, 17) when the check on the model
                    // reports true or the slot is empty. Otherwise the cached action is reused.
                    val invalidContentValue2 = composer.h(model)
                    var nextSlotForCache5 = composer.N()
                    if (invalidContentValue2 || nextSlotForCache5 === empty) {
                        nextSlotForCache5 = DispatchAction(model, 17)
                        composer.g0(nextSlotForCache5)
                    }
                    val onCancel = nextSlotForCache5 as K5.a_2
                    composer.q(false)
                    val cancel = x5.j_2("Cancel", onCancel)
                    // Create is enabled from uiState.canSubmit, takes the busy flag from unlocked,
                    // and uses onToggle as the submit callback.
                    RoomInternal.ModalActions("Create", data, this.unlocked, this.onToggle, cancel, null, composer, 6, 32)
                }
                return unit
            }
        }
    }
}
