/*
 * Callback that re-runs CursorUtil.renderSendButton with stored text, enabled and streaming flags,
 * a click action and defaults.
 */
package app.chat4;

import app.cursor.CursorUtil;

public final class SendInvoker implements K5.d_2 {
   public final String text;
   public final boolean enabled;
   public final boolean streaming;
   public final K5.a_2 onClick;
   public final int defaults;

   public SendInvoker(String text, boolean enabled, boolean streaming, K5.a_2 onClick, int changed, int defaults) {
      this.text = text;
      this.enabled = enabled;
      this.streaming = streaming;
      this.onClick = onClick;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      R.p_2 composer = (R.p_2)composerArg;
      // The changed value always comes from 3079, whatever the caller passed.
      int changed = R.d_2.a0(3079);
      String text = this.text;
      K5.a_2 onClick = this.onClick;
      // The argument order differs from the field order: changed and defaults come first, then
      // onClick, the composer, the text and the two flags.
      CursorUtil.renderSendButton(changed, this.defaults, onClick, composer, text, this.enabled, this.streaming);
      return x5.z_2.a;
   }
}
