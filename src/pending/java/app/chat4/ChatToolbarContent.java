package app.chat4;

import app.notifications.ui.ChatLambdaHandler;
import kotlin.jvm.functions.Function1;

public final class ChatToolbarContent implements K5.d_2 {
    public final b0.p_2 onBack;
    public final R.X_2 title;

    public ChatToolbarContent(b0.p_2 list, R.X_2 mutableState) {
        this.onBack = list;
        this.title = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.p_2 composer = (R.p_2) obj;
        // When the low two bits of obj2 equal 2 and composer.E() holds, the body is skipped and
        // only composer.R() runs.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.R();
        } else {
            composer.W(1710676354);
            Object obj3 = composer.N();
            R.Q_2 empty = R.l.a;
            R.X_2 mutableState = this.title;
            b0.p_2 list = this.onBack;
            // Each handler is created only when composer.N() returns the R.l.a sentinel, and is
            // then stored with g0. Later passes reuse the first instance, bound to the first list
            // and title.
            if (obj3 == empty) {
                obj3 = new BlockPasteHandler(list, 1);
                composer.g0(obj3);
            }
            Function1 function1 = (Function1) obj3;
            composer.q(false);
            d0.o_2 modifierM = androidx.compose.foundation.layout.a_2.m(d0.l.h, 0.0f, 0.0f, 0.0f, 10, 7);
            composer.W(1710685416);
            Object obj4 = composer.N();
            if (obj4 == empty) {
                obj4 = new ChatLambdaHandler(15, list, mutableState);
                composer.g0(obj4);
            }
            Function1 function12 = (Function1) obj4;
            composer.q(false);
            AttachmentComposablesKt.AttachmentRowList(this.onBack, function1, modifierM, function12, composer, 3510);
        }
        return x5.z_2.a;
    }
}
