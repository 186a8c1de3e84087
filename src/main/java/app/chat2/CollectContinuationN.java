/*
 * Keeps a paused LibraryRepository.syncConversations call resumable: invokeSuspend stores the
 * resume value in result and re-enters syncConversations with this same frame.
 */
package app.chat2;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class CollectContinuationN extends ContinuationImpl {
    public Iterator iterator;
    public Object result;
    public List list;
    public int label;
    public int intValue;
    public LibraryRepository savedRepository;
    public Function2 block;
    public final /* synthetic */ LibraryRepository repository;

    public CollectContinuationN(LibraryRepository libraryRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = libraryRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags a resume under the Kotlin coroutine convention, so
        // the method can reuse this frame instead of wrapping it in a new one.
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncConversations(null, this);
    }
}
