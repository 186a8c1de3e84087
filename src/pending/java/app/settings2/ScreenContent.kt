// LayoutWeightElement is internal to foundation-layout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings2

import androidx.compose.foundation.layout.LayoutWeightElement
import app.billing.Item
import app.chat.ui.Icons
import app.cloudkey.CloudKeyUiState
import app.cloudkey.CloudKeyViewModel
import app.cloudkey.RecoveryFlowForms as RecoveryFlowKt
import app.cloudkey.StateFieldSetter
import app.common.GraphicsBlock
import app.common.StateToggle
import app.dispatch.ActionInvoker
import app.facts.FactsViewModel
import app.forms.TextStateSetter
import app.memory.MemoryItemAction
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.compose.SubscriptionComposables
import app.util.AppUtils
import app.viewmodel.ViewModelAction

/**
 * The secondary constructors set kind to 0, 1 or 2. The generic fields change meaning with kind:
 * paletteOrSubmit is a RaiPalette for 0 and 2 but the submit callback for 1, and callbackOrState
 * is onForget, confirmState or onContinue. invoke casts each field back to the type that kind's
 * constructor stored, so the fields and kind must always agree.
 */
class ScreenContent private constructor(
    val kind: Int,
    val paletteOrSubmit: Any?,
    val subject: Any?,
    val state: R.X_2<Any?>,
    val viewModelOrCancel: Any?,
    val saving: Boolean,
    val callbackOrState: Any?
) : Function3<C.x_2, R.p_2, Number, Unit> {

    /**
     * Kind 2: errorMessage goes into subject for the footer, onCancel into viewModelOrCancel and
     * onContinue into callbackOrState.
     */
    constructor(
        palette: RaiPalette,
        errorMessage: String?,
        consentState: R.X_2<Any?>,
        onCancel: () -> Unit,
        saving: Boolean,
        onContinue: () -> Unit
    ) : this(2, palette, errorMessage, consentState, onCancel, saving, onContinue)

    /**
     * Kind 0: expandedState is read only by the title's MemoryItemAction, and onForget is bundled
     * with viewModel and item into the forget ActionInvoker.
     */
    constructor(
        item: Item,
        palette: RaiPalette,
        saving: Boolean,
        expandedState: R.X_2<Any?>,
        viewModel: FactsViewModel,
        onForget: Function1<*, *>
    ) : this(0, palette, item, expandedState, viewModel, saving, onForget)

    /**
     * Kind 1: onSubmit is stored in paletteOrSubmit and used twice, by the confirm field and by
     * the Change button, while confirmState lands in callbackOrState.
     */
    constructor(
        uiState: CloudKeyUiState,
        onSubmit: () -> Unit,
        saving: Boolean,
        viewModel: CloudKeyViewModel,
        passphraseState: R.X_2<Any?>,
        confirmState: R.X_2<Any?>
    ) : this(1, onSubmit, uiState, passphraseState, viewModel, saving, confirmState)

    /**
     * Each branch tests changed first. composer.E() is consulted only when bits 0x11 give exactly
     * 16, and if it is also true, composer.R() replaces the branch. For example, 16 and 18 both
     * mask to 16, but 17 masks to 17, so a changed of 17 always builds the content.
     */
    override fun invoke(scope: C.x_2, composer: R.p_2, changed: Number) {
        val changedBits = changed.toInt()
        // Any kind other than 0 or 1 falls to the else branch, which only the kind-2 constructor
        // is meant to reach.
        when (kind) {
            0 -> {
                // fact card
                if ((changedBits and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    // subject must be an Item and paletteOrSubmit a RaiPalette here, otherwise
                    // these casts throw ClassCastException.
                    val item = subject as Item
                    val text = item.text
                    val titleStyle = L0.J_2.b(
                        TextStyles.bodyLarge, 0L, 0L, null, null, null, 0L, null, U0.b_2.L(22.0f, 4294967296L),
                        null, null, 16646143
                    )
                    val palette = paletteOrSubmit as RaiPalette
                    val titleColor = palette.text
                    val modifierCompanion = d0.l.h
                    val titleModifier = androidx.compose.foundation.layout.a_2.m(
                        androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f), 0.0f, 0.0f, 6.0f, 0.0f, 11
                    )
                    // MemoryItemAction(19, item, state) is created only when composer.f(item) is
                    // true or composer.N() returns R.l.a, and is then passed to composer.g0. On
                    // other passes the object from composer.N() is reused. composer.W(475297892)
                    // and composer.q(false) bracket this step.
                    composer.W(475297892)
                    val itemChanged = composer.f(item)
                    var titleAction = composer.N()
                    val empty = R.l.a
                    if (itemChanged || titleAction === empty) {
                        titleAction = MemoryItemAction(19, item, state)
                        composer.g0(titleAction)
                    }
                    val onTitleClick = titleAction as () -> Unit
                    composer.q(false)
                    // The title passes the constructor's saving flag straight into
                    // clickableModifier(0, …), and the forget icon below receives the same flag.
                    O.Y_2.b(
                        text, SubscriptionComposables.clickableModifier(0, onTitleClick, composer, titleModifier, saving),
                        titleColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65528
                    )
                    // The source label, date and forget icon follow inside one group. composer.P,
                    // composer.m() and the d0.a_2.c result are captured before composer.a0() opens
                    // it.
                    val rowModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    val centerVertically = d0.b_2.r
                    val rowPolicy = C.l0_2.b(C.j_2.g(10.0f), centerVertically, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = d0.a_2.c(composer, rowModifier)
                    val nodeFactory = C0.j_2.b
                    composer.a0()
                    // The same open sequence repeats for every group in this class: a0(), then
                    // l(nodeFactory) when composer.O is true or j0() otherwise, then the measure
                    // policy, locals, key hash and modifier, in that order.
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(C0.j_2.f, composer, rowPolicy)
                    R.d_2.W(C0.j_2.e, composer, rowLocals)
                    val setKeyHash = C0.j_2.g
                    // The key hash is applied only when composer.O is true or composer.N() differs
                    // from the captured rowKeyHash.
                    if (composer.O || composer.N() != rowKeyHash) {
                        AppUtils.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    R.d_2.W(C0.j_2.d, composer, rowMaterialized)
                    // Only an item.kind equal to "explicit" yields "you asked"; any other kind,
                    // including an empty one, shows "learned".
                    val sourceLabel = if (item.kind.equals("explicit")) "you asked" else "learned"
                    val captionStyle = TextStyles.bodySmall
                    O.Y_2.b(
                        sourceLabel, null, palette.text3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, captionStyle,
                        composer, 0, 1572864, 65530
                    )
                    val dateText = formatDateLong(item.at, "M/d/yyyy")
                    // Weights must be above zero. The weight here is the constant 1.0f, so this
                    // guard passes and nothing is thrown.
                    if (!(1.0f > 0.0)) {
                        val message = androidx.fragment.app.v_2.o(
                            "invalid weight ", 1.0f,
                            "; must be greater than zero"
                        )
                        throw IllegalArgumentException(message.toString())
                    }
                    // The date's only modifier is LayoutWeightElement with fill set to true. The
                    // conditional caps the weight at Float.MAX_VALUE and picks 1.0f here; the
                    // label and icon carry no weight.
                    O.Y_2.b(
                        dateText, LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true),
                        palette.text3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, captionStyle, composer, 0,
                        1572864, 65528
                    )
                    // The forget action uses three inputs. composer.h(viewModel), composer.f(item)
                    // and composer.f(onForget) are joined with the non-short-circuit or, so all
                    // three run on every pass. Any true result, or an R.l.a value, rebuilds
                    // ActionInvoker(viewModel, item, onForget, 13).
                    val forgetIcon = Icons.delete()
                    composer.W(219187250)
                    val viewModel = viewModelOrCancel as FactsViewModel
                    val inputsChanged = composer.h(viewModel) or composer.f(item)
                    val onForget = callbackOrState as Function1<*, *>
                    val anyChanged = inputsChanged or composer.f(onForget)
                    var forgetAction = composer.N()
                    if (anyChanged || forgetAction === empty) {
                        forgetAction = ActionInvoker(viewModel, item, onForget, 13)
                        composer.g0(forgetAction)
                    }
                    val onForgetClick = forgetAction as () -> Unit
                    composer.q(false)
                    SubscriptionComposables.IconAction(
                        forgetIcon, onForgetClick, null, 28.0f, 15.0f, palette.text3, saving, null, "Forget this",
                        composer, 100690944, 132
                    )
                    // This composer.q(true) pairs with the composer.a0() above, so the caption,
                    // date and icon all sit between the two calls.
                    composer.q(true)
                }
            }
            1 -> {
                // passphrase change modal
                if ((changedBits and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    // Kind 1 expects a CloudKeyUiState in subject. When uiState.info is null, the
                    // info card shows the fixed fallback sentence instead.
                    val uiState = subject as CloudKeyUiState
                    val info = uiState.info
                    RecoveryFlowKt.InfoCard(
                        L0.f_2(
                            6,
                            info ?: "Your existing chats stay readable and your recovery key keeps working.", null
                        ),
                        0.0f, composer, 0, 2
                    )
                    val passphraseState = state
                    // state must hold a non-null String here; a null value fails this cast.
                    val passphrase = passphraseState.getValue() as String
                    // This setter has no input check. TextStateSetter(21, passphraseState) is
                    // built only when composer.N() returns R.l.a, so later passes keep the setter
                    // built with the state of the first pass.
                    composer.W(-1425823524)
                    var passphraseChange = composer.N()
                    val empty = R.l.a
                    if (passphraseChange === empty) {
                        passphraseChange = TextStateSetter(21, passphraseState)
                        composer.g0(passphraseChange)
                    }
                    val onPassphraseChange = passphraseChange as Function1<*, *>
                    composer.q(false)
                    RecoveryFlowKt.LabeledField(
                        "New passphrase (at least 8 characters)", passphrase, onPassphraseChange, false, 6, null, 0,
                        composer, 24966, 104
                    )
                    // callbackOrState holds a state only for kind 1. Its TextStateSetter(22, …)
                    // follows the same build-once rule as the passphrase setter.
                    val confirmState = callbackOrState as R.X_2<Any?>
                    val confirmValue = confirmState.getValue() as String
                    composer.W(-1425820708)
                    var confirmChange = composer.N()
                    if (confirmChange === empty) {
                        confirmChange = TextStateSetter(22, confirmState)
                        composer.g0(confirmChange)
                    }
                    val onConfirmChange = confirmChange as Function1<*, *>
                    composer.q(false)
                    // Only the confirm field receives onSubmit; the passphrase field gets null in
                    // that slot and 6 instead of 7.
                    RecoveryFlowKt.LabeledField(
                        "Confirm new passphrase", confirmValue, onConfirmChange, false, 7,
                        paletteOrSubmit as () -> Unit, 0, composer, 24966, 72
                    )
                    RecoveryFlowKt.ErrorText(uiState, composer, 0)
                    // The cancel callback is ViewModelAction(viewModel, 8). It is rebuilt when
                    // composer.h(viewModel) is true or composer.N() returns R.l.a, so a different
                    // view model yields a new callback.
                    composer.W(-1425814047)
                    val viewModel = viewModelOrCancel as CloudKeyViewModel
                    val viewModelChanged = composer.h(viewModel)
                    var cancelAction = composer.N()
                    if (viewModelChanged || cancelAction === empty) {
                        cancelAction = ViewModelAction(viewModel, 8)
                        composer.g0(cancelAction)
                    }
                    val onCancel = cancelAction as () -> Unit
                    composer.q(false)
                    // The Change button takes uiState.busy and saving as separate arguments.
                    // Cancel travels as a label and callback Pair, while onSubmit is passed
                    // directly.
                    val cancelButton = Pair("Cancel", onCancel)
                    val onSubmit = paletteOrSubmit as () -> Unit
                    RecoveryFlowKt.ActionButton("Change", uiState.busy, saving, onSubmit, cancelButton, null, composer, 6, 32)
                }
            }
            else -> {
                // consent card
                if ((changedBits and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    // Every part of this branch sits inside this outer group, opened with
                    // scrollModifier and closed by the final composer.q(true). The setters and
                    // nodeFactory captured here are reused by both inner groups.
                    val modifierCompanion = d0.l.h
                    val scrollModifier = app.work.B_2.t(modifierCompanion, app.work.B_2.o(composer))
                    val columnPolicy = C.u_2.a(C.j_2.c, d0.b_2.t, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = d0.a_2.c(composer, scrollModifier)
                    val nodeFactory = C0.j_2.b
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    val setMeasurePolicy = C0.j_2.f
                    R.d_2.W(setMeasurePolicy, composer, columnPolicy)
                    val setLocals = C0.j_2.e
                    R.d_2.W(setLocals, composer, columnLocals)
                    val setKeyHash = C0.j_2.g
                    if (composer.O || composer.N() != columnKeyHash) {
                        AppUtils.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = C0.j_2.d
                    R.d_2.W(setModifier, composer, columnMaterialized)
                    val headingStyle = L0.J_2.b(
                        TextStyles.titleMedium, 0L, U0.b_2.L(20.0f, 4294967296L), null, null, null, 0L, null,
                        U0.b_2.L(26.0f, 4294967296L), null, null, 16646141
                    )
                    val palette = paletteOrSubmit as RaiPalette
                    O.Y_2.b(
                        "RAI Free is an unfiltered model.", null, palette.text, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        null, headingStyle, composer, 6, 0, 65530
                    )
                    // smallGap (8.0f) separates the heading from the policy text and is reused in
                    // the footer's a_2.m. Gaps of 12.0f and largeGap (16.0f) follow the policy
                    // text and the consent row.
                    val smallGap = 8.0f
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, smallGap))
                    val bodyStyle = TextStyles.bodySmall
                    val policyStyle = L0.J_2.b(
                        bodyStyle, 0L, 0L, null, null, null, 0L, null, U0.b_2.L(19.5f, 4294967296L),
                        null, null, 16646143
                    )
                    // GraphicsBlock(11) is built only when composer.N() returns R.l.a. It reaches
                    // the policy text through androidx.compose.ui.graphics.a_2.a.
                    composer.W(-231883642)
                    var layerBlock = composer.N()
                    val empty = R.l.a
                    if (layerBlock === empty) {
                        layerBlock = GraphicsBlock(11)
                        composer.g0(layerBlock)
                    }
                    val policyLayer = layerBlock as Function1<*, *>
                    composer.q(false)
                    O.Y_2.b(
                        "It applies fewer content filters than other models. Every rule in the Usage Policy still applies, and you are responsible for what you ask it and what it produces.",
                        androidx.compose.ui.graphics.a_2.a(modifierCompanion, policyLayer), palette.text, 0L, null,
                        0L, null, 0L, 0, false, 0, 0, null, policyStyle, composer, 54, 0, 65528
                    )
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 12.0f))
                    val fullWidth = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    // rowGap (10.0f) is used in three places: the consent row's a_2.m, its C.j_2.g
                    // spacing, and the button row's C.j_2.h spacing.
                    val rowGap = 10.0f
                    val consentRowModifier = androidx.compose.foundation.layout.a_2.m(fullWidth, 0.0f, rowGap, 0.0f, 4.0f, 5)
                    // StateToggle(27, consentState) is built once and becomes the click callback
                    // of the whole consent row. clickableModifier receives false here rather than
                    // saving.
                    composer.W(-231875157)
                    var toggleAction = composer.N()
                    val consentState = state
                    if (toggleAction === empty) {
                        toggleAction = StateToggle(27, consentState)
                        composer.g0(toggleAction)
                    }
                    val onRowClick = toggleAction as () -> Unit
                    composer.q(false)
                    val clickableRow = SubscriptionComposables.clickableModifier(1, onRowClick, composer, consentRowModifier, false)
                    val centerVertically = d0.b_2.q
                    val consentRowPolicy = C.l0_2.b(C.j_2.g(rowGap), centerVertically, composer, 54)
                    val consentRowKeyHash = composer.P
                    val consentRowLocals = composer.m()
                    val consentRowMaterialized = d0.a_2.c(composer, clickableRow)
                    // The consent row opens inside the column with the column's nodeFactory and
                    // setters, and closes at the next composer.q(true).
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setMeasurePolicy, composer, consentRowPolicy)
                    R.d_2.W(setLocals, composer, consentRowLocals)
                    if (composer.O || composer.N() != consentRowKeyHash) {
                        AppUtils.applyCompositeKeyHash(consentRowKeyHash, composer, consentRowKeyHash, setKeyHash)
                    }
                    R.d_2.W(setModifier, composer, consentRowMaterialized)
                    // The checkbox gets the current Boolean together with StateFieldSetter(5,
                    // consentState), which is also built only once. Both the row callback and the
                    // checkbox callback are therefore bound to the same consentState.
                    val accepted = consentState.getValue() as Boolean
                    composer.W(-715549852)
                    var checkedChange = composer.N()
                    if (checkedChange === empty) {
                        checkedChange = StateFieldSetter(5, consentState)
                        composer.g0(checkedChange)
                    }
                    val onCheckedChange = checkedChange as Function1<*, *>
                    composer.q(false)
                    val checkboxModifier = androidx.compose.foundation.layout.a_2.m(modifierCompanion, 0.0f, 1.0f, 0.0f, 0.0f, 13)
                    // acceptedState is the same object as consentState, viewed as R.R0_2, and is
                    // read again below for canContinue.
                    val acceptedState: R.R0_2<Any?> = consentState
                    SubscriptionComposables.CheckmarkToggle(accepted, onCheckedChange, checkboxModifier, 0.0f, composer, 432, 8)
                    O.Y_2.b(
                        "I am 18 or older and accept sole responsibility for unfiltered output.", null, palette.text2,
                        0L, null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 6, 1572864, 65530
                    )
                    // Closing the consent row here places the following spacer and button row
                    // after it, directly in the column.
                    composer.q(true)
                    val largeGap = 16.0f
                    C.b_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, largeGap))
                    val buttonRowModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    val buttonRowPolicy = C.l0_2.b(C.j_2.h(rowGap, d0.b_2.v), centerVertically, composer, 6)
                    val buttonRowKeyHash = composer.P
                    val buttonRowLocals = composer.m()
                    val buttonRowMaterialized = d0.a_2.c(composer, buttonRowModifier)
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setMeasurePolicy, composer, buttonRowPolicy)
                    R.d_2.W(setLocals, composer, buttonRowLocals)
                    if (composer.O || composer.N() != buttonRowKeyHash) {
                        AppUtils.applyCompositeKeyHash(buttonRowKeyHash, composer, buttonRowKeyHash, setKeyHash)
                    }
                    R.d_2.W(setModifier, composer, buttonRowMaterialized)
                    val isSaving = saving
                    val onCancel = viewModelOrCancel as () -> Unit
                    // Cancel receives !isSaving as its sixth argument, so that flag stays false
                    // for as long as saving is true.
                    SubscriptionComposables.ActionCard("Cancel", onCancel, null, false, false, !isSaving, null, 0, composer, 6, 220)
                    // With accepted true and saving false, the label is "Continue" and canContinue
                    // is true. With saving true, the label is "Saving…" and canContinue is false
                    // whatever accepted is. With accepted false, canContinue is false.
                    val continueLabel = if (isSaving) "Saving\u2026" else "Continue"
                    val canContinue = (acceptedState.getValue() as Boolean) && !isSaving
                    SubscriptionComposables.PrimaryButton(
                        continueLabel, callbackOrState as () -> Unit, null, canContinue, false, false, 0, composer,
                        24576, 100
                    )
                    // This call closes the button row, so the footer below sits directly in the
                    // column.
                    composer.q(true)
                    // A null errorMessage becomes an empty string, so the footer call in
                    // palette.danger runs in both cases.
                    val errorMessage = subject as String?
                    val footerText = errorMessage ?: ""
                    O.Y_2.b(
                        footerText,
                        androidx.compose.foundation.layout.c_2.g(
                            androidx.compose.foundation.layout.a_2.m(
                                modifierCompanion,
                                0.0f, smallGap, 0.0f, 0.0f, 13
                            ), largeGap, 0.0f, 2
                        ), palette.danger, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        null, bodyStyle, composer, 48, 1572864, 65528
                    )
                    // The last composer.q(true) closes the column opened at the start of this
                    // branch.
                    composer.q(true)
                }
            }
        }
    }
}
