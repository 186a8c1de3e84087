/*
 * Resume frame for LibraryRepository.createShareLink; invokeSuspend saves the resumed value, flags
 * label with its sign bit and calls createShareLink with three nulls and this frame, which also
 * has fields for a string, a nullable Integer, a LibraryItem and a value.
 */
package app.chat2;

import app.util.LibraryItem;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadContinuationO extends ContinuationImpl {
    public int label;
    public final /* synthetic */ LibraryRepository repository;
    public String text;
    public Integer number;
    public LibraryItem item;
    public Object value;
    public Object result;

    public UploadContinuationO(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = libraryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.createShareLink(null, null, null, this);
    }
}
