/*
 * Single callback class that re-runs one of three composables, chosen by the kind each constructor
 * fixes: 0 for PasteBlockCard.PasteBlock, 1 for ProgressIndicator.show, 2 for
 * RecoveryFlowKt.GlintingText. The shared fields content, handler, extra and decoration hold
 * differently typed values per kind and are cast back in invoke. Each field must therefore only be
 * read by the branch whose constructor filled it, and number and flags also change roles between
 * branches.
 */
package app.chat4;

import java.util.List;

import com.ixrovio.rai.data.models.PasteSources;

import app.cloudkey.RecoveryFlowKt;
import app.ui.progress.ProgressIndicator;
import kotlin.jvm.functions.Function1;

public final class DispatchInvoker implements K5.d_2 {
   // Selects which composable this invoker restarts
   public final int kind;
   public final int number;
   public final Object content;
   public final boolean enabled;
   public final Object handler;
   public final Object extra;
   public final Object decoration;
   public final int flags;

   /**
    * Kind 1: number is passed first to ProgressIndicator.show, and flags becomes the derived
    * changed value.
    */
   public DispatchInvoker(int number, Function1 content, boolean enabled, K5.a_2 handler, K5.a_2 extra, d0.o_2 decoration, int flags) {
      this.kind = 1;
      this.number = number;
      this.content = content;
      this.enabled = enabled;
      this.handler = handler;
      this.extra = extra;
      this.decoration = decoration;
      this.flags = flags;
   }

   /**
    * Kind 0: number becomes the derived changed value, and flags is passed as the defaults
    * argument.
    */
   public DispatchInvoker(PasteSources.Block content, d0.o_2 decoration, boolean enabled, K5.a_2 handler, K5.a_2 extra, int number, int flags) {
      this.kind = 0;
      this.content = content;
      this.decoration = decoration;
      this.enabled = enabled;
      this.handler = handler;
      this.extra = extra;
      this.number = number;
      this.flags = flags;
   }

   /**
    * Kind 2: number and flags go to GlintingText as plain arguments, and invoke derives the
    * changed value from the fixed 1600513.
    */
   public DispatchInvoker(String content, L0.J_2 decoration, d0.l handler, int number, int flags, boolean enabled, List extra, int changed) {
      this.kind = 2;
      this.content = content;
      this.decoration = decoration;
      this.handler = handler;
      this.number = number;
      this.flags = flags;
      this.enabled = enabled;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.kind) {
      case 0: {
         R.p_2 composer = (R.p_2)composerArg;
         // Example: number 4 gives 4 | 1 = 5 before R.d_2.a0 is applied, so the low bit is always
         // set.
         int changed = R.d_2.a0(this.number | 1);
         K5.a_2 onSecondary = (K5.a_2)this.extra;
         int defaults = this.flags;
         PasteBlockCard.PasteBlock((PasteSources.Block)this.content, (d0.o_2)this.decoration, this.enabled, (K5.a_2)this.handler, onSecondary, composer, changed, defaults);
         return x5.z_2.a;
      }
      case 1: {
         R.p_2 composer = (R.p_2)composerArg;
         int changed = R.d_2.a0(this.flags | 1);
         K5.a_2 onSecondary = (K5.a_2)this.extra;
         d0.o_2 modifier = (d0.o_2)this.decoration;
         ProgressIndicator.show(this.number, (Function1)this.content, this.enabled, (K5.a_2)this.handler, onSecondary, modifier, composer, changed);
         return x5.z_2.a;
      }
      default: {
         R.p_2 composer = (R.p_2)composerArg;
         int changed = R.d_2.a0(1600513);
         L0.J_2 style = (L0.J_2)this.decoration;
         boolean enabled = this.enabled;
         List items = (List)this.extra;
         RecoveryFlowKt.GlintingText((String)this.content, style, (d0.l)this.handler, this.number, this.flags, enabled, items, composer, changed);
         return x5.z_2.a;
      }
      }
   }
}
