/*
 * When invoked, writes the stored ConversationEntity into an R.X_2 holder through setValue and
 * returns Unit. Every variant does this. They differ only in first reading
 * ProjectScreens.captionStyle (variant 0) or ConversationSidebarKt.SidebarWidth (all others) into
 * a local.
 */
package app.project;

import com.ixrovio.rai.data.models.ConversationEntity;

import app.chat4.ConversationSidebarKt;

public final class EntityStateSetter implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final ConversationEntity entity;
    public final R.X_2 state;

    public EntityStateSetter(ConversationEntity conversationEntity, R.X_2 mutableState, int i) {
        this.variant = i;
        this.entity = conversationEntity;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // captionStyle is an object-typed static field, so reading it runs ProjectScreens'
                // static initialization if it has not yet happened.
                L0.J_2 textStyle2 = ProjectScreens.captionStyle;
                // The same entity object is written on every call, so repeated invokes set the
                // same value.
                this.state.setValue(this.entity);
                return kotlin.Unit.INSTANCE;
            case 1:
                float f = ConversationSidebarKt.SidebarWidth;
                this.state.setValue(this.entity);
                return kotlin.Unit.INSTANCE;
            case 2:
                float f2 = ConversationSidebarKt.SidebarWidth;
                this.state.setValue(this.entity);
                return kotlin.Unit.INSTANCE;
            default:
                float f3 = ConversationSidebarKt.SidebarWidth;
                this.state.setValue(this.entity);
                return kotlin.Unit.INSTANCE;
        }
    }
}
