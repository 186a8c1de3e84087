/*
 * Action that, only when flag is true, writes into target either the Template's id (kind 0) or the
 * Template itself (any other kind). With flag false nothing changes, and both paths return
 * x5.z_2.a.
 */
package app.settings2;

import app.billing.Template;

public final class ValueSetterAction implements K5.a_2 {
    public final int kind;
    public final boolean flag;
    public final Template value;
    public final androidx.compose.runtime.MutableState target;

    public ValueSetterAction(boolean flag, Template template, androidx.compose.runtime.MutableState target, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.value = template;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                if (this.flag) {
                    // value must be non-null here when flag is true, or getId throws
                    // NullPointerException.
                    this.target.setValue(this.value.getId());
                }
                return x5.z_2.a;
            default:
                if (this.flag) {
                    this.target.setValue(this.value);
                }
                return x5.z_2.a;
        }
    }
}
