/*
 * A chat block that holds a paragraph's inline list. It equals another Paragraph exactly when the
 * lists are equal, and its hash and text come from that list alone.
 */
package app.chat4;

import java.util.ArrayList;

public final class Paragraph extends ChatBlock {
    public final ArrayList inlines;

    public Paragraph(ArrayList arrayList) {
        this.inlines = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof Paragraph) && this.inlines.equals(((Paragraph) obj).inlines)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.inlines.hashCode();
    }

    @Override
    public final String toString() {
        return "Paragraph(inlines=" + this.inlines + ')';
    }
}
