/*
 * A composable content lambda that draws one of two pieces of UI from arguments captured at
 * construction. One is the chat's streaming text and the other is the cloud-key unlock chats
 * section. Each constructor fixes mode and packs its arguments into shared fields, and invoke
 * casts those fields back and calls the matching composable with the current Composer.
 */
package app.chat4;

import app.cloudkey.CloudKeyUiState;
import app.cloudkey.CloudKeyViewModel;
import app.cloudkey.RecoveryFlowKt;
import androidx.compose.runtime.Composer;
import R.ComposeStates;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DeferredActionContent implements Function2<Object, Object, Object> {
    // 0 renders streaming text, any other value renders the unlock chats section
    public final int mode;
    /**
     * text, owner and id hold different types in each mode. text holds a String or a
     * CloudKeyUiState, owner a ChatViewModel2 or a Function1, and id a String or a
     * CloudKeyViewModel. The casts in invoke are correct only because each constructor sets mode
     * to match.
     */
    public final Object text;
    public final boolean selected;
    public final Object owner;
    public final Object id;
    public final boolean isLast;
    public final int flags;

    /**
     * Sets mode to 0, so invoke calls ChatComponentsKt.StreamingText.
     */
    public DeferredActionContent(String text, boolean selected, ChatViewModel2 viewModel2, String id, boolean isLast, int updated) {
        this.mode = 0;
        this.text = text;
        this.selected = selected;
        this.owner = viewModel2;
        this.id = id;
        this.isLast = isLast;
        this.flags = updated;
    }

    /**
     * Sets mode to 1. The view model goes into id and the callback goes into owner, which is the
     * reverse of how the other constructor uses those two fields.
     */
    public DeferredActionContent(CloudKeyUiState cloudKeyUiState, CloudKeyViewModel cloudKeyViewModel, boolean selected, boolean isLast, Function1 onResult, int updated) {
        this.mode = 1;
        this.text = cloudKeyUiState;
        this.id = cloudKeyViewModel;
        this.selected = selected;
        this.isLast = isLast;
        this.owner = onResult;
        this.flags = updated;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                // Bit 0 is set on the stored flags before ComposeStates.changedFlags, and the
                // result becomes the last argument; the second invoke argument is not read.
                int updated = ComposeStates.changedFlags(this.flags | 1);
                ChatComponentsKt.StreamingText((String) this.text, this.selected, (ChatViewModel2) this.owner, (String) this.id, this.isLast, composer, updated);
                return Unit.INSTANCE;

            default:
                Composer composer2 = (Composer) obj;
                int updated2 = ComposeStates.changedFlags(this.flags | 1);
                // The cast order here must match the field assignments in the second constructor,
                // or a ClassCastException follows.
                RecoveryFlowKt.UnlockChatsSection((CloudKeyUiState) this.text, (CloudKeyViewModel) this.id, this.selected, this.isLast, (Function1) this.owner, composer2, updated2);
                return Unit.INSTANCE;
        }
    }
}
