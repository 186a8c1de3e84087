/*
 * Holds one preset as an immutable value: a name, prompt text, frequency string, hour and weekday.
 * The constructor fixes hour and weekday from a bitmask, and equals, hashCode and toString all
 * work over those same five fields.
 */
package app.schedule.ui;

import app.animation.HashCombiner;

public final class ScheduledPreset {

    public final String name;

    public final String prompt;

    public final String frequency;

    public final int hour;

    public final int weekday;

    public ScheduledPreset(String name, int hour, String prompt, int defaults, String frequency) {
        // Bits in defaults select the built-in hour and weekday
        int resolvedHour = (defaults & 8) != 0 ? 8 : hour;
        // There is no weekday argument: it is 1 when bit 32 is set and 5 otherwise. Example:
        // defaults 40 (8 plus 32) with hour 18 gives hour 8 and weekday 1, while defaults 0 with
        // hour 18 gives hour 18 and weekday 5.
        int resolvedWeekday = (defaults & 32) != 0 ? 1 : 5;
        this.name = name;
        this.prompt = prompt;
        this.frequency = frequency;
        this.hour = resolvedHour;
        this.weekday = resolvedWeekday;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits to true. Otherwise the strings compare with equals and the ints
        // with ==, so this side's name, prompt and frequency must not be null.
        if (this != other) {
            if (other instanceof ScheduledPreset) {
                ScheduledPreset scheduledPreset = (ScheduledPreset)other;
                if (this.name.equals(scheduledPreset.name)
                        && this.prompt.equals(scheduledPreset.prompt)
                        && this.frequency.equals(scheduledPreset.frequency)
                        && this.hour == scheduledPreset.hour
                        && this.weekday == scheduledPreset.weekday) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes only the five fields that equals compares, with the weekday's hash added last.
        return Integer.hashCode(this.weekday)
                + w.i_2.c(
                        0,
                        w.i_2.c(
                                this.hour,
                                HashCombiner.c(
                                        HashCombiner.c(this.name.hashCode() * 31, 31, this.prompt),
                                        31,
                                        this.frequency),
                                31),
                        31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ScheduledPreset(name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", prompt=");
        stringBuilder.append(this.prompt);
        stringBuilder.append(", freq=");
        stringBuilder.append(this.frequency);
        stringBuilder.append(", hour=");
        stringBuilder.append(this.hour);
        // There is no minute field, so the text always shows minute=0.
        stringBuilder.append(", minute=0, weekday=");
        return ai.onnxruntime.a_2.n(stringBuilder, this.weekday, ")");
    }
}
