/*
 * Callback that re-runs ChatInputBar.renderEffortSelector with a stored label, selected and
 * enabled flags and a click action.
 */
package app.chat4;

public final class ScreenInvoker implements K5.d_2 {
   public final String label;
   public final boolean selected;
   public final boolean enabled;
   public final K5.a_2 onClick;

   public ScreenInvoker(String label, boolean selected, boolean enabled, K5.a_2 onClick, int changed) {
      this.label = label;
      this.selected = selected;
      this.enabled = enabled;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      R.p_2 composer = (R.p_2)composerArg;
      // The flag value comes from the fixed 1 on every run; neither the constructor's changed nor
      // invoke's changedArg reaches the renderer.
      int changed = R.d_2.a0(1);
      ChatInputBar.renderEffortSelector(this.label, this.selected, this.enabled, this.onClick, composer, changed);
      return x5.z_2.a;
   }
}
