// Stand-in for appcompat's TooltipCompatHandler (androidx.appcompat is not on this build's class path): the handler a
// view gets for its tooltip below API 26. It keeps the contract the callers use: r the pending handler, s the shown
// one, h its anchor view, a() hides, b(handler) sets the pending one, the constructor hooks the view's long click and
// hover. Showing a popup is left out; the shown handler is only recorded.
package o;

import android.view.MotionEvent;
import android.view.View;

public final class r1_2 implements View.OnLongClickListener, View.OnHoverListener {
    public static r1_2 r;
    public static r1_2 s;

    public final View h;
    public final CharSequence i;

    public r1_2(View anchor, CharSequence tooltipText) {
        this.h = anchor;
        this.i = tooltipText;
        anchor.setOnLongClickListener(this);
        anchor.setOnHoverListener(this);
    }

    /** setPendingHandler(handler). */
    public static void b(r1_2 handler) {
        r = handler;
    }

    /** hide(): the shown tooltip, if this one, is gone. */
    public void a() {
        if (s == this) {
            s = null;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        s = this;
        return true;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            a();
        }
        return false;
    }
}
