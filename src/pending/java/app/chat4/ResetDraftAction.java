package app.chat4;

import java.util.ArrayList;

/**
 * Applies a chosen colour: wraps colorValue in a k0.v_2 and stores it in selectedColor, then sets
 * pickerVisible to false.
 */
public final class ResetDraftAction implements K5.a_2 {
   public final long colorValue;
   public final R.X_2 selectedColor;
   public final R.X_2 pickerVisible;

   public ResetDraftAction(long colorValue, R.X_2 selectedColor, R.X_2 pickerVisible) {
      this.colorValue = colorValue;
      this.selectedColor = selectedColor;
      this.pickerVisible = pickerVisible;
   }

   @Override
   public final Object invoke() {
      ArrayList colors = SpinnerPieces.colors;
      k0.v_2 color = new k0.v_2(this.colorValue);
      this.selectedColor.setValue(color);
      Boolean hidden = Boolean.FALSE;
      this.pickerVisible.setValue(hidden);
      return x5.z_2.a;
   }
}
