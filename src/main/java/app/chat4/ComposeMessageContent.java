/*
 * Captures every argument of ConversationSidebarKt.ConversationRow so the row can be drawn later
 * by calling invoke with a Composer; each call forwards the stored values unchanged and in the
 * same order.
 */
package app.chat4;

import com.ixrovio.rai.data.models.ConversationEntity;

import kotlin.jvm.functions.Function1;

public final class ComposeMessageContent implements K5.d_2 {
    public final ConversationEntity conversation;
    public final String label;
    public final String detail;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final boolean flag;
    public final Function1 onRemove;
    public final K5.a_2 onAction;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final int changedFlags;

    /**
     * Arguments are positional: str becomes label and str2 detail, and the three Function1 values
     * become onSelect, onChange and onRemove, so swapping two of them still compiles.
     */
    public ComposeMessageContent(ConversationEntity conversationEntity, String str, String str2, Function1 function1, Function1 function12, boolean enabled, Function1 function13, K5.a_2 function0, androidx.compose.runtime.internal.ComposableLambda composableLambda, int n) {
        this.conversation = conversationEntity;
        this.label = str;
        this.detail = str2;
        this.onSelect = function1;
        this.onChange = function12;
        this.flag = enabled;
        this.onRemove = function13;
        this.onAction = function0;
        this.content = composableLambda;
        this.changedFlags = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
        // Bit 0 of changedFlags is forced on before R.d_2.a0 is applied; the second invoke
        // argument is not used.
        int a0 = R.d_2.a0(this.changedFlags | 1);
        K5.a_2 function0 = this.onAction;
        androidx.compose.runtime.internal.ComposableLambda composableLambda = this.content;
        // The casts to Function0 and Function2 throw ClassCastException unless the stored objects
        // also implement those Kotlin types.
        ConversationSidebarKt.ConversationRow(this.conversation, this.label, this.detail, this.onSelect, this.onChange, this.flag, this.onRemove, (kotlin.jvm.functions.Function0) function0, (kotlin.jvm.functions.Function2) composableLambda, composer, a0);
        return x5.z_2.a;
    }
}
