/*
 * A value type for a list block: whether it is ordered, its start number and its items. Equality,
 * hashing and text all use those three fields.
 */
package app.chat4;

import app.animation.HashCombiner;
import java.util.ArrayList;

public final class ListBlock extends ChatBlock {
    public final boolean ordered;
    public final int start;
    public final ArrayList items;

    public ListBlock(boolean ordered, int start, ArrayList arrayList) {
        this.ordered = ordered;
        this.start = start;
        this.items = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ListBlock) {
                ListBlock listBlock = (ListBlock) obj;
                // Items are compared with ArrayList.equals, so both element order and element
                // equality matter.
                if (this.ordered == listBlock.ordered && this.start == listBlock.start && this.items.equals(listBlock.items)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines start with the ordered flag's hash times 31 through HashCombiner.mixInt, then
        // adds the items hash. Two blocks that are equal give the same hash because both methods
        // use the same three fields.
        return this.items.hashCode() + HashCombiner.mixInt(this.start, Boolean.hashCode(this.ordered) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ListBlock(ordered=");
        sb.append(this.ordered);
        sb.append(", start=");
        sb.append(this.start);
        sb.append(", items=");
        sb.append(this.items);
        sb.append(')');
        return sb.toString();
    }
}
