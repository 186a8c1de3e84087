/*
 * Replays one of four composables from three stored Object slots and a changed mask, with kind
 * choosing: 0 screenTopBar, 1 templateEditor, 2 labelText, and any other value progressSection.
 * The first constructor takes kind directly. The second always sets kind 0 and takes typed
 * arguments for the top bar. invoke casts each slot back to the type its branch needs, so a
 * mismatch surfaces as ClassCastException at recomposition.
 */
package app.notifications.ui;

import app.settings2.PromptTemplatesKt;
import app.billing.Template;
import app.ui.progress.ProgressIndicator;
import app.text.CursorUtil;

// Recomposes one of several composables, chosen by kind.
public final class ComposeMultiUpdater implements K5.d_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int changed;

    public ComposeMultiUpdater(Object first, Object second, Object third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * The fourth int is dropped and kind is fixed at 0, so this overload only feeds the
     * screenTopBar branch.
     */
    public ComposeMultiUpdater(String first, K5.a_2 second, x5.j_2 third, int unused, int changed) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            case 0:
                R.p_2 composer = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                // Unlike the other branches, the mask here is the constant 1, and changed is
                // passed unaltered as a separate last argument.
                int updated = R.d_2.a0(1);
                x5.j_2 pair = (x5.j_2) this.third;
                int i = this.changed;
                NotificationComposables.screenTopBar((String) this.first, (K5.a_2) this.second, pair, composer, updated, i);
                return x5.z_2.a;
            case 1:
                R.p_2 composer2 = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i2 = this.changed;
                // The remaining branches fold bit 0 into changed instead, so a stored 2 becomes 3
                // before R.d_2.a0.
                int updated2 = R.d_2.a0(i2 | 1);
                K5.a_2 firstAction = (K5.a_2) this.second;
                K5.a_2 secondAction = (K5.a_2) this.third;
                PromptTemplatesKt.templateEditor((Template) this.first, firstAction, secondAction, composer2, updated2);
                return x5.z_2.a;
            case 2:
                R.p_2 composer3 = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i3 = this.changed;
                int updated3 = R.d_2.a0(i3 | 1);
                String text = (String) this.second;
                d0.o_2 modifier = (d0.o_2) this.third;
                // Both labels are Strings, so swapping first and second at creation would not
                // fail; it would only swap what is shown.
                CursorUtil.labelText((String) this.first, text, modifier, composer3, updated3);
                return x5.z_2.a;
            default:
                R.p_2 composer4 = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i4 = this.changed;
                int updated4 = R.d_2.a0(i4 | 1);
                String title = (String) this.first;
                Z.a_2 content = (Z.a_2) this.third;
                // third must be a Z.a_2 here, unlike kind 1, where the same slot holds a K5.a_2.
                ProgressIndicator.progressSection(title, (K5.a_2) this.second, content, composer4, updated4);
                return x5.z_2.a;
        }
    }
}
