/*
 * Captures the full argument list of ConversationSidebarKt.ConversationSidebar and replays it each
 * time it is invoked with a composer. Nothing is computed except the last flag value, and every
 * stored reference is passed on exactly as the constructor received it.
 */
package app.chat4;

import app.chat2.ProjectSummary;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ChatScreenContent5 implements K5.d_2 {
    public final List messages;
    public final String conversationId;
    public final String title;
    public final String model;
    public final K5.a_2 onDismiss;
    public final Function1 header;
    public final K5.a_2 onInput;
    public final K5.a_2 onBack;
    public final K5.a_2 onSend;
    public final K5.a_2 onRetry;
    public final K5.a_2 onStop;
    /**
     * A boxed Boolean, so it can hold null, and that null is forwarded as it is.
     */
    public final Boolean isStreaming;
    public final K5.a_2 onShare;
    public final K5.a_2 onDelete;
    /**
     * onCopy, onCamera, onSettings and onVoice are K5.d_2 rather than K5.a_2; the compiler keeps
     * these two groups apart but not the values within one group.
     */
    public final K5.d_2 onCopy;
    public final Function1 onAttach;
    public final K5.d_2 onCamera;
    public final K5.d_2 onSettings;
    public final K5.d_2 onVoice;
    public final String hint;
    public final List attachments;
    public final Function1 onRemoveAttachment;
    public final K5.a_2 onClear;
    public final ProjectSummary project;
    public final String draft;
    public final K5.a_2 onModelChange;
    public final Function1 onNewChat;
    public final K5.a_2 onRefresh;
    public final K5.a_2 onPaste;
    public final K5.a_2 onExpand;
    public final K5.a_2 onCollapse;
    public final K5.a_2 onScroll;
    public final Function1 onTitleChange;
    public final boolean isSubmitting;
    public final K5.a_2 onNewConversation;
    public final int changedFlags;

    /**
     * Parameters are positional and must follow the order ConversationSidebar expects:
     * neighbouring K5.a_2 handlers such as onBack, onSend, onRetry and onStop can be swapped
     * without a compile error and would then wire the wrong handler.
     */
    public ChatScreenContent5(List messages, String conversationId, String title, String model, K5.a_2 onDismiss, Function1 header, K5.a_2 onInput, K5.a_2 onBack, K5.a_2 onSend, K5.a_2 onRetry, K5.a_2 onStop, Boolean isStreaming, K5.a_2 onShare, K5.a_2 onDelete, K5.d_2 onCopy, Function1 onAttach, K5.d_2 onCamera, K5.d_2 onSettings, K5.d_2 onVoice, String hint, List attachments, Function1 onRemoveAttachment, K5.a_2 onClear, ProjectSummary project, String draft, K5.a_2 onModelChange, Function1 onNewChat, K5.a_2 onRefresh, K5.a_2 onPaste, K5.a_2 onExpand, K5.a_2 onCollapse, K5.a_2 onScroll, Function1 onTitleChange, boolean isSubmitting, K5.a_2 onNewConversation, int changedFlags, int n) {
        this.messages = messages;
        this.conversationId = conversationId;
        this.title = title;
        this.model = model;
        this.onDismiss = onDismiss;
        this.header = header;
        this.onInput = onInput;
        this.onBack = onBack;
        this.onSend = onSend;
        this.onRetry = onRetry;
        this.onStop = onStop;
        this.isStreaming = isStreaming;
        this.onShare = onShare;
        this.onDelete = onDelete;
        this.onCopy = onCopy;
        this.onAttach = onAttach;
        this.onCamera = onCamera;
        this.onSettings = onSettings;
        this.onVoice = onVoice;
        this.hint = hint;
        this.attachments = attachments;
        this.onRemoveAttachment = onRemoveAttachment;
        this.onClear = onClear;
        this.project = project;
        this.draft = draft;
        this.onModelChange = onModelChange;
        this.onNewChat = onNewChat;
        this.onRefresh = onRefresh;
        this.onPaste = onPaste;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.onScroll = onScroll;
        this.onTitleChange = onTitleChange;
        this.isSubmitting = isSubmitting;
        this.onNewConversation = onNewConversation;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The first invoke argument must be an R.p_2; the second is not used.
        R.p_2 composer = (R.p_2) object;
        // The last int given to ConversationSidebar is R.d_2.a0 of the constant 1, independent of
        // changedFlags, which is passed separately just before the composer.
        int a0 = R.d_2.a0(1);
        String str = this.title;
        K5.a_2 onNewConversation = this.onNewConversation;
        int changedFlags = this.changedFlags;
        // The argument order here matches the constructor order, from messages through
        // onNewConversation.
        ConversationSidebarKt.ConversationSidebar(this.messages, this.conversationId, str, this.model, this.onDismiss, this.header, this.onInput, this.onBack, this.onSend, this.onRetry, this.onStop, this.isStreaming, this.onShare, this.onDelete, this.onCopy, this.onAttach, this.onCamera, this.onSettings, this.onVoice, this.hint, this.attachments, this.onRemoveAttachment, this.onClear, this.project, this.draft, this.onModelChange, this.onNewChat, this.onRefresh, this.onPaste, this.onExpand, this.onCollapse, this.onScroll, this.onTitleChange, this.isSubmitting, onNewConversation, changedFlags, composer, a0);
        return x5.z_2.a;
    }
}
