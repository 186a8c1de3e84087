/*
 * An edit command that marks the composing region of an EditBuffer. apply drops any existing
 * composition, clamps both ends into 0..length of the buffer text and sets the region in ascending
 * order; an empty region leaves no composition. Equality and hashing use the ends as given, before
 * clamping.
 */
package input.editor;

import app.ui.compose.SubscriptionComposables;

public final class SetComposingRegionCommand implements EditCommand {
    public final int end;
    public final int start;

    public SetComposingRegionCommand(final int start, final int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void apply(final EditBuffer buffer) {
        // Clearing comes before the range check, so a collapsed request still removes a previous
        // composition instead of leaving it in place.
        if (buffer.compositionStart != -1) {
            buffer.compositionStart = -1;
            buffer.compositionEnd = -1;
        }
        final textbuffer.TextStore text = buffer.text;
        final int expectedLength = text.length();
        final int startCoerced = SubscriptionComposables.coerceInInt(start, 0, expectedLength);
        final int expectedLength2 = text.length();
        final int endCoerced = SubscriptionComposables.coerceInInt(end, 0, expectedLength2);
        // Example: length 5, start 7, end 2 clamps to 5 and 2, giving setComposition(2, 5); start
        // 3, end 3 sets nothing.
        if (startCoerced != endCoerced) {
            if (startCoerced < endCoerced) {
                buffer.setComposition(startCoerced, endCoerced);
            } else {
                buffer.setComposition(endCoerced, startCoerced);
            }
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SetComposingRegionCommand)) {
            return false;
        }
        final SetComposingRegionCommand other = (SetComposingRegionCommand) o;
        if (this.start != other.start) {
            return false;
        }
        return this.end == other.end;
    }

    @Override
    public final int hashCode() { return end + (start * 31); }

    @Override
    public final String toString() {
        return ai.onnxruntime.a_2.m(new StringBuilder("SetComposingRegionCommand(start=").append(start).append(", end="), end,
                ')');
    }
}
