package app.codes;

import app.animation.HashCombiner;

public abstract class OrderTable {
    // Maps each entry's ordinal to the case number used by its switch.
    public static final int[] order;

    static {
        int[] order2 = new int[HashCombiner.values(8).length];
        order2[0] = 1;
        order2[1] = 2;
        // Ordinal 6 takes case 3, which pushes ordinals 2 to 5 to cases 4 to 7.
        order2[6] = 3;
        order2[2] = 4;
        order2[3] = 5;
        order2[4] = 6;
        order2[5] = 7;
        order2[7] = 8;
        order = order2;
    }
}
