/*
 * Builds two fixed color lists in the static initializer: primaryColors holds four v_2 values and
 * secondaryColors holds three. Each list is made by n_2.t from an array, in the order the values
 * are written.
 */
package app.theme;

import java.util.List;

import k0.q_2;
import k0.v_2;

import y5.n_2;

public abstract class GradientPalettes {
   public static final List primaryColors;
   public static final List secondaryColors;

   static {
      long first = q_2.d(4288881743L);
      long second = q_2.d(4293412442L);
      q_2.d(4293877330L);
      long third = q_2.d(4294209599L);
      long fourth = q_2.d(4294943339L);
      // The list keeps first, second, third and fourth in that order.
      primaryColors = n_2.t(new v_2[]{new v_2(first), new v_2(second), new v_2(third), new v_2(fourth)});
      secondaryColors = n_2.t(new v_2[]{new v_2(q_2.d(4294937189L)), new v_2(q_2.d(4293412442L)), new v_2(q_2.d(4289925692L))});
      q_2.d(2163503167L);
   }
}
