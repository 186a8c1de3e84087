/*
 * Composable lambda that places the chat screen body inside SubscriptionComposables.ProgressBar.
 * Every piece of screen state and every callback is captured once, in the constructor. On each
 * invoke it either skips, when the flags and the Composer allow it, or builds a modifier sized
 * from screenHeight. It then wraps a new ChatScreenBody holding the same values with Z.b_2.c under
 * the fixed key -1886704927 and hands both to ProgressBar. Nothing here changes state; a new
 * ChatScreenContent2 is needed to show different messages or a different draft.
 */
package app.chat4;

import com.ixrovio.rai.data.models.ChatModel;

import java.util.List;

import app.theme.RaiPalette;
import app.ui.compose.SubscriptionComposables;
import kotlin.jvm.functions.Function1;

public final class ChatScreenContent2 implements K5.d_2 {
    public final float screenHeight;
    public final boolean isLoading;
    public final List messages;
    public final RaiPalette uiState;
    public final kotlin.jvm.functions.Function0 onSend;
    public final kotlin.jvm.functions.Function0 onAttach;
    public final kotlin.jvm.functions.Function0 onVoice;
    public final kotlin.jvm.functions.Function0 onSettings;
    public final ChatModel chatModel;
    public final boolean canSend;
    public final Function1 onSelect;
    public final String draft;
    public final Function1 onDraftChange;

    public ChatScreenContent2(float screenHeight, boolean isLoading, List messages, RaiPalette uiState,
            kotlin.jvm.functions.Function0 onSend, kotlin.jvm.functions.Function0 onAttach, kotlin.jvm.functions.Function0 onVoice, kotlin.jvm.functions.Function0 onSettings, ChatModel chatModel,
            boolean canSend, Function1 onSelect, String draft, Function1 onDraftChange) {
        this.screenHeight = screenHeight;
        this.isLoading = isLoading;
        this.messages = messages;
        this.uiState = uiState;
        this.onSend = onSend;
        this.onAttach = onAttach;
        this.onVoice = onVoice;
        this.onSettings = onSettings;
        this.chatModel = chatModel;
        this.canSend = canSend;
        this.onSelect = onSelect;
        this.draft = draft;
        this.onDraftChange = onDraftChange;
    }

    @Override
    public final Object invoke(Object value, Object changedFlags) {
        // value must be a Composer and changedFlags a Number, otherwise the casts throw
        // ClassCastException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
        // When the low two bits of changedFlags are 2 and composer.getSkipping() is true, only composer.skipToGroupEnd()
        // runs and nothing is drawn. For example, changedFlags 6 has low bits 2. Any other low-bit
        // value always redraws.
        if ((((Number) changedFlags).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // 240 is passed as ProgressBar's fourth argument; the 0L and 0.0F values around it are
            // passed as given.
            float width = 240;
            // Bounded to 268 wide and 72% of the screen height
            androidx.compose.ui.Modifier modifier = androidx.compose.foundation.layout.c_2.g(
                    androidx.compose.foundation.layout.c_2.n(d0.l.h, 0.0F, 268, 1), 0.0F, screenHeight * 0.72F, 1);
            // The fields are copied to locals first. ChatScreenBody receives them in a different
            // order from their declaration here: isLoading comes first, and draft and
            // onDraftChange come last.
            String draft = this.draft;
            Function1 onDraftChange = this.onDraftChange;
            boolean isLoading = this.isLoading;
            List messages = this.messages;
            RaiPalette uiState = this.uiState;
            kotlin.jvm.functions.Function0 onSend = this.onSend;
            kotlin.jvm.functions.Function0 onAttach = this.onAttach;
            kotlin.jvm.functions.Function0 onVoice = this.onVoice;
            kotlin.jvm.functions.Function0 onSettings = this.onSettings;
            ChatModel chatModel = this.chatModel;
            boolean canSend = this.canSend;
            Function1 onSelect = this.onSelect;
            // 199680 and 22 are fixed flag arguments passed through unchanged; the Composer is
            // passed both to Z.b_2.c and to ProgressBar.
            SubscriptionComposables.ProgressBar(modifier, 0L, 0.0F, width, 0.0F,
                    Z.b_2.c(-1886704927, new ChatScreenBody(isLoading, messages, uiState, onSend, onAttach, onVoice,
                            onSettings, chatModel, canSend, onSelect, draft, onDraftChange), composer),
                    composer, 199680, 22);
        }
        return x5.z_2.a;
    }
}
