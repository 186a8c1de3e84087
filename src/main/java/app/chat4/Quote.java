/*
 * A chat block that holds a quote's inline list. Equality, hash and text depend only on that list,
 * and it never equals a Paragraph with the same content.
 */
package app.chat4;

import java.util.ArrayList;

public final class Quote extends ChatBlock {
    public final ArrayList inlines;

    public Quote(ArrayList arrayList) {
        this.inlines = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof Quote) && this.inlines.equals(((Quote) obj).inlines)) {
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
        return "Quote(inlines=" + this.inlines + ')';
    }
}
