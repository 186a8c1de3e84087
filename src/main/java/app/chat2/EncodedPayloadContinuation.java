/*
 * Resumes CloudHistoryRepository.createShareLink: stores the delivered value, marks the label and
 * calls createShareLink again with this object; its return value goes back to the caller
 * unchanged.
 */
package app.chat2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public final class EncodedPayloadContinuation extends D5.ContinuationImpl {
    public Object key;
    public final CloudHistoryRepository repository;
    public Object result;
    public int label;
    public Object value;
    public Object result2;
    public Serializable bytes;

    public EncodedPayloadContinuation(CloudHistoryRepository cloudHistoryRepository, D5.ContinuationImpl continuation) {
        super(continuation);
        this.repository = cloudHistoryRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result2, not result, receives the resumed value; the other fields are not written here.
        this.result2 = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        return this.repository.createShareLink(null, null, this);
    }
}
