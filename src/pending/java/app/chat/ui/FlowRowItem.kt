/*
 * Emits flow row content as a composable function object whose invoke branches on a layoutStyle
 * that the two public constructors fix at 0 or 1. Style 0 always emits a rounded, padded chip that
 * shows showMoreText and calls onShowMoreClick. After it comes either a second chip with a fixed
 * background and a white chipLabel, or an ActionButton, and hasApiKey picks which; both call
 * onOtherPromptsClick. Style 1 emits a chip with chipLabel only when that label is non-null, then
 * always an ActionButton labelled showMoreText. Every chip is built by the same ordered sequence
 * of composer calls.
 */
package app.chat.ui

import C.T_2
import O.Y_2
import R.p_2
import app.theme.AppDimens
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.compose.ActionButton
import app.ui.compose.clickableWithRipple
import composition.ComposeNodeUpdater

/** FlowRow content: a clickable label chip followed by a second chip or a button. */
class FlowRowItem private constructor(
    val layoutStyle: Int,
    val chipColors: AppPalette,
    val onShowMoreClick: () -> Unit,
    val hasApiKey: Boolean,
    val onOtherPromptsClick: () -> Unit,
    val chipLabel: String?,
    val showMoreText: String,
) : (T_2, p_2, Int) -> Unit {

    /**
     * Selects layoutStyle 0. Here chipLabel is a non-null String, so style 0 passes it straight to
     * Y_2.b and ActionButton.
     */
    constructor(
        chipColors: AppPalette,
        onShowMoreClick: () -> Unit,
        hasApiKey: Boolean,
        onOtherPromptsClick: () -> Unit,
        chipLabel: String,
        showMoreText: String,
    ) : this(0, chipColors, onShowMoreClick, hasApiKey, onOtherPromptsClick, chipLabel, showMoreText)

    /**
     * Selects layoutStyle 1. It takes the same values as the other constructor in a different
     * order, with chipLabel nullable.
     */
    constructor(
        chipLabel: String?,
        chipColors: AppPalette,
        onShowMoreClick: () -> Unit,
        showMoreText: String,
        onOtherPromptsClick: () -> Unit,
        hasApiKey: Boolean,
    ) : this(1, chipColors, onShowMoreClick, hasApiKey, onOtherPromptsClick, chipLabel, showMoreText)

    override fun invoke(flowRowScope: T_2, composer: p_2, i: Int) {
        when (layoutStyle) {
            0 -> {
                // With i=16, (16 and 0x11) is 16, so when composer.E() is true only composer.R()
                // runs and no chip is emitted. With i=17 the result is 17, so the body always
                // runs.
                if ((i and 0x11) == 16 && composer.E()) {
                    composer.R()
                } else {
                    val modifierCompanion = d0.l.h
                    val cornerRadius = AppDimens.chipCornerRadius
                    val shaped = T5.e_2.s(modifierCompanion, H.e_2.a(cornerRadius))
                    val colors = chipColors
                    val rectangle = k0.q_2.a
                    val background = androidx.compose.foundation.a_2.b(shaped, colors.surface2, rectangle)
                    // A click on the first chip calls onShowMoreClick, even though the chip shows
                    // showMoreText.
                    val clickable = clickableWithRipple(1, onShowMoreClick, composer, background, false)
                    val horizontalPadding = 22f
                    val verticalPadding = 13f
                    val modifier = androidx.compose.foundation.layout.a_2.j(clickable, horizontalPadding, verticalPadding)
                    val alignment = d0.b_2.h
                    val measurePolicy = C.p_2.e(alignment, false)
                    // hash, localMap and materialized are read before composer.a0(). The setters
                    // below then apply them in a fixed order: measure policy, local map, key hash,
                    // modifier.
                    val hash = composer.P
                    val localMap = composer.m()
                    val materialized = d0.a_2.c(composer, modifier)
                    val factory = C0.j_2.b
                    composer.a0()
                    // composer.O chooses between composer.l(factory) and composer.j0(). The
                    // setters after this line run in either case.
                    if (composer.O) composer.l(factory) else composer.j0()
                    val setMeasurePolicy = C0.j_2.f
                    R.d_2.W(setMeasurePolicy, composer, measurePolicy)
                    val setLocalMap = C0.j_2.e
                    R.d_2.W(setLocalMap, composer, localMap)
                    val setKeyHash = C0.j_2.g
                    // applyKeyHash runs only when composer.O is true or composer.N() differs from
                    // hash, so an unchanged hash skips it.
                    if (composer.O || composer.N() != hash) {
                        ComposeNodeUpdater.applyKeyHash(hash, composer, hash, setKeyHash)
                    }
                    val setModifier = C0.j_2.d
                    R.d_2.W(setModifier, composer, materialized)
                    val labelStyle = TextStyles.labelStyle
                    // Built from TextStyles.labelStyle with U0.b_2.B(18) passed in. The other
                    // value arguments are zeros and nulls, and 16646143 is passed last with them.
                    val chipStyle = L0.J_2.b(labelStyle, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(18), null, null, 16646143)
                    Y_2.b(showMoreText, null, colors.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, chipStyle, composer, 0, 0, 65530)
                    // Pairs with the composer.a0() above, so the chip's text has to be emitted
                    // before this call.
                    composer.q(true)
                    // Each branch wraps its output in composer.W with its own key and ends it with
                    // composer.q(false).
                    if (hasApiKey) {
                        composer.W(-26154121)
                        // Same shape as the first chip, but its background color is the fixed
                        // k0.q_2.d value, and a click calls onOtherPromptsClick.
                        val actionBackground = androidx.compose.foundation.a_2.b(
                            T5.e_2.s(modifierCompanion, H.e_2.a(cornerRadius)),
                            k0.q_2.d(4286194217L),
                            rectangle,
                        )
                        val actionModifier = androidx.compose.foundation.layout.a_2.j(
                            clickableWithRipple(1, onOtherPromptsClick, composer, actionBackground, false),
                            horizontalPadding, verticalPadding,
                        )
                        val actionMeasurePolicy = C.p_2.e(alignment, false)
                        val actionHash = composer.P
                        val actionLocalMap = composer.m()
                        val actionMaterialized = d0.a_2.c(composer, actionModifier)
                        composer.a0()
                        if (composer.O) composer.l(factory) else composer.j0()
                        R.d_2.W(setMeasurePolicy, composer, actionMeasurePolicy)
                        R.d_2.W(setLocalMap, composer, actionLocalMap)
                        if (composer.O || composer.N() != actionHash) {
                            ComposeNodeUpdater.applyKeyHash(actionHash, composer, actionHash, setKeyHash)
                        }
                        R.d_2.W(setModifier, composer, actionMaterialized)
                        val actionStyle = L0.J_2.b(labelStyle, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(18), null, null, 16646143)
                        val white = k0.v_2.c
                        // Draws chipLabel in k0.v_2.c rather than colors.text.
                        Y_2.b(chipLabel, null, white, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, actionStyle, composer, 384, 0, 65530)
                        // The first call closes the second chip; the second call closes the
                        // W(-26154121) group.
                        composer.q(true)
                        composer.q(false)
                    } else {
                        composer.W(-26144947)
                        // Without an API key, the second element is an ActionButton with chipLabel
                        // and onOtherPromptsClick. Its fourth argument is false here, while style
                        // 1 passes hasApiKey in that slot.
                        ActionButton(chipLabel, onOtherPromptsClick, null, false, false, false, 0, composer, 24576, 108)
                        composer.q(false)
                    }
                }
            }
            else -> {
                // With i=16, (16 and 6) is 0, so composer.f(flowRowScope) decides. If it returns
                // false, bits becomes 18, (18 and 0x13) is 18, and composer.E() then decides. If
                // it returns true, bits becomes 20, (20 and 0x13) is 16, and the body always runs.
                // When i already has bit 2 or 4 set, composer.f is not called.
                var bits = i
                if ((i and 6) == 0) bits = bits or (if (composer.f(flowRowScope)) 4 else 2)
                if ((bits and 0x13) == 18 && composer.E()) {
                    composer.R()
                } else {
                    // An empty W group, opened and closed at once, comes before the W(1582294091)
                    // group that holds the optional chip.
                    composer.W(1582291287)
                    composer.q(false)
                    composer.W(1582294091)
                    // When chipLabel is null, nothing is emitted inside the group, so only the
                    // ActionButton appears.
                    if (chipLabel != null) {
                        val colors = chipColors
                        val background = androidx.compose.foundation.a_2.b(
                            T5.e_2.s(d0.l.h, H.e_2.a(AppDimens.chipCornerRadius)),
                            colors.surface2,
                            k0.q_2.a,
                        )
                        // A click on this chip calls onShowMoreClick even though it shows
                        // chipLabel. Its padding of 22 and 13 matches style 0.
                        val modifier = androidx.compose.foundation.layout.a_2.j(
                            clickableWithRipple(1, onShowMoreClick, composer, background, false),
                            22f, 13f,
                        )
                        val measurePolicy = C.p_2.e(d0.b_2.h, false)
                        val hash = composer.P
                        val localMap = composer.m()
                        val materialized = d0.a_2.c(composer, modifier)
                        val factory = C0.j_2.b
                        composer.a0()
                        if (composer.O) composer.l(factory) else composer.j0()
                        R.d_2.W(C0.j_2.f, composer, measurePolicy)
                        R.d_2.W(C0.j_2.e, composer, localMap)
                        val setKeyHash = C0.j_2.g
                        if (composer.O || composer.N() != hash) {
                            ComposeNodeUpdater.applyKeyHash(hash, composer, hash, setKeyHash)
                        }
                        R.d_2.W(C0.j_2.d, composer, materialized)
                        val chipStyle = L0.J_2.b(TextStyles.labelStyle, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(18), null, null, 16646143)
                        Y_2.b(chipLabel, null, colors.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, chipStyle, composer, 0, 0, 65530)
                        composer.q(true)
                    }
                    // Closes the W(1582294091) group whether or not the chip was emitted.
                    composer.q(false)
                    // showMoreText labels the ActionButton and hasApiKey goes in its fourth
                    // argument, whereas in style 0 hasApiKey chooses which element appears.
                    ActionButton(showMoreText, onOtherPromptsClick, null, hasApiKey, false, false, 0, composer, 0, 116)
                }
            }
        }
    }
}
