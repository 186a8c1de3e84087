/*
 * Exposes one shared Material 3 Typography built from seven TextStyles styles.
 */
package app.theme;

import androidx.compose.material3.Typography;

public abstract class TypographyProvider {
   public static final Typography typography = O.Z_2.create(TextStyles.display, TextStyles.subtitle2, TextStyles.title1, TextStyles.body1, TextStyles.label2, TextStyles.title3, TextStyles.overline, 8511);
}
