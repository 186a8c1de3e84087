// Bridges minified names to the library: AsyncLoaderTask is androidx.loader's ModernAsyncTask as the
// minified build left it (its internals cannot be reached from outside the library); here only the members
// the app's code reads.
package loader;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncLoaderTask {
    public final AtomicBoolean taskInvoked = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final Loader loader;

    protected AsyncLoaderTask(Loader loader) {
        this.loader = loader;
    }

    public abstract void postResult(Object result);

    public interface Loader {
        Object onLoadInBackground();
    }
}
