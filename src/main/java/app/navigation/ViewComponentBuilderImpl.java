/*
 * Builder that collects a View for a ViewComponent and returns a memberless ViewComponentImpl once
 * the view has been checked. It also offers two helpers that act on the stored view: one moves
 * focus and the other hides the soft keyboard. Both helpers do nothing while no view is set.
 */
package app.navigation;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.tasks.ViewPostTask;
import app.util.AppUtils;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.internal.Preconditions;

public class ViewComponentBuilderImpl implements ViewComponentBuilder {

    public View view;

    public ViewComponentBuilderImpl()
    {}

    public ViewComponentBuilderImpl(View view) {
        this.view = view;
    }

    @Override
    public ViewComponent build() {
        AppUtils.checkProvided(view, View.class);
        return new ViewComponentImpl();
    }

    @Override
    public ViewComponentBuilder view(View view) {
        // Null is rejected here, so after view() the field is non-null; only a constructor can
        // leave it null.
        this.view = Preconditions.checkNotNull(view);
        return this;
    }

    public void requestFocusOnView() {
        View viewToFocus = this.view;
        if (viewToFocus != null) {
            View focusTarget;
            // Edit-mode views and text-editor views take focus themselves; for any other view, the
            // focused view in its root is used.
            if (viewToFocus.isInEditMode() || viewToFocus.onCheckIsTextEditor()) {
                viewToFocus.requestFocus();
                focusTarget = viewToFocus;
            } else {
                focusTarget = viewToFocus.getRootView().findFocus();
            }
            // When nothing in the root has focus, the root's android.R.id.content view is the
            // fallback.
            if (focusTarget == null) {
                focusTarget = viewToFocus.getRootView().findViewById(android.R.id.content);
            }
            // The task is posted only when the target's window has focus, so nothing is queued for
            // a window in the background.
            if (focusTarget != null && focusTarget.hasWindowFocus()) {
                focusTarget.post(new ViewPostTask(focusTarget, 18));
            }
        }
    }

    public void hideSoftInput() {
        View viewToHide = this.view;
        if (viewToHide != null) {
            // "input_method" is the Context.INPUT_METHOD_SERVICE name, and the flags value 0 asks
            // for no extra hide behaviour.
            InputMethodManager imm = (InputMethodManager) viewToHide.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(viewToHide.getWindowToken(), 0);
        }
    }

}
