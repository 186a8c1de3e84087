/*
 * Two-argument lambda that calls ProjectScreens.ConversationMoveDialog with a stored conversation,
 * a Function0, a Function1 and a MoveViewModel, casting the first argument to R.p_2. Both branches
 * are identical, so the variant does not change the call. The second argument is unboxed and
 * dropped, and R.d_2.a0(49) and the stored index fill the last two parameters.
 */
package app.project;

import com.ixrovio.rai.data.models.ConversationEntity;

import kotlin.jvm.functions.Function1;

public final class ConversationLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final ConversationEntity entity;
    public final kotlin.jvm.functions.Function0 action;
    public final Function1 callback;
    public final MoveViewModel viewModel;

    /**
     * Of the three ints, i2 becomes index and i3 becomes variant.
     */
    public ConversationLambda(ConversationEntity conversationEntity, kotlin.jvm.functions.Function0 function0, Function1 function1, MoveViewModel moveViewModel, int i, int i2, int i3) {
        this.variant = i3;
        this.entity = conversationEntity;
        this.action = function0;
        this.callback = function1;
        this.viewModel = moveViewModel;
        this.index = i2;
    }

    /**
     * Although declared after the constructor, index is still a final field assigned inside it,
     * which Java allows.
     */
    public final int index;


    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:

                R.p_2 composer = (R.p_2) obj;
                ((Number) obj2).intValue();
                int a02 = R.d_2.a0(49);
                ConversationEntity entity = this.entity;
                MoveViewModel moveViewModel = this.viewModel;
                int i = this.index;
                kotlin.jvm.functions.Function0 function0 = this.action;
                Function1 function1 = this.callback;
                // The argument order differs from the field order: the view model goes fourth,
                // after the callback, and index goes last, after the composer and the a0 result.
                ProjectScreens.ConversationMoveDialog(entity, function0, function1, moveViewModel, composer, a02, i);
                return kotlin.Unit.INSTANCE;
            default:
                composer = (R.p_2) obj;
                ((Number) obj2).intValue();
                a02 = R.d_2.a0(49);
                entity = this.entity;
                moveViewModel = this.viewModel;
                i = this.index;
                function0 = this.action;
                function1 = this.callback;
                ProjectScreens.ConversationMoveDialog(entity, function0, function1, moveViewModel, composer, a02, i);
                return kotlin.Unit.INSTANCE;
        }
    }
}
