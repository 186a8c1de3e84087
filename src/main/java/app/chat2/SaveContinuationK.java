/*
 * Resume frame for LibraryRepository.loadLibrary; invokeSuspend puts the resumed value in result,
 * sets label's sign bit as the resume flag and calls loadLibrary with this frame, which also has
 * fields for a Mutex and a value.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuationK extends ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex lock;
    public Object value;
    public int label;
    public Object result;
    public final /* synthetic */ LibraryRepository repository;

    public SaveContinuationK(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = libraryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadLibrary(this);
    }
}
