package app.theme;

import O.Z_2;

public abstract class TypographyProvider {
   /**
    * Arguments are positional, so each style fills the slot of its position.
    */
   public static final Z_2 typography = new Z_2(TextStyles.display, TextStyles.subtitle2, TextStyles.title1, TextStyles.body1, TextStyles.label2, TextStyles.title3, TextStyles.overline, 8511);
}
