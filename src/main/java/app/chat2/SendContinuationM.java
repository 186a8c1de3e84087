/*
 * Resume frame for LibraryRepository.updateLibraryIndex, with fields for a LibraryIndex, a byte
 * array, an int and three values. invokeSuspend re-enters the method with null and this frame,
 * returns a COROUTINE_SUSPENDED marker untouched and sends any other result through x5.m_2.box.
 */
package app.chat2;

import app.util.LibraryIndex;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuationM extends ContinuationImpl {
    public int label;
    public Object firstValue;
    public LibraryIndex index;
    public Object secondValue;
    public byte[] bytes;
    public int intValue;
    public Object thirdValue;
    public Object result;
    public final /* synthetic */ LibraryRepository repository;

    public SendContinuationM(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = libraryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object updateLibraryIndex = this.repository.updateLibraryIndex(null, this);
        // The marker is returned by identity so callers that compare against COROUTINE_SUSPENDED
        // still see the pause.
        if (updateLibraryIndex == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return updateLibraryIndex;
        }
        return x5.m_2.box(updateLibraryIndex);
    }
}
