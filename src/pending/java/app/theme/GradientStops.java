/*
 * Describes a two-stop gradient as (offset, color) pairs in the static initializer: offset 0 with
 * a color from v_2.b(0.22F, v_2.c), and offset 0.55 with v_2.f. The pairs are copied, then split
 * into a list of colors and a list of offsets, with index k of each list coming from pair k.
 */
package app.theme;

import java.util.ArrayList;
import java.util.Arrays;

import k0.v_2;

import x5.j_2;

public abstract class GradientStops {
   public static final int $stable;

   static {
      $stable = 0;
      // Each j_2 pair holds the offset in h and the color in i.
      j_2[] stops = new j_2[2];
      Float startOffset = 0.0F;
      long startColor = v_2.b(0.22F, v_2.c);
      stops[0] = new j_2(startOffset, new v_2(startColor));
      Float endOffset = 0.55F;
      long endColor = v_2.f;
      stops[1] = new j_2(endOffset, new v_2(endColor));
      j_2[] copiedStops = Arrays.copyOf(stops, 2);
      T5.c_2.g(0.0F, 0.0F);
      T5.c_2.g(0.0F, Float.POSITIVE_INFINITY);
      int colorCount = copiedStops.length;
      ArrayList colors = new ArrayList<>(colorCount);
      int offsetIndex = 0;

      for(int colorIndex = 0; colorIndex < colorCount; ++colorIndex) {
         // Reads the color from each pair's i, in stop order.
         long color = ((v_2)copiedStops[colorIndex].i).a;
         colors.add(new v_2(color));
      }

      int offsetCount = copiedStops.length;
      ArrayList offsets = new ArrayList<>(offsetCount);

      for(; offsetIndex < offsetCount; ++offsetIndex) {
         // Offsets are read as Number, so any numeric box in h becomes a float.
         offsets.add(Float.valueOf(((Number)copiedStops[offsetIndex].h).floatValue()));
      }

   }
}
