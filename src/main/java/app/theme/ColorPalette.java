/*
 * Holds two shared long values, green and darkGreen, both fixed once in the static initializer.
 * Each comes from q_2.d applied to a constant, and the initializer runs a longer series of q_2.d
 * calls on constants in a fixed order. The class is abstract with only static members, so code
 * reads these fields directly rather than through an instance.
 */
package app.theme;

import k0.q_2;

public abstract class ColorPalette {
   public static final long green;
   public static final long darkGreen;

   static {
      q_2.d(4291869951L);
      q_2.d(4291609308L);
      q_2.d(4293900488L);
      q_2.d(4284895396L);
      q_2.d(4284636017L);
      q_2.d(4286403168L);
      green = q_2.d(4278255360L);
      q_2.d(4279246127L);
      q_2.d(4279904831L);
      darkGreen = q_2.d(4278242304L);
      q_2.d(4279896586L);
      q_2.d(4280947989L);
      q_2.d(4294923605L);
      q_2.d(4294945450L);
      q_2.d(4279897861L);
      q_2.d(4280949258L);
      q_2.d(4294936627L);
      q_2.d(4294954137L);
      q_2.d(4279900677L);
      q_2.d(4280953359L);
      q_2.d(4294958387L);
      q_2.d(4294967210L);
      q_2.d(4278852106L);
      q_2.d(4279577109L);
      q_2.d(4283826005L);
      q_2.d(4289396650L);
      q_2.d(4278520346L);
      q_2.d(4279178538L);
      q_2.d(4283800063L);
      q_2.d(4289388031L);
      q_2.d(4278848026L);
      q_2.d(4279571754L);
      q_2.d(4284896767L);
      q_2.d(4290489087L);
      q_2.d(4279568922L);
      q_2.d(4280620330L);
      q_2.d(4289353215L);
      q_2.d(4292717311L);
   }
}
