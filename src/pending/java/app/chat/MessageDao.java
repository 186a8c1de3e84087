package app.chat;

import com.ixrovio.rai.data.models.MessageEntity;

import java.util.List;

/**
 * Every method except the two observe* ones takes a D5.c_2 and returns Object. The observe*
 * methods take none and return X5.g_2 directly.
 */
public interface MessageDao {

    // ── Vérification ─────────────────────────────────────────────────────────
    Object countByKind(int kind, D5.c_2 continuation);

    // ── Insert ───────────────────────────────────────────────────────────────
    Object insertMessage(MessageEntity message, D5.c_2 continuation);

    Object insertMessages(List messages, D5.c_2 continuation);

    // ── Read ─────────────────────────────────────────────────────────────────
    Object getMessagesByConversation(String conversationId, D5.c_2 continuation);

    X5.g_2 observeMessagesByConversation(String conversationId);

    Object getMessageById(String id, D5.c_2 continuation);

    X5.g_2 observeAllMessages();

    // ── Update ───────────────────────────────────────────────────────────────
    Object updateMessageRating(long id, D5.c_2 continuation, String rating);

    Object updateMessageCloudId(long id, D5.c_2 continuation, String cloudId);

    Object updateMessageIds(String newConversationId, List ids, D5.c_2 continuation);

    Object updateMessageContent(long id, D5.c_2 continuation, String content);

    Object updateMessageCitations(long id, D5.c_2 continuation, String citations, String attachments);

    /**
     * Keyed by cloudId, not by the numeric row id.
     */
    Object updateMessageField(String cloudId, String content, D5.c_2 continuation);

    // ── Suppression ──────────────────────────────────────────────────────────
    Object deleteByConversationId(String conversationId, D5.c_2 continuation);

    Object deleteMessageById(long id, D5.c_2 continuation);

    Object deleteMessagesByIds(List ids, D5.c_2 continuation);

    Object deleteAllMessages(D5.c_2 continuation);

    // ── Lecture ──────────────────────────────────────────────────────────────
    Object getCloudIdsByConversation(String conversationId, D5.c_2 continuation);

    Object getLatestMessage(String conversationId, D5.c_2 continuation);

}
