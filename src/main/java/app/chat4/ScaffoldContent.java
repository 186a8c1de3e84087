/*
 * Stores the arguments of AttachmentComposablesKt.AttachmentList and replays them when invoked
 * with a Composer; both kind branches make the same call.
 */
package app.chat4;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ScaffoldContent implements K5.d_2 {
    public final Function1 onSelect;
    public final int flags1;
    public final List items;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean flags;
    public final int combinedFlags;
    public final int kind;

    /**
     * The three trailing ints become combinedFlags, flags1 and kind in that order, and the boolean
     * is stored in the field named flags.
     */
    public ScaffoldContent(List items, androidx.compose.ui.Modifier modifier, boolean enabled, Function1 onSelect, int n, int n2, int n3) {
        this.kind = n3;
        this.items = items;
        this.modifier = modifier;
        this.flags = enabled;
        this.onSelect = onSelect;
        this.combinedFlags = n;
        this.flags1 = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer)object;
                // Bit 0 of combinedFlags is set before R.d_2.a0 is applied, while flags1 is passed
                // through unchanged; the second invoke argument is not used.
                int a0 = R.d_2.a0( this.combinedFlags | 0b1 );
                final int n4 = this.flags1;
                AttachmentComposablesKt.AttachmentList(this.items, this.modifier, this.flags, this.onSelect, composer2, a0, n4);
                return x5.z_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer)object;
                int a0 = R.d_2.a0( this.combinedFlags | 0b1 );
                final int n6 = this.flags1;
                AttachmentComposablesKt.AttachmentList(this.items, this.modifier, this.flags, this.onSelect, composer3, a0, n6);
                return x5.z_2.a;
            }
        }
    }
}
