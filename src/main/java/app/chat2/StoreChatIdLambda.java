/*
 * A two-argument suspend block that takes a MutablePreferences and a continuation and, when run,
 * writes the captured chat's id under CommandParser.CHAT_MODEL. invoke goes through create to get
 * a fresh instance bound to the preferences, then runs its body once without suspending.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import com.ixrovio.rai.data.models.ChatModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Writes the selected {@link ChatModel}'s id into the preferences.
 */
public final class StoreChatIdLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The MutablePreferences set by create. It stays null on an instance built directly by the
     * constructor, so invokeSuspend needs an instance produced by create.
     */
    public Object scope;
    public final ChatModel chat;

    public StoreChatIdLambda(ChatModel chatModel, Continuation continuation) {
        super(2, continuation);
        this.chat = chatModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call gets its own copy carrying the same chat, so separate invocations never share
        // a scope.
        StoreChatIdLambda storeChatIdLambda = new StoreChatIdLambda(this.chat, continuation);
        storeChatIdLambda.scope = obj;
        return storeChatIdLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StoreChatIdLambda storeChatIdLambda = (StoreChatIdLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        storeChatIdLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before anything is written.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.scope).set(CommandParser.CHAT_MODEL, this.chat.getId());
        return Unit.INSTANCE;
    }
}
