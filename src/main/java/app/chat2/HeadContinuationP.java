/*
 * Holds a paused LibraryRepository.fetchStorageUsage call; invokeSuspend puts the resume value in
 * result, sets the resume flag bit in label and calls fetchStorageUsage again with this frame as
 * its only argument.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HeadContinuationP extends ContinuationImpl {
    public Object result;
    public final /* synthetic */ LibraryRepository repository;
    public int label;

    public HeadContinuationP(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = libraryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchStorageUsage(this);
    }
}
