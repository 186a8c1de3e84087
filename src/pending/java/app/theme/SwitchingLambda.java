/*
 * A K5.d_2 invoked with a composer and flags that calls one of two composables. Variant 0 calls
 * ThemedContent with enabled, subject as ThemeSettings and payload as Z.a_2. Any other variant
 * calls ToggleRow with enabled, subject as Function1 and payload as String. Both branches pass
 * changed with its lowest bit set through R.d_2.a0 and return z_2.a.
 */
package app.theme;

import R.p_2;

import app.ui.ThemedContentKt;
import app.ui.email.QuoteHeaderVisibilitySettingsScreenKt;

import kotlin.jvm.functions.Function1;

import x5.z_2;

// Shared body of two composable lambdas; variant picks which one runs.
public final class SwitchingLambda implements K5.d_2 {
   public final int variant;
   public final boolean enabled;
   public final Object subject;
   public final Object payload;
   public final int changed;

   public SwitchingLambda(int changed, int variant, Object subject, Object payload, boolean enabled) {
      this.variant = variant;
      this.enabled = enabled;
      this.subject = subject;
      this.payload = payload;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      p_2 composer = (p_2)composerArg;
      // Any variant other than 0, such as 1 or -1, takes the default branch, where the casts throw
      // ClassCastException unless subject is a Function1 and payload a String.
      switch(this.variant) {
      case 0:
         // changed | 1 sets the lowest bit, for example 4 becomes 5, before R.d_2.a0 receives it.
         ThemedContentKt.ThemedContent(this.enabled, (ThemeSettings)this.subject, (Z.a_2)this.payload, composer, R.d_2.a0(this.changed | 1));
         return z_2.a;
      default:
         QuoteHeaderVisibilitySettingsScreenKt.ToggleRow(this.enabled, (Function1)this.subject, (String)this.payload, composer, R.d_2.a0(this.changed | 1));
         return z_2.a;
      }
   }
}
