/*
 * Replays a call to AttachmentComposablesKt.AttachmentRowList with the stored items, key function,
 * modifier and click handler whenever it is invoked with a Composer.
 */
package app.chat4;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ThemeContent implements K5.d_2 {
    public final List items;
    /**
     * Passed through as a Function1 without being called here.
     */
    public final Function1 itemKey;
    public final androidx.compose.ui.Modifier modifier;
    public final Function1 onItemClick;
    public final int kind;

    /**
     * The last argument picks kind; items, itemKey, modifier and onItemClick are stored as given.
     */
    public ThemeContent(List items, Function1 itemKey, androidx.compose.ui.Modifier modifier, Function1 onItemClick, int n, int n2) {
        this.kind = n2;
        this.items = items;
        this.itemKey = itemKey;
        this.modifier = modifier;
        this.onItemClick = onItemClick;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Both kind branches are identical, so kind does not change what is drawn.
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer)object;
                // The flags given to R.d_2.a0 are a fixed constant taken from no field, so they
                // are the same on every call; the second invoke argument is not used.
                int a0 = R.d_2.a0( 0b110110110111 );
                final List items2 = this.items;
                final Function1 itemKey2 = this.itemKey;
                final androidx.compose.ui.Modifier modifier2 = this.modifier;
                final Function1 onItemClick2 = this.onItemClick;
                AttachmentComposablesKt.AttachmentRowList(items2, itemKey2, modifier2, onItemClick2, composer3, a0);
                return x5.z_2.a;
            }
            default: {
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer)object;
                final int a1 = R.d_2.a0( 0b110110110111 );
                final List items3 = this.items;
                final Function1 itemKey3 = this.itemKey;
                final androidx.compose.ui.Modifier modifier3 = this.modifier;
                final Function1 onItemClick3 = this.onItemClick;
                AttachmentComposablesKt.AttachmentRowList(items3, itemKey3, modifier3, onItemClick3, composer4, a1);
                return x5.z_2.a;
            }
        }
    }
}
