/*
 * Renders a single text label in one of five styles, chosen by the variant set at construction.
 * invoke takes a Compose Composer and an int of change flags. Each variant first checks the flags
 * and the composer's skipping state. It then passes the label, a palette colour, a modifier and a
 * TextStyle to O.Y_2.b. Both constructors fill the same three fields, with the label and palette
 * parameters in opposite order.
 */
package app.settings2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import app.theme.RaiPalette;
import app.theme.TextStyles;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelComposable implements Function2 {
  /**
   * Values 0 to 3 each select their own case; any other value falls to the default case.
   */
  public final int variant;
  public final RaiPalette palette;
  public final String label;

  public LabelComposable(RaiPalette colorPalette, String str, int i) {
    this.variant = i;
    this.palette = colorPalette;
    this.label = str;
  }

  @Override // Function2
  public final Object invoke(Object obj, Object obj2) {
    String displayText;
    Unit unit = Unit.INSTANCE;
    switch (this.variant) {
      case 0:
        Composer composer = (Composer) obj;
        // Only composer.skipToGroupEnd() runs when the low two bits of the second argument equal 2
        // and composer.getSkipping() is true. No text is drawn on that pass.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          String str = this.label;
          // Only variants 0 and 1 replace a null label with an em dash. The other variants pass
          // the label on as stored, null included.
          if (str != null) {
            displayText = str;
          } else {
            displayText = "—";
          }
          RaiPalette colorPalette = this.palette;
          O.Y_2.b(displayText, null, colorPalette.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, AccountScreenKt.getBodyTextStyle(), composer, 0, 1572864, 65530);
        }
        return unit;
      case 1:
        Composer composer2 = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
          composer2.skipToGroupEnd();
        } else {
          String str2 = this.label;
          if (str2 != null) {
            displayText = str2;
          } else {
            displayText = "—";
          }
          RaiPalette colorPalette2 = this.palette;
          O.Y_2.b(displayText, null, colorPalette2.text, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, AccountScreenKt.getBodyTextStyle(), composer2, 0, 1572864, 65530);
        }
        return unit;
      case 2:
        Composer composer3 = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
          composer3.skipToGroupEnd();
        } else {
          TextStyle style = u0.c_2.A();
          RaiPalette colorPalette3 = this.palette;
          String text = this.label;
          // Variant 2 uses the palette's text2 colour instead of text and wraps the base modifier
          // with UiHelpers.withIntrinsicWidth at 18.75.
          long j = colorPalette3.text2;
          O.Y_2.b(text, UiHelpers.withIntrinsicWidth(d0.l.h, 18.75f), j, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer3, 0, 0, 65528);
        }
        return unit;
      case 3:
        Composer composer4 = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
          composer4.skipToGroupEnd();
        } else {
          final TextStyle style2 = L0.J_2.b(TextStyles.body1, 0L, 0L, null, null, null, 0L, null, U0.b_2.B(17), null, null, 16646143);
          final RaiPalette colorPalette4 = this.palette;
          final String text2 = this.label;
          long j2 = colorPalette4.text;
          Modifier fullWidth = androidx.compose.foundation.layout.c_2.c(d0.l.h, 1.0f);
          // One radius of 10 builds both H.e_2.a shapes, so the shape passed alongside palette.bg
          // and the one passed alongside palette.border match.
          float radius = 10;
          Modifier clipped = T5.e_2.s(fullWidth, H.e_2.a(radius));
          Shape backgroundShape = k0.q_2.a;
          Modifier withBackground = androidx.compose.foundation.a_2.b(clipped, colorPalette4.bg, backgroundShape);
          Shape borderShape = H.e_2.a(radius);
          // The calls wrap each other in turn, starting from the full-width modifier: T5.e_2.s,
          // then the palette.bg call, then s1.l.j with 1 and palette.border, then a_2.j with 14
          // and 12.
          Modifier modifier = androidx.compose.foundation.layout.a_2.j(s1.l.j(withBackground, 1, colorPalette4.border, borderShape), 14, 12);
          O.Y_2.b(text2, modifier, j2, 0L, null, 0L, null, 0L, 1, false, 1, 0, null, style2, composer4, 0, 3504, 51192);
        }
        return unit;
      default:
        Composer composer5 = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
          composer5.skipToGroupEnd();
        } else {
          long j3 = this.palette.text;
          String str3 = this.label;
          final TextStyle style3 = L0.J_2.b(TextStyles.body1, 0L, U0.b_2.A(13.5d), null, null, null, 0L, null, U0.b_2.B(21), null, null, 16646141);
          // The default variant builds its modifier from the composer through app.work.B_2, then
          // applies a_2.i with 24. It uses palette.text with a body1-based style.
          Modifier padded = androidx.compose.foundation.layout.a_2.i(app.work.B_2.t(androidx.compose.foundation.layout.c_2.c, app.work.B_2.o(composer5)), 24);
          O.Y_2.b(str3, padded, j3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style3, composer5, 0, 0, 65528);
        }
        return unit;
    }
  }

  /**
   * Takes the label first and the palette second; the stored fields are the same as with the other
   * constructor.
   */
  public LabelComposable(String str, RaiPalette colorPalette, int i) {
    this.variant = i;
    this.label = str;
    this.palette = colorPalette;
  }
}
