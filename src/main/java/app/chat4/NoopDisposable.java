/*
 * Disposal result for a Compose effect whose dispose step does nothing.
 */
package app.chat4;

public final class NoopDisposable implements androidx.compose.runtime.DisposableEffectResult {
   @Override
   public final void dispose() {
   }
}
