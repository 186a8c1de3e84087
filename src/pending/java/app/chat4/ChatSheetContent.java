/*
 * A composable content lambda that places a TaskEditorContent inside
 * SubscriptionComposables.ProgressBar. Every captured callback, flag and state passes through to
 * the editor unchanged, and this lambda draws nothing of its own besides the bar.
 */
package app.chat4;

import app.schedule.ui.TaskEditorContent;
import R.Composer;
import R.MutableState;
import d0.ModifierCompanion;
import d0.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import Z.ComposableLambdas;
import app.ui.compose.SubscriptionComposables;

public final class ChatSheetContent implements Function2<Object, Object, Object> {
    public final Function0 headerText;
    public final Function0 bodyText;
    public final Function0 footerText;
    public final Boolean showBadge;
    public final Function0 extraSlot;
    public final boolean enabled;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 onRetry;
    public final MutableState state;

    /**
     * The parameter names do not match the fields. fab, settings and viewModel are stored as
     * headerText, bodyText and footerText, and outerColumn is stored as showBadge.
     */
    public ChatSheetContent(Function0 fab, Function0 settings, Function0 viewModel, Boolean outerColumn, Function0 extraSlot, boolean enabled, Function0 onConfirm, Function0 onDismiss, Function0 onRetry, MutableState state) {
        this.headerText = fab;
        this.bodyText = settings;
        this.footerText = viewModel;
        this.showBadge = outerColumn;
        this.extraSlot = extraSlot;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits of the second argument equal 2 and composer.E() returns true, only
        // composer.R() runs and no content is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.R();
        } else {
            // The width argument is ConversationSidebarKt.SidebarWidth minus 24.
            Modifier m2 = androidx.compose.foundation.layout.c_2.m(ModifierCompanion.h, ConversationSidebarKt.SidebarWidth - 24);
            // The editor content is wrapped by ComposableLambdas.composable with key 194394938.
            // Each invoke builds a new TaskEditorContent from the current fields.
            SubscriptionComposables.ProgressBar(m2, 0L, 0.0f, 0.0f, 0.0f, ComposableLambdas.composable(194394938, new TaskEditorContent(this.headerText, this.bodyText, this.footerText, this.showBadge, this.extraSlot, this.enabled, this.onConfirm, this.onDismiss, this.onRetry, this.state), composer), composer, 196614, 30);
        }
        return Unit.INSTANCE;
    }
}
