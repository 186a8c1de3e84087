/*
 * A chat block for a table: its header cells, body rows and column alignments. Equality, hash and
 * text are all built from those three lists.
 */
package app.chat4;

import java.util.ArrayList;

public final class Table extends ChatBlock {
    public final ArrayList header;
    public final ArrayList rows;
    public final ArrayList align;

    public Table(ArrayList header, ArrayList rows, ArrayList align) {
        this.header = header;
        this.rows = rows;
        this.align = align;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof Table) && this.header.equals(((Table) obj).header) && this.rows.equals(((Table) obj).rows) && this.align.equals(((Table) obj).align)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the header, rows and align hashes in that order with a multiplier of 31. Swapping
        // the header and rows lists therefore usually changes the result.
        return this.align.hashCode() + ((this.rows.hashCode() + (this.header.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Table(header=" + this.header + ", rows=" + this.rows + ", align=" + this.align + ')';
    }
}
