/*
 * Captures the arguments of AttachmentComposablesKt.DataUrlImage and forwards them on each invoke
 * with a Composer.
 */
package app.chat4;

public final class StyledTextContent implements K5.d_2 {
    public final boolean enabled;
    public final K5.a_2 onClick;
    public final String text;
    public final float minHeight;
    public final float minWidth;
    public final int combinedFlags;
    public final int flags;

    /**
     * Positional order is text, width, height, action, enabled, then the two ints; width and
     * height are both floats, so swapping them compiles.
     */
    public StyledTextContent(String str, float width, float height, K5.a_2 function0, boolean enabled, int i, int i2) {
        this.text = str;
        this.minWidth = width;
        this.minHeight = height;
        this.onClick = function0;
        this.enabled = enabled;
        this.combinedFlags = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composerOrStub = (androidx.compose.runtime.Composer) object;
        int a0 = R.d_2.a0(this.combinedFlags | 1);
        boolean enabled = this.enabled;
        int i = this.flags;
        // The cast to Function0 needs the stored K5.a_2 to implement it as well, or
        // ClassCastException is thrown.
        AttachmentComposablesKt.DataUrlImage(this.text, this.minWidth, this.minHeight, (kotlin.jvm.functions.Function0) this.onClick, enabled, composerOrStub, a0, i);
        return x5.z_2.a;
    }
}
