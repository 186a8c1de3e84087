package app.chat4;

public abstract class ChatConstants {
    /**
     * A single shared instance built once from PinnedSectionItem.INSTANCE.
     */
    public static final Z.a_2 defaultLambda = new Z.a_2(1438950972, PinnedSectionItem.INSTANCE, false);
}
