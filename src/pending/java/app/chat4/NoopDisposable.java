package app.chat4;

/**
 * dispose does nothing, so calling it any number of times has no effect.
 */
public final class NoopDisposable implements R.E_2 {
   @Override
   public final void dispose() {
   }
}
