package app.chat4;

import app.notifications.ui.ChatLambdaHandler;
import kotlin.jvm.functions.Function1;

public final class ChatToolbarContent implements K5.d_2 {
    public final androidx.compose.runtime.snapshots.SnapshotStateList onBack;
    public final androidx.compose.runtime.MutableState title;

    public ChatToolbarContent(androidx.compose.runtime.snapshots.SnapshotStateList list, androidx.compose.runtime.MutableState mutableState) {
        this.onBack = list;
        this.title = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // When the low two bits of obj2 equal 2 and composer.getSkipping() holds, the body is skipped and
        // only composer.skipToGroupEnd() runs.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(1710676354);
            Object obj3 = composer.rememberedValue();
            Object empty = R.l.a;
            androidx.compose.runtime.MutableState mutableState = this.title;
            androidx.compose.runtime.snapshots.SnapshotStateList list = this.onBack;
            // Each handler is created only when composer.rememberedValue() returns the R.l.a sentinel, and is
            // then stored with g0. Later passes reuse the first instance, bound to the first list
            // and title.
            if (obj3 == empty) {
                obj3 = new BlockPasteHandler(list, 1);
                composer.updateRememberedValue(obj3);
            }
            Function1 function1 = (Function1) obj3;
            composer.endReplaceGroup();
            androidx.compose.ui.Modifier modifierM = androidx.compose.foundation.layout.a_2.m(d0.l.h, 0.0f, 0.0f, 0.0f, 10, 7);
            composer.startReplaceGroup(1710685416);
            Object obj4 = composer.rememberedValue();
            if (obj4 == empty) {
                obj4 = new ChatLambdaHandler(15, list, mutableState);
                composer.updateRememberedValue(obj4);
            }
            Function1 function12 = (Function1) obj4;
            composer.endReplaceGroup();
            AttachmentComposablesKt.AttachmentRowList(this.onBack, function1, modifierM, function12, composer, 3510);
        }
        return x5.z_2.a;
    }
}
