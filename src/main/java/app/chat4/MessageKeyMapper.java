/*
 * Maps a list index to a key taken from the ConversationEntity at that position, with the form of
 * the key chosen by kind.
 */
package app.chat4;

import com.ixrovio.rai.data.models.ConversationEntity;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MessageKeyMapper implements Function1 {
    public final List messages;
    public final int kind;

    public MessageKeyMapper(List messages, int n) {
        this.kind = n;
        this.messages = messages;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a non-null Integer within the list's bounds; otherwise unboxing or
        // List.get throws.
        switch (kind) {
            // Kind 0 passes the prefix "p" and the id to B4.b_2.h, kind 1 returns the raw id, and
            // every other kind passes the prefix "a".
            case 0: {
                final Integer n = (Integer)object;
                final ConversationEntity conversationEntity = (ConversationEntity) this.messages.get(n);
                return B4.b_2.h("p", conversationEntity.getId());
            }
            case 1: {
                final Integer n3 = (Integer)object;
                final ConversationEntity entity = (ConversationEntity) this.messages.get(n3);
                return entity.getId();
            }
            default: {
                final Integer n4 = (Integer)object;
                final ConversationEntity conversationEntity2 = (ConversationEntity) this.messages.get(n4);
                return B4.b_2.h("a", conversationEntity2.getId());
            }
        }
    }
}
