/*
 * create builds a fresh job of arity 2 that ignores its value argument, and invoke runs that new
 * job's body at once with x5.z_2.a, returning the same value without suspending.
 */
package app.download;

import com.ixrovio.rai.llm.NativeLlama;

// Calls NativeLlama.unload() when lastError is set, then clears it.
public final class UnloadModelJob extends D5.j_2 implements K5.d_2 {

    public UnloadModelJob(int arity, B5.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        t3.q_2.G(result);
        NativeLlama instance = NativeLlama.INSTANCE;
        if (NativeLlama.lastError != null) {
            NativeLlama.unload();
            NativeLlama.lastError = null;
        }

        return x5.z_2.a;
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 completion) {
        return new UnloadModelJob(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a U5.A or the cast throws ClassCastException; p2 becomes the completion of
        // the new job.
        UnloadModelJob job = (UnloadModelJob)this.create((U5.A)p1, (B5.d_2)p2);
        x5.z_2 unit = x5.z_2.a;
        job.invokeSuspend(unit);
        return unit;
    }
}
