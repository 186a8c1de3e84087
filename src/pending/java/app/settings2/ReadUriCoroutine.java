/*
 * Coroutine body that reads one attachment from a Uri and returns the outcome wrapped in x5.m_2.
 * create stores the received value in scope on the new instance, and invokeSuspend reads it back.
 * readAttachment is called with 0 and 160000 as its two numeric arguments.
 */
package app.settings2;

import android.content.Context;
import android.net.Uri;

import app.chat4.AttachmentReader;
import app.cloudkey.RecoveryFlowKt;

public final class ReadUriCoroutine extends D5.j_2 implements K5.d_2 {
    /**
     * Set only by create. A directly constructed instance leaves it null, and the cast in
     * invokeSuspend still succeeds on null.
     */
    public Object scope;
    public final Context context;
    public final Uri uri;

    public ReadUriCoroutine(Context context, Uri uri, B5.d_2 completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 completion) {
        ReadUriCoroutine readUriCoroutine = new ReadUriCoroutine(this.context, this.uri, completion);
        readUriCoroutine.scope = value;
        return readUriCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completionArg) {
        B5.d_2 completion = (B5.d_2) completionArg;
        return ((ReadUriCoroutine) create((U5.A) scope, completion)).invokeSuspend(x5.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(result);
        U5.A coroutineScope = (U5.A) this.scope;
        Context context = this.context;
        Uri uri = this.uri;
        // A failure is wrapped into the returned result instead of being thrown
        Object readResult;
        try {
            // Every Throwable is caught, including errors, so nothing thrown by readAttachment
            // escapes this method.
            readResult = AttachmentReader.readAttachment(context, uri, 0, 160000);
        } catch (Throwable error) {
            readResult = RecoveryFlowKt.toFailure(error);
        }
        return new x5.m_2(readResult);
    }
}
