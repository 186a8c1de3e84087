/*
 * Suspend lambda that sets two entries on a MutablePreferences receiver: the captured voice model
 * string under CommandParser.RAI_VOICE_MODEL and the provider's getWire() value under
 * CommandParser.RAI_VOICE_MODEL_PROVIDER. invoke binds a fresh copy to the receiver through
 * create, runs the non-suspending body and returns Unit.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import com.ixrovio.rai.data.models.VoiceProvider;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class VoiceProviderEmitLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final VoiceProvider provider;
    public final String voiceModel;

    public VoiceProviderEmitLambda(String str, VoiceProvider voiceProvider, Continuation continuation) {
        super(2, continuation);
        this.voiceModel = str;
        this.provider = voiceProvider;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The copy takes the same model and provider, so every invocation of one lambda instance
        // sets the same pair.
        VoiceProviderEmitLambda voiceProviderEmitLambda = new VoiceProviderEmitLambda(this.voiceModel, this.provider, continuation);
        voiceProviderEmitLambda.preferences = obj;
        return voiceProviderEmitLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        VoiceProviderEmitLambda voiceProviderEmitLambda = (VoiceProviderEmitLambda) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        voiceProviderEmitLambda.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure handed in as the resume value is rethrown here, before either key is set.
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferenceMap = (MutablePreferences) this.preferences;
        preferenceMap.set(CommandParser.RAI_VOICE_MODEL, this.voiceModel);
        // The model is set first; if provider is null or getWire throws, RAI_VOICE_MODEL has
        // already changed on this receiver.
        preferenceMap.set(CommandParser.RAI_VOICE_MODEL_PROVIDER, this.provider.getWire());
        return Unit.INSTANCE;
    }
}
