package app.theme;

import androidx.compose.ui.text.PlatformTextStyle;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.GenericFontFamily;
import androidx.compose.ui.text.style.LineHeightStyle;

import Q0.u_2;

public abstract class TextStyles {
   public static final TextStyle body1;
   public static final TextStyle body2;
   public static final TextStyle body3;
   public static final TextStyle button;
   public static final TextStyle buttonLarge;
   public static final TextStyle caption;
   public static final TextStyle display;
   public static final TextStyle headline1;
   public static final TextStyle headline2;
   public static final TextStyle label1;
   public static final TextStyle label2;
   public static final TextStyle overline;
   public static final TextStyle plainText;
   public static final TextStyle small;
   public static final FontListFontFamily shapeAppearance;
   public static final TextStyle subtitle1;
   public static final TextStyle subtitle2;
   public static final TextStyle title1;
   public static final TextStyle title2;
   public static final TextStyle title3;

   static {
      // shapeAppearance must be built before any style, because createTextStyle reads it. If it
      // were moved below the styles, they would see null.
      Font[] fonts = new Font[]{u0.c_2.a(2131296260, u_2.m), u0.c_2.a(2131296259, u_2.n), u0.c_2.a(2131296261, u_2.o), u0.c_2.a(2131296257, u_2.p), u0.c_2.a(2131296258, u_2.q), u0.c_2.a(2131296256, u_2.r)};
      shapeAppearance = new FontListFontFamily(y5.l.H(fonts));
      // Mask 12 applies both defaults, so the 0.0F arguments are ignored. Line height becomes 1.5
      // × 15 = 22.5 and spacing becomes 0.
      title1 = createTextStyleWithDefaults(15.0F, u_2.m, 0.0F, 0.0F, 12);
      title2 = createTextStyleWithDefaults(15.0F, u_2.n, 0.0F, 0.0F, 12);
      // Mask 4 only: line height becomes 1.5 × 15 = 22.5, and the -0.01 spacing is kept.
      title3 = createTextStyleWithDefaults(15.0F, u_2.o, 0.0F, -0.01F, 4);
      body1 = createTextStyleWithDefaults(14.0F, u_2.m, 0.0F, 0.0F, 12);
      body2 = createTextStyleWithDefaults(14.0F, u_2.o, 0.0F, 0.0F, 12);
      label1 = createTextStyleWithDefaults(13.0F, u_2.m, 0.0F, 0.0F, 12);
      label2 = createTextStyleWithDefaults(12.0F, u_2.m, 0.0F, 0.0F, 12);
      caption = createTextStyleWithDefaults(12.0F, u_2.n, 0.0F, 0.0F, 12);
      small = createTextStyleWithDefaults(11.5F, u_2.m, 0.0F, 0.0F, 12);
      // Line height becomes 1.5 × 11 = 16.5, and the 0.08 spacing is kept.
      overline = createTextStyleWithDefaults(11.0F, u_2.o, 0.0F, 0.08F, 4);
      display = createTextStyle(20.0F, u_2.o, 26.0F, -0.01F);
      // Mask 8 keeps the given 24 line height but forces spacing to 0.
      subtitle1 = createTextStyleWithDefaults(18.0F, u_2.p, 24.0F, 0.0F, 8);
      subtitle2 = createTextStyleWithDefaults(17.0F, u_2.o, 22.0F, 0.0F, 8);
      headline1 = createTextStyle(22.0F, u_2.p, 28.0F, -0.02F);
      headline2 = createTextStyle(28.0F, u_2.p, 34.0F, -0.02F);
      button = createTextStyle(16.0F, u_2.q, 20.0F, -0.02F);
      buttonLarge = createTextStyle(32.0F, u_2.q, 38.0F, -0.04F);
      body3 = createTextStyleWithDefaults(15.0F, u_2.m, 24.0F, 0.0F, 8);
      // plainText uses Q0.j_2.j rather than shapeAppearance. Its 19.5 line height equals 1.5 × 13.
      GenericFontFamily fontFamily = Q0.j_2.j;
      long fontSize = U0.b_2.B(13);
      long lineHeight = U0.b_2.A(19.5D);
      plainText = L0.J_2.create(0L, fontSize, null, fontFamily, 0L, 0, lineHeight, null, null, 16646109);
   }

   /**
    * Every style built here shares shapeAppearance and the same line and platform settings; only
    * size, weight, line height and spacing vary.
    */
   public static TextStyle createTextStyle(float fontSize, FontWeight weight, float lineHeight, float letterSpacing) {
      long size = U0.b_2.L(fontSize, 4294967296L);
      long height = U0.b_2.L(lineHeight, 4294967296L);
      long spacing = U0.b_2.L(letterSpacing, 8589934592L);
      LineHeightStyle lineStyle = W0.e_2.create(0, W0.d_2.a);
      PlatformTextStyle platformStyle = new PlatformTextStyle(false);
      return L0.J_2.create(0L, size, weight, shapeAppearance, spacing, 0, height, platformStyle, lineStyle, 15073049);
   }

   // Mask bit 4: line height falls back to 1.5 x font size; bit 8: letter spacing falls back to 0.
   public static TextStyle createTextStyleWithDefaults(float fontSize, FontWeight weight, float lineHeight, float letterSpacing, int mask) {
      if((mask & 4) != 0) {
         lineHeight = 1.5F * fontSize;
      }

      float spacing;
      if((mask & 8) != 0) {
         spacing = 0.0F;
      } else {
         spacing = letterSpacing;
      }

      return createTextStyle(fontSize, weight, lineHeight, spacing);
   }

   public static TextStyle getBody1() {
      return body1;
   }

   public static TextStyle getBody2() {
      return body2;
   }

   public static TextStyle getButton() {
      return button;
   }

   public static TextStyle getLabel1() {
      return label1;
   }

   public static TextStyle getLabel2() {
      return label2;
   }

   public static TextStyle getOverline() {
      return overline;
   }

   public static TextStyle getSmall() {
      return small;
   }

   /** Headlines by their plain name (the plans list): the headline1 style. */
   public static final TextStyle headline = headline1;

   /** The plain body style; the same style as body1. */
   public static final TextStyle body = body1;

   /** Badge labels (settings helpers): the small style. */
   public static final TextStyle badge = small;

   /** Outlined tags: the label2 style. */
   public static final TextStyle tag = label2;

   /** Chip labels: the label1 style. */
   public static final TextStyle chip = label1;

   /** Text typed into fields: the body1 style. */
   public static final TextStyle input = body1;

   /** Titles by their plain name (profiles, library, template names): the title1 style. */
   public static final TextStyle title = title1;

   /** Labels by their plain name (profiles, library): the label1 style. */
   public static final TextStyle label = label1;

   /** Labels of menu rows: the body1 style. */
   public static final TextStyle rowLabel = body1;

   /** Labels of compact item rows: the body1 style. */
   public static final TextStyle itemLabel = body1;

   /** Section captions and card titles (schedule editor): the label1 style. */
   public static final TextStyle accent = label1;

   /** Status lines (schedule "Running…"): the title2 style. */
   public static final TextStyle subtitle = title2;
   /** Row titles in lists (notification settings): the title3 style, as AppTypography.rowTitle. */
   public static final TextStyle rowTitle = title3;

   /** Footnotes under a section: the caption style. */
   public static final TextStyle footnote = caption;

   /** Status lines of the on-device model cards: the body2 style. */
   public static final TextStyle bodySmall = body2;

   /** The chat input bar's effort chip and mode chips: the label1 style. */
   public static final TextStyle labelMedium = label1;
   public static final TextStyle chipLabel = label1;

   /** The chat sidebar's row titles and header: the body1 style; its section titles: the title3 style. */
   public static final TextStyle bodyLarge = body1;
   public static final TextStyle bodyMedium = body1;
   public static final TextStyle titleSmall = title3;
   /** The RAI Free card's heading: the title2 style. */
   public static final TextStyle titleMedium = title2;

   /** Titles of the modals (sketch, scheduled tasks): the headline1 style. */
   public static final TextStyle heading = headline1;

   /** The artifact viewer's header text: the body1 style. */
   public static final TextStyle ui = body1;

   /** Code as the artifact viewer shows it: body2 in the monospace family. */
   public static final TextStyle mono = MonoStyle.monospace(body2);

   /** Text links (Dismiss, use this phone's zone): the label1 style. */
   public static final TextStyle link = label1;
}
