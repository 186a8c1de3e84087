/*
 * A composable body that forwards its Table, TextStyle, two longs and Function1 to
 * UiHelpers.SegmentedContent.
 */
package app.chat4;

import app.ui.util.UiHelpers;
import kotlin.jvm.functions.Function1;

public final class ShowSnackbarLambda implements K5.d_2 {
    public final Table host;
    public final androidx.compose.ui.text.TextStyle scope;
    public final long start;
    public final long end;
    public final Function1 action;
    public final int flags;

    public ShowSnackbarLambda(Table table, androidx.compose.ui.text.TextStyle textStyle, long j, long j2, Function1 function1, int i) {
        this.host = table;
        this.scope = textStyle;
        this.start = j;
        this.end = j2;
        this.action = function1;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        UiHelpers.SegmentedContent(this.host, this.scope, this.start, this.end, this.action, composer, R.d_2.a0(this.flags | 1));
        return x5.z_2.a;
    }
}
