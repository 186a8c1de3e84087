/*
 * Static helpers that call platform APIs directly. They return the short localized date pattern
 * for a chronology and locale, or the ISO chronology singleton, or they set the battery-not-low
 * and storage-not-low constraints on a JobInfo.Builder.
 */
package app.chat4;

import android.app.job.JobInfo;

import java.time.chrono.Chronology;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Locale;

public abstract class SystemCompat {
    public static String getShortDatePattern(Chronology chronology, Locale locale) {
        // A null time style requests the date part only; passing null for both styles would throw
        // IllegalArgumentException.
        return DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null, chronology, locale);
    }

    public static Chronology isoChronology() {
        return IsoChronology.INSTANCE;
    }

    public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean required) {
        // Both JobInfo.Builder setters need API level 26 or higher.
        builder.setRequiresBatteryNotLow(required);
    }

    public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }
}
