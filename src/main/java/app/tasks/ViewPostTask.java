package app.tasks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted to a focused view whose window has focus: shows the soft keyboard for it. The variant
 * only tells the merged tasks apart and changes nothing here.
 */
public final class ViewPostTask implements Runnable {
    public final View view;
    public final int variant;

    public ViewPostTask(View view, int variant) {
        this.view = view;
        this.variant = variant;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
