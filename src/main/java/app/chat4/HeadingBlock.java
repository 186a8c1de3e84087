/*
 * A chat block holding a heading level and its inline items, with value equality over both.
 */
package app.chat4;

import java.util.ArrayList;

public final class HeadingBlock extends ChatBlock {

    /**
     * Not range-checked; any int is accepted and compared as it is.
     */
    public final int level;

    public final ArrayList inlines;

    public HeadingBlock(int i, ArrayList arrayList) {
        this.level = i;
        this.inlines = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeadingBlock)) {
            return false;
        }
        HeadingBlock headingBlock = (HeadingBlock) obj;
        return this.level == headingBlock.level && this.inlines.equals(headingBlock.inlines);
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: level 2 with an empty list gives 1 + 2 * 31 = 63, and mutating
        // inlines later changes the hash.
        return this.inlines.hashCode() + (Integer.hashCode(this.level) * 31);
    }

    @Override
    public final String toString() {
        return "Heading(level=" + this.level + ", inlines=" + this.inlines + ")";
    }
}
