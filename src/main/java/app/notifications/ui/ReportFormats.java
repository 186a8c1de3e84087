/*
 * Static helpers that build java.time formatters and weekday names, step a date forward, and
 * forward single values to three Android text and bitmap setters.
 */
package app.notifications.ui;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Paint;
import android.text.StaticLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

public abstract class ReportFormats {
    /**
     * Builds a new formatter on each call with an abbreviated US-English month name, an unpadded
     * day of month and a four-digit year.
     */
    public static DateTimeFormatter dateFormatter() {
        return DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US);
    }

    /**
     * SHORT style, so MONDAY with Locale.US gives Mon; the result follows the locale passed in.
     */
    public static String shortDayName(DayOfWeek dayOfWeek, Locale locale) {
        return dayOfWeek.getDisplayName(TextStyle.SHORT, locale);
    }

    public static LocalDate plusOneDay(LocalDate date) {
        return date.plusDays(1);
    }

    /**
     * 24-hour clock with both fields zero-padded, so 9:05 PM formats as 21:05; no locale is
     * passed, so the default one applies.
     */
    public static DateTimeFormatter timeFormatter() {
        return DateTimeFormatter.ofPattern("HH:mm");
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    /**
     * The boolean returned by setFontVariationSettings is discarded.
     */
    public static void setFontVariationSettings(Paint paint, String str) {
        paint.setFontVariationSettings(str);
    }
}
