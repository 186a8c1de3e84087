/*
 * Implements callback e by calling b on the I_2 node it receives.
 */
package app.theme;

import C0.I_2;
import C0.o_2;

import d0.n_2;

public final class ActionCallback extends n_2 implements o_2 {
   @Override
   public final void e(I_2 node) {
      node.b();
   }
}
