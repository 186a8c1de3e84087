/*
 * Resume frame for LibraryRepository.fetchLibraryIndex; result receives the resumed value, label's
 * sign bit marks the resume, and fetchLibraryIndex is called again with this frame, which also has
 * fields for a byte array and a repository reference.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadBytesContinuationL extends ContinuationImpl {
    public byte[] bytes;
    public final /* synthetic */ LibraryRepository repository;
    public LibraryRepository savedRepository;
    public Object result;
    public int label;

    public ReadBytesContinuationL(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = libraryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchLibraryIndex(this);
    }
}
