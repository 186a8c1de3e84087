/*
 * Callback that writes a fixed color back into the selected-color state and hides the picker by
 * setting its visibility state to false.
 */
package app.chat4;

import java.util.ArrayList;

public final class ResetDraftAction implements K5.a_2 {
   public final long colorValue;
   public final androidx.compose.runtime.MutableState selectedColor;
   public final androidx.compose.runtime.MutableState pickerVisible;

   public ResetDraftAction(long colorValue, androidx.compose.runtime.MutableState selectedColor, androidx.compose.runtime.MutableState pickerVisible) {
      this.colorValue = colorValue;
      this.selectedColor = selectedColor;
      this.pickerVisible = pickerVisible;
   }

   @Override
   public final Object invoke() {
      java.util.List colors = DialogComposables.colors;
      // The state receives the object returned by k0.v_2.box for colorValue, not the long itself.
      Object color = k0.v_2.box(this.colorValue);
      this.selectedColor.setValue(color);
      Boolean hidden = Boolean.FALSE;
      this.pickerVisible.setValue(hidden);
      return x5.z_2.a;
   }
}
