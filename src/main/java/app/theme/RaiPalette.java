/*
 * Immutable set of named theme colors plus a dark flag, with value semantics. The constructor
 * copies the flag and twenty-four color arguments into public final fields, and fills three more
 * fields from fixed constants. equals, hashCode and toString each cover every field, in the same
 * order. A few getters expose selected colors alongside direct field access.
 */
package app.theme;

import k0.q_2;
import k0.v_2;

public final class RaiPalette {
   public final long bg;
   public final long bg2;
   public final long blue;
   public final long border;
   public final long border2;
   public final long cyan;
   public final long cyanDim;
   public final long cyanFill;
   /**
    * The one non-color field: equals tests it before any color, and hashCode seeds its running
    * value with it.
    */
   public final boolean dark;
   public final long danger;
   public final long local;
   public final long localBg;
   public final long mint;
   public final long mintDim;
   public final long mintFill;
   public final long mintGlow;
   public final long onAccent;
   public final long rose;
   public final long surface;
   public final long surface2;
   public final long surface3;
   public final long tempBorder;
   public final long tempFill;
   public final long tempText;
   public final long text;
   public final long text2;
   public final long text3;
   public final long violet;

   /**
    * The parameter order differs from the field declaration order, and all colors are plain longs,
    * so two swapped color arguments still compile; callers must follow this parameter list
    * exactly.
    */
   public RaiPalette(boolean dark, long bg, long bg2, long surface, long surface2, long surface3, long border, long border2, long text, long text2, long text3, long mint, long mintFill, long mintDim, long mintGlow, long cyan, long cyanFill, long cyanDim, long blue, long violet, long rose, long danger, long onAccent, long local, long localBg) {
      this.dark = dark;
      this.bg = bg;
      this.bg2 = bg2;
      this.surface = surface;
      this.surface2 = surface2;
      this.surface3 = surface3;
      this.border = border;
      this.border2 = border2;
      this.text = text;
      this.text2 = text2;
      this.text3 = text3;
      this.mint = mint;
      this.mintFill = mintFill;
      this.mintDim = mintDim;
      this.mintGlow = mintGlow;
      this.cyan = cyan;
      this.cyanFill = cyanFill;
      this.cyanDim = cyanDim;
      this.blue = blue;
      this.violet = violet;
      this.rose = rose;
      this.danger = danger;
      this.onAccent = onAccent;
      this.local = local;
      this.localBg = localBg;
      // The three temp fields are not taken from arguments; the constructor derives them from
      // constants (two through q_2.c with int constants, one through q_2.d with a long), so no
      // caller can choose them.
      this.tempFill = q_2.c(648393980);
      this.tempBorder = q_2.c(1722135804);
      this.tempText = q_2.d(4291081725L);
   }

   @Override
   public boolean equals(Object other) {
      // Identity shortcut: a palette always equals itself without comparing fields.
      if(this == other) {
         return true;
      } else if(!(other instanceof RaiPalette)) {
         return false;
      } else {
         // RaiPalette is final, so passing the instanceof test means the other object has exactly
         // this class, which keeps equals symmetric.
         RaiPalette palette = (RaiPalette)other;
         // The flag is compared with != and each color with v_2.c; the first mismatch returns
         // false and the remaining fields are skipped.
         if(this.dark != palette.dark) {
            return false;
         } else if(!v_2.c(this.bg, palette.bg)) {
            return false;
         } else if(!v_2.c(this.bg2, palette.bg2)) {
            return false;
         } else if(!v_2.c(this.surface, palette.surface)) {
            return false;
         } else if(!v_2.c(this.surface2, palette.surface2)) {
            return false;
         } else if(!v_2.c(this.surface3, palette.surface3)) {
            return false;
         } else if(!v_2.c(this.border, palette.border)) {
            return false;
         } else if(!v_2.c(this.border2, palette.border2)) {
            return false;
         } else if(!v_2.c(this.text, palette.text)) {
            return false;
         } else if(!v_2.c(this.text2, palette.text2)) {
            return false;
         } else if(!v_2.c(this.text3, palette.text3)) {
            return false;
         } else if(!v_2.c(this.mint, palette.mint)) {
            return false;
         } else if(!v_2.c(this.mintFill, palette.mintFill)) {
            return false;
         } else if(!v_2.c(this.mintDim, palette.mintDim)) {
            return false;
         } else if(!v_2.c(this.mintGlow, palette.mintGlow)) {
            return false;
         } else if(!v_2.c(this.cyan, palette.cyan)) {
            return false;
         } else if(!v_2.c(this.cyanFill, palette.cyanFill)) {
            return false;
         } else if(!v_2.c(this.cyanDim, palette.cyanDim)) {
            return false;
         } else if(!v_2.c(this.blue, palette.blue)) {
            return false;
         } else if(!v_2.c(this.violet, palette.violet)) {
            return false;
         } else if(!v_2.c(this.rose, palette.rose)) {
            return false;
         } else if(!v_2.c(this.danger, palette.danger)) {
            return false;
         } else if(!v_2.c(this.onAccent, palette.onAccent)) {
            return false;
         } else if(!v_2.c(this.local, palette.local)) {
            return false;
         } else if(!v_2.c(this.localBg, palette.localBg)) {
            return false;
         } else if(!v_2.c(this.tempFill, palette.tempFill)) {
            return false;
         } else if(!v_2.c(this.tempBorder, palette.tempBorder)) {
            return false;
         } else {
            // Reaching this branch means all 27 earlier fields matched, so the result rests on
            // tempText alone; a new field must be added to this chain, hashCode and toString
            // together.
            return v_2.c(this.tempText, palette.tempText);
         }
      }
   }

   /**
    * Getters exist for only some colors; the other fields are read directly, and both routes give
    * the same value.
    */
   public final long getBorder() {
      return this.border;
   }

   public final long getBorder2() {
      return this.border2;
   }

   public final long getDanger() {
      return this.danger;
   }

   public final long getMint() {
      return this.mint;
   }

   public final long getMintFill() {
      return this.mintFill;
   }

   public final long getOnAccent() {
      return this.onAccent;
   }

   public final long getSurface2() {
      return this.surface2;
   }

   public final long getText() {
      return this.text;
   }

   public final long getText2() {
      return this.text2;
   }

   public final long getText3() {
      return this.text3;
   }

   @Override
   public int hashCode() {
      // Starts from Boolean.hashCode(dark) times 31, then each q4.a_2.c call receives the running
      // hash, 31 and the next field, following the same field order as equals.
      int hash = q4.a_2.c(Boolean.hashCode(this.dark) * 31, 31, this.bg);
      int colorSeed = v_2.h;
      int next = q4.a_2.c(hash, 31, this.bg2);
      hash = q4.a_2.c(next, 31, this.surface);
      hash = q4.a_2.c(hash, 31, this.surface2);
      hash = q4.a_2.c(hash, 31, this.surface3);
      hash = q4.a_2.c(hash, 31, this.border);
      hash = q4.a_2.c(hash, 31, this.border2);
      hash = q4.a_2.c(hash, 31, this.text);
      hash = q4.a_2.c(hash, 31, this.text2);
      hash = q4.a_2.c(hash, 31, this.text3);
      hash = q4.a_2.c(hash, 31, this.mint);
      hash = q4.a_2.c(hash, 31, this.mintFill);
      hash = q4.a_2.c(hash, 31, this.mintDim);
      hash = q4.a_2.c(hash, 31, this.mintGlow);
      hash = q4.a_2.c(hash, 31, this.cyan);
      hash = q4.a_2.c(hash, 31, this.cyanFill);
      hash = q4.a_2.c(hash, 31, this.cyanDim);
      hash = q4.a_2.c(hash, 31, this.blue);
      hash = q4.a_2.c(hash, 31, this.violet);
      hash = q4.a_2.c(hash, 31, this.rose);
      hash = q4.a_2.c(hash, 31, this.danger);
      hash = q4.a_2.c(hash, 31, this.onAccent);
      hash = q4.a_2.c(hash, 31, this.local);
      // localBg is folded in directly: Long.hashCode(localBg) is added to the running hash and
      // multiplied by 31 before tempFill and tempBorder go through q4.a_2.c.
      next = q4.a_2.c((Long.hashCode(this.localBg) + hash) * 31, 31, this.tempFill);
      next = q4.a_2.c(next, 31, this.tempBorder);
      // tempText's hash is added last without a further multiply, and that sum is the result.
      return Long.hashCode(this.tempText) + next;
   }

   @Override
   public String toString() {
      // Every color is turned into text with v_2.i first, so the builder below only joins ready
      // strings.
      String bgText = v_2.i(this.bg);
      String bg2Text = v_2.i(this.bg2);
      String surfaceText = v_2.i(this.surface);
      String surface2Text = v_2.i(this.surface2);
      String surface3Text = v_2.i(this.surface3);
      String borderText = v_2.i(this.border);
      String border2Text = v_2.i(this.border2);
      String textText = v_2.i(this.text);
      String text2Text = v_2.i(this.text2);
      String text3Text = v_2.i(this.text3);
      String mintText = v_2.i(this.mint);
      String mintFillText = v_2.i(this.mintFill);
      String mintDimText = v_2.i(this.mintDim);
      String mintGlowText = v_2.i(this.mintGlow);
      String cyanText = v_2.i(this.cyan);
      String cyanFillText = v_2.i(this.cyanFill);
      String cyanDimText = v_2.i(this.cyanDim);
      String blueText = v_2.i(this.blue);
      String violetText = v_2.i(this.violet);
      String roseText = v_2.i(this.rose);
      String dangerText = v_2.i(this.danger);
      String onAccentText = v_2.i(this.onAccent);
      String localText = v_2.i(this.local);
      String localBgText = v_2.i(this.localBg);
      String tempFillText = v_2.i(this.tempFill);
      String tempBorderText = v_2.i(this.tempBorder);
      String tempTextText = v_2.i(this.tempText);
      // The flag is appended as a raw boolean, giving output that begins like
      // "RaiPalette(dark=true, bg=".
      StringBuilder builder = new StringBuilder("RaiPalette(dark=");
      builder.append(this.dark);
      builder.append(", bg=");
      builder.append(bgText);
      builder.append(", bg2=");
      // Each call passes a value, the label of the next field, that field's value and the label
      // after it, so the labels chain through the fields in declaration order.
      ai.onnxruntime.a_2.B(builder, bg2Text, ", surface=", surfaceText, ", surface2=");
      ai.onnxruntime.a_2.B(builder, surface2Text, ", surface3=", surface3Text, ", border=");
      ai.onnxruntime.a_2.B(builder, borderText, ", border2=", border2Text, ", text=");
      ai.onnxruntime.a_2.B(builder, textText, ", text2=", text2Text, ", text3=");
      ai.onnxruntime.a_2.B(builder, text3Text, ", mint=", mintText, ", mintFill=");
      ai.onnxruntime.a_2.B(builder, mintFillText, ", mintDim=", mintDimText, ", mintGlow=");
      ai.onnxruntime.a_2.B(builder, mintGlowText, ", cyan=", cyanText, ", cyanFill=");
      ai.onnxruntime.a_2.B(builder, cyanFillText, ", cyanDim=", cyanDimText, ", blue=");
      ai.onnxruntime.a_2.B(builder, blueText, ", violet=", violetText, ", rose=");
      ai.onnxruntime.a_2.B(builder, roseText, ", danger=", dangerText, ", onAccent=");
      ai.onnxruntime.a_2.B(builder, onAccentText, ", local=", localText, ", localBg=");
      ai.onnxruntime.a_2.B(builder, localBgText, ", tempFill=", tempFillText, ", tempBorder=");
      // The last call adds tempBorder, the tempText label and value, and the closing parenthesis,
      // and its result is returned.
      return ai.onnxruntime.a_2.r(builder, tempBorderText, ", tempText=", tempTextText, ")");
   }
}
