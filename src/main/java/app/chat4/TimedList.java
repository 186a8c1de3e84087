/*
 * Holder pairing a float value and a long time with a fresh mutable list per instance.
 */
package app.chat4;

import java.util.ArrayList;
import java.util.List;

public final class TimedList {
   public final List items = new ArrayList();
   public final long time;
   public final float value;

   public TimedList(float value, long time) {
      this.time = time;
      this.value = value;
   }
}
