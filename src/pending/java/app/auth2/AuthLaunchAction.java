/*
 * A composable content lambda that calls AuthScreensKt.LabeledField again with ten values captured
 * at construction. Two of them are change values, and the changed argument of each call is
 * ignored.
 */
package app.auth2;

import D0.f1_2;

import I.f0_2;
import I.g0_2;

import kotlin.jvm.functions.Function1;

public final class AuthLaunchAction implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final g0_2 $autoFillNode;
    public final d0.l $autoFillTree;
    public final i0.FocusRequester $bringIntoViewRequester;
    public final int $changed;
    public final int $changed1;
    public final String $enabled;
    public final f1_2 $focusRequester;
    public final f0_2 $keyboardActions;
    public final String $label;
    public final Function1 $onSendCode;

    /**
     * Parameter names and field names do not match by meaning. keyboardOptions goes into
     * $autoFillNode, textInputService into $keyboardActions and textInputSession into
     * $focusRequester, so follow the types when changing either side.
     */
    public AuthLaunchAction(String label, Function1 onSendCode, String enabled, d0.l androidAutoFillNode, g0_2 keyboardOptions, f0_2 textInputService, f1_2 textInputSession, i0.FocusRequester bringIntoViewRequester, int changed, int changed1) {
        this.$label = label;
        this.$onSendCode = onSendCode;
        this.$enabled = enabled;
        this.$autoFillTree = androidAutoFillNode;
        this.$autoFillNode = keyboardOptions;
        this.$keyboardActions = textInputService;
        this.$focusRequester = textInputSession;
        this.$bringIntoViewRequester = bringIntoViewRequester;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        invoke((R.Composer) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(R.Composer composer, int changed) {
        // Arguments follow the constructor's parameter order, not the order in which the fields
        // are declared. $changed is ORed with 1 before R.d_2.a0, so 0 becomes 1, and $changed1
        // goes through as is.
        AuthScreensKt.LabeledField(this.$label, this.$onSendCode, this.$enabled, this.$autoFillTree, this.$autoFillNode, this.$keyboardActions, this.$focusRequester, this.$bringIntoViewRequester, composer, R.d_2.a0(this.$changed | 1), this.$changed1);
    }
}
