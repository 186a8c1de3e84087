package app.chat4;

public abstract class ChatConstants {
    /**
     * A single shared instance built once from PinnedSectionItemKt.getPinnedSectionItem().
     */
    public static final androidx.compose.runtime.internal.ComposableLambda defaultLambda = Z.A_2Kt.a_2(1438950972, PinnedSectionItemKt.getPinnedSectionItem(), false);
}
