/*
 * Callback that re-runs ChatInputBar.renderAttachmentOptions with stored text, an edit callback,
 * an enabled flag, confirm and dismiss actions and a hint.
 */
package app.chat4;

import kotlin.jvm.functions.Function1;

public final class TextFieldScreenInvoker implements K5.d_2 {
   public final String text;
   public final Function1 onTextChange;
   public final boolean enabled;
   public final K5.a_2 onConfirm;
   public final String hint;
   public final K5.a_2 onDismiss;
   /**
    * Used only to derive the flag value in invoke.
    */
   public final int changed;

   public TextFieldScreenInvoker(String text, Function1 onTextChange, boolean enabled, K5.a_2 onConfirm, String hint, K5.a_2 onDismiss, int changed) {
      this.text = text;
      this.onTextChange = onTextChange;
      this.enabled = enabled;
      this.onConfirm = onConfirm;
      this.hint = hint;
      this.onDismiss = onDismiss;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      R.p_2 composer = (R.p_2)composerArg;
      // Example: changed 6 becomes 6 | 1 = 7 before R.d_2.a0, so the low bit is always set;
      // invoke's changedArg is not read.
      int flags = this.changed | 1;
      int updated = R.d_2.a0(flags);
      ChatInputBar.renderAttachmentOptions(this.text, this.onTextChange, this.enabled, this.onConfirm, this.hint, this.onDismiss, composer, updated);
      return x5.z_2.a;
   }
}
