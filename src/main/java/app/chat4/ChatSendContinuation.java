/*
 * Holds the saved state of a suspended ChatViewModel2.streamResponse call: its fields keep that
 * call's locals, and invokeSuspend resumes it.
 */
package app.chat4;

import com.ixrovio.rai.data.models.ChatModel;

import java.util.List;

public final class ChatSendContinuation extends D5.c_2 {
    public ChatViewModel2 chatState;
    public ChatModel chatModel;
    public String chatId;
    public List messages;
    public Object result;
    public final ChatViewModel2 viewModel;
    public String text;
    public int label;

    public ChatSendContinuation(ChatViewModel2 chatViewModel2, D5.c_2 continuation) {
        super(continuation);
        this.viewModel = chatViewModel2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption. That is why streamResponse,
        // given this object, can take null for its other arguments.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.streamResponse(null, null, null, null, this);
    }
}
