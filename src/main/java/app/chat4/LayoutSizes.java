package app.chat4;

/** The chat layout's base size step in dp: the 4 dp grid its paddings and gaps are multiples of. */
public final class LayoutSizes {
    public static final float base = 4.0f;

    private LayoutSizes() {
    }
}
