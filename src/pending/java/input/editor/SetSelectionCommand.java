/*
 * An edit command that moves the selection of an EditBuffer, clamping both ends into 0..length and
 * passing them in ascending order. Unlike the composing-region command it leaves composition
 * untouched and still calls setSelection when both ends are equal.
 */
package input.editor;

import app.ui.compose.SubscriptionComposables;

public final class SetSelectionCommand implements EditCommand {
    public final int end;
    public final int start;

    public SetSelectionCommand(final int start, final int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final void apply(final EditBuffer buffer) {
        final textbuffer.TextStore text = buffer.text;
        final int expectedLength = text.length();
        final int startCoerced = SubscriptionComposables.coerceInInt(start, 0, expectedLength);
        final int expectedLength2 = text.length();
        final int endCoerced = SubscriptionComposables.coerceInInt(end, 0, expectedLength2);
        // Example: length 6, start 6, end 1 gives setSelection(1, 6); start -3, end 10 gives
        // setSelection(0, 6); equal ends take the else branch unchanged.
        if (startCoerced < endCoerced) {
            buffer.setSelection(startCoerced, endCoerced);
        } else {
            buffer.setSelection(endCoerced, startCoerced);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SetSelectionCommand)) {
            return false;
        }
        final SetSelectionCommand other = (SetSelectionCommand) o;
        if (this.start != other.start) {
            return false;
        }
        return this.end == other.end;
    }

    @Override
    public final int hashCode() { return end + (start * 31); }

    @Override
    public final String toString() {
        return ai.onnxruntime.a_2.m(new StringBuilder("SetSelectionCommand(start=").append(start).append(", end="), end, ')');
    }
}
