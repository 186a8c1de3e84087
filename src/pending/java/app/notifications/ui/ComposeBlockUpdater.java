/*
 * Replays a call to one of five composables. Each takes three arguments plus a composer and two
 * int masks, and kind chooses which: 0 sectionHeader, 1 clickableRow, 2 AppLogoText, 3 LabeledRow,
 * and any other value SectionHeaderWithAction. first, second and third are untyped slots cast back
 * per branch, so the creator must store them in the order and types that branch expects. flags is
 * rebuilt with bit 0 set before being passed on; changed goes through as is.
 */
package app.notifications.ui;

import java.util.List;

import app.ui.compose.SubscriptionComposables;
import app.util2.ComposeHelpers;
import app.library.AttachmentScreensKt;

// Recomposes one of several three-argument composables, chosen by kind.
public final class ComposeBlockUpdater implements K5.d_2 {
    /**
     * Stored as given with no range check; every value above 3, or below 0, reaches the
     * SectionHeaderWithAction branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;
    public final int changed;

    /**
     * kind is the last parameter, after both masks. flags becomes the first mask passed on and
     * changed the second.
     */
    public ComposeBlockUpdater(Object first, Object second, Object third, int flags, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            case 0:
                R.p_2 composer = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i = this.flags;
                // Example: flags 0x30 becomes 0x31 before R.d_2.a0, while the second mask,
                // this.changed, is passed unmodified.
                int updated = R.d_2.a0(i | 1);
                int i2 = this.changed;
                // third is cast to Integer rather than unboxed, so a null stored there reaches
                // sectionHeader as null.
                NotificationComposables.sectionHeader((String) this.first, (d0.o_2) this.second, (Integer) this.third, composer, updated, i2);
                return x5.z_2.a;
            case 1:
                R.p_2 composer2 = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i3 = this.flags;
                int updated2 = R.d_2.a0(i3 | 1);
                int i4 = this.changed;
                NotificationComposables.clickableRow((d0.l) this.first, (K5.a_2) this.second, (Z.a_2) this.third, composer2, updated2, i4);
                return x5.z_2.a;
            case 2:
                R.p_2 composer3 = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i5 = this.flags;
                int updated3 = R.d_2.a0(i5 | 1);
                // The same pattern applies here, except that third must be a List and first an
                // L0.J_2.
                SubscriptionComposables.AppLogoText((L0.J_2) this.first, (d0.o_2) this.second, (List) this.third, composer3, updated3, this.changed);
                return x5.z_2.a;
            case 3:
                R.p_2 composer4 = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i6 = this.flags;
                int updated4 = R.d_2.a0(i6 | 1);
                int i7 = this.changed;
                ComposeHelpers.LabeledRow((String) this.first, (d0.l) this.second, (k0.v_2) this.third, composer4, updated4, i7);
                return x5.z_2.a;
            default:
                R.p_2 composer5 = (R.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int i8 = this.flags;
                int updated5 = R.d_2.a0(i8 | 1);
                int i9 = this.changed;
                AttachmentScreensKt.SectionHeaderWithAction((String) this.first, (String) this.second, (K5.a_2) this.third, composer5, updated5, i9);
                return x5.z_2.a;
        }
    }
}
