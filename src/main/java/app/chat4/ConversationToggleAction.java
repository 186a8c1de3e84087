/*
 * A zero-argument callback that sends a conversation's id, together with the opposite of one of
 * its states, to a two-argument handler. The mode chosen at construction decides whether the
 * pinned state or the archived state is flipped.
 */
package app.chat4;

import com.ixrovio.rai.data.models.ConversationEntity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ConversationToggleAction implements Function0 {
    // 0 toggles the pinned flag, any other value toggles archiving
    public final int mode;
    public final Function2 onResult;
    public final ConversationEntity entity;

    public ConversationToggleAction(Function2 callback, ConversationEntity entity, int mode) {
        this.mode = mode;
        this.onResult = callback;
        this.entity = entity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                String id = this.entity.getId();
                // Sends the negated pinned flag, so a pinned conversation gives false and an
                // unpinned one gives true.
                boolean pinned = !this.entity.isPinned();
                this.onResult.invoke(id, pinned);
                return Unit.INSTANCE;

            default:
                String id2 = this.entity.getId();
                // Archive is true only when getArchivedAt is null, so a conversation that is not
                // archived asks to be archived and an archived one gives false.
                boolean archive = this.entity.getArchivedAt() == null;
                this.onResult.invoke(id2, archive);
                return Unit.INSTANCE;
        }
    }
}
