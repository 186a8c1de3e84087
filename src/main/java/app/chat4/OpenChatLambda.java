/*
 * A composable body that forwards title, start and end to UiHelpers.CopyButton, together with the
 * composer and R.d_2.a0(1).
 */
package app.chat4;

import app.ui.util.UiHelpers;

public final class OpenChatLambda implements K5.d_2 {
    public final String title;
    public final long start;
    public final long end;

    public OpenChatLambda(long j, int i, String str, long j2) {
        this.title = str;
        this.start = j;
        this.end = j2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        UiHelpers.CopyButton(this.title, this.start, this.end, composer, R.d_2.a0(1));
        return x5.z_2.a;
    }
}
