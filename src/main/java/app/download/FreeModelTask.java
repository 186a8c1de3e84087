/*
 * Calls NativeLlama.stop with the handle given at construction each time it is invoked, then
 * returns x5.z_2.a.
 */
package app.download;

import com.ixrovio.rai.llm.NativeLlama;

public final class FreeModelTask implements K5.a_2 {
    public final long handle;

    public FreeModelTask(long handle) {
        this.handle = handle;
    }

    @Override
    public Object invoke() {
        NativeLlama.INSTANCE.stop(handle);
        return x5.z_2.a;
    }
}
