/*
 * A composable body that forwards its stored message, Modifier, TextStyle, timestamp, flags and
 * retries to UiHelpers.MarkdownText.
 */
package app.chat4;

import app.ui.util.UiHelpers;

public final class SendMessageLambda implements K5.d_2 {
    public final androidx.compose.ui.Modifier sender;
    public final androidx.compose.ui.text.TextStyle callback;
    public final long timestamp;
    public final int flags;
    public final String message;
    public final int retries;

    public SendMessageLambda(String str, androidx.compose.ui.Modifier modifier, androidx.compose.ui.text.TextStyle textStyle, long j, int i, int i2) {
        this.message = str;
        this.sender = modifier;
        this.callback = textStyle;
        this.timestamp = j;
        this.flags = i;
        this.retries = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // flags is ORed with 1 before R.d_2.a0, so the low bit is always set: flags 4 becomes 5,
        // and 5 stays 5. retries is passed last, unchanged.
        UiHelpers.MarkdownText(this.message, this.sender, this.callback, this.timestamp, composer, R.d_2.a0(this.flags | 1), this.retries);
        return x5.z_2.a;
    }
}
