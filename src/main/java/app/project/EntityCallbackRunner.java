/*
 * Holds a callback and a ConversationEntity. When invoked, it hands the callback either the
 * entity's id or the entity itself, depending on the variant. The callback's return value is
 * dropped and Unit is returned.
 */
package app.project;

import com.ixrovio.rai.data.models.ConversationEntity;

import kotlin.jvm.functions.Function1;

public final class EntityCallbackRunner implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final Function1 callback;
    public final ConversationEntity entity;


    public EntityCallbackRunner(Function1 function1, ConversationEntity entity, int i) {
        this.variant = i;
        this.callback = function1;
        this.entity = entity;
    }

    @Override
    public final Object invoke() {
        // Variants 1 and 3 pass the whole entity. Variants 0, 2 and every other number pass the id
        // from getId, so the callback must accept whichever type its variant sends.
        switch (this.variant) {
            case 0:
                // The entity is read at invoke time, so a null entity fails here with
                // NullPointerException rather than at construction.
                ConversationEntity conversationEntity = this.entity;
                String id = conversationEntity.getId();
                this.callback.invoke(id);
                return kotlin.Unit.INSTANCE;
            case 1:

                ConversationEntity conversationEntity2 = this.entity;
                this.callback.invoke(conversationEntity2);
                return kotlin.Unit.INSTANCE;
            case 2:
                 conversationEntity = this.entity;
                id = conversationEntity.getId();
                this.callback.invoke(id);
                return kotlin.Unit.INSTANCE;
            case 3:
                 conversationEntity2 = this.entity;
                this.callback.invoke(conversationEntity2);
                return kotlin.Unit.INSTANCE;
            default:
                conversationEntity = this.entity;
                id = conversationEntity.getId();
                this.callback.invoke(id);
                return kotlin.Unit.INSTANCE;
        }
    }
}
