package app.chat;

import com.ixrovio.rai.data.models.ConversationEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

/**
 * Conversation-level operations. Suspending calls take a ContinuationImpl, while the
 * Flow-returning methods do not suspend and return a stream instead.
 */
public interface EmailVectorDao {
    Object clearAll(ContinuationImpl continuation);
    Object clearCache(ContinuationImpl continuation);
    Object clearMessages(String conversationId, ContinuationImpl continuation);
    Object deleteAttachments(String conversationId, ContinuationImpl continuation);
    Object deleteConversation(String conversationId, ContinuationImpl continuation);
    Object deleteMessagesBefore(String conversationId, Long beforeTimestamp, ContinuationImpl continuation);
    Object getConversationCount(ContinuationImpl continuation);
    /**
     * Unlike the others, the continuation sits between the timestamp and the conversation id, so
     * callers must keep this order.
     */
    Object getMessagesSince(long sinceTimestamp, ContinuationImpl continuation, String conversationId);
    Object insertAttachment(String conversationId, String fileName, long sizeBytes, long createdAt, String mimeType, ContinuationImpl continuation);
    Object insertConversation(ConversationEntity conversation, ContinuationImpl continuation);
    /**
     * The parent id is a nullable Long, so a message can be inserted without a parent.
     */
    Object insertMessage(String conversationId, long timestamp, Long parentId, int flags, ContinuationImpl continuation);
    Object loadAllConversations(ContinuationImpl continuation);
    Flow observeConversation(String conversationId);
    Flow observeRecentConversations();
    Flow searchConversations(String query);
    Object setArchived(String conversationId, boolean archived, ContinuationImpl continuation);
    Object updateConversation(String conversationId, String title, ContinuationImpl continuation);
    Object updateMessage(String conversationId, String text, Long updatedAt, ContinuationImpl continuation);
    /**
     * The last-read message id may be null alongside the read flag.
     */
    Object updateReadState(String conversationId, boolean isRead, Long lastReadMessageId, ContinuationImpl continuation);
    Object updateSummary(String conversationId, String summary, ContinuationImpl continuation);
}
