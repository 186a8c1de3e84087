/*
 * Replays a stored composable call with its captured arguments, choosing the target by $field. The
 * targets are 0 u0.c_2.h, 1 u0.c_2.d, 2 UiHelpers.LabeledSection, 3 ChatComponentsKt.ActionButton,
 * 4 RecoveryFlowKt.StatusLabel, and any other value AttachmentScreensKt.AttachmentPreviewCard. The
 * general constructor takes the field number explicitly; the other two fix it at 3 and 5. Every
 * branch ORs 1 into $$changed and passes the result through R.d_2.a0, while $$changed1 is
 * forwarded as is.
 */
package app.settings2;

import app.chat4.ChatComponentsKt;
import app.cloudkey.RecoveryFlowKt;
import app.library.AttachmentScreensKt;
import app.util.LibraryItem;
import kotlin.jvm.functions.Function3;

public final class DelegatingComposable implements K5.d_2 {
    public final int $field;
    public final boolean $enabled;
    public final int $$changed;
    public final int $$changed1;
    /**
     * $value, $label and $content are cast per branch, so the objects stored must match the
     * target's parameter types for the chosen $field. A mismatch fails with ClassCastException
     * only when invoke runs, not at construction.
     */
    public final Object $value;
    public final String $label;
    public final Object $content;
    /**
     * The fourth parameter is typed x5.e_2, yet the branches cast $content to Z.a_2, K5.d_2,
     * Function3 or K5.a_2, so the object passed must also be the type its branch expects.
     */
    public DelegatingComposable(String str, Object obj, boolean z, x5.e_2 obj2, int i, int i2, int i3) {
        this.$field = i3;
        this.$label = str;
        this.$value = obj;
        this.$enabled = z;
        this.$content = obj2;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    public DelegatingComposable(q0.f_2 value, String label, boolean enabled, K5.a_2 content, int $changed, int $changed1) {
        this.$field = 3;
        this.$value = value;
        this.$label = label;
        this.$enabled = enabled;
        this.$content = content;
        this.$$changed = $changed;
        this.$$changed1 = $changed1;
    }

    /**
     * The modifier goes into $content and the theme flag into $enabled, matching how the default
     * branch reads them.
     */
    public DelegatingComposable(LibraryItem item, String footerText, d0.o_2 modifier, boolean isDarkTheme, int $changed, int $changed1) {
        this.$field = 5;
        this.$value = item;
        this.$label = footerText;
        this.$content = modifier;
        this.$enabled = isDarkTheme;
        this.$$changed = $changed;
        this.$$changed1 = $changed1;
    }

    public final Object invoke(Object obj, Object obj2) {
        int field = this.$field;
        int changed = this.$$changed;
        int changed1 = this.$$changed1;
        switch (field) {
            case 0:
                R.p_2 composer = (R.p_2) obj;
                ((Number) obj2).intValue();
                // The OR sets the lowest bit of the changed mask before R.d_2.a0 processes it; for
                // example, changed = 6 becomes 7.
                int updateChangedFlags = R.d_2.a0(changed | 1);
                u0.c_2.h(this.$label, (String) this.$value, this.$enabled, (Z.a_2) this.$content, composer, updateChangedFlags, changed1);
                return x5.z_2.a;
            case 1:
                R.p_2 composer2 = (R.p_2) obj;
                ((Number) obj2).intValue();
                u0.c_2.d(this.$label, (String) this.$value, this.$enabled, (K5.d_2) this.$content, composer2, R.d_2.a0(changed | 1), changed1);
                return x5.z_2.a;
            case 2:
                R.p_2 composer3 = (R.p_2) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = R.d_2.a0(changed | 1);
                UiHelpers.LabeledSection(this.$label, (L0.f_2) this.$value, this.$enabled, (Function3) this.$content, composer3, updateChangedFlags2, changed1);
                return x5.z_2.a;
            case 3:
                R.p_2 composer4 = (R.p_2) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags3 = R.d_2.a0(changed | 1);
                ChatComponentsKt.ActionButton((q0.f_2) this.$value, this.$label, this.$enabled, (K5.a_2) this.$content, composer4, updateChangedFlags3, changed1);
                return x5.z_2.a;
            case 4:
                R.p_2 composer5 = (R.p_2) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags4 = R.d_2.a0(changed | 1);
                // StatusLabel takes both flag ints first and the d0.o_2 $value and label after the
                // composer, unlike the other targets.
                RecoveryFlowKt.StatusLabel(updateChangedFlags4, changed1, (K5.a_2) this.$content, composer5, (d0.o_2) this.$value, this.$label, this.$enabled);
                return x5.z_2.a;
            default:
                R.p_2 composer6 = (R.p_2) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags5 = R.d_2.a0(changed | 1);
                // Reached for 5 and for any value not listed above.
                AttachmentScreensKt.AttachmentPreviewCard((LibraryItem) this.$value, this.$label, (d0.o_2) this.$content, this.$enabled, composer6, updateChangedFlags5, changed1);
                return x5.z_2.a;
        }
    }
}
