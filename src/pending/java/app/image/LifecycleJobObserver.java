/*
 * Ties a Lifecycle to a j0_2 job; its one callback, c, ignores the owner it receives and calls
 * job.b(null).
 */
package app.image;

import U5.j0_2;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleJobObserver implements DefaultLifecycleObserver {
    public final Lifecycle lifecycle;
    public final j0_2 job;

    public LifecycleJobObserver(Lifecycle lifecycle, j0_2 job) {
        this.lifecycle = lifecycle;
        this.job = job;
    }

    @Override
    public final void c(LifecycleOwner owner) {
        this.job.b(null);
    }
}
