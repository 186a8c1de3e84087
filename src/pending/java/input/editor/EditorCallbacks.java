/*
 * Declares the callbacks an editor reports to: input changes with a requested selection rectangle,
 * focus gained and lost, commit, layout, swapping two coordinate states, reset and drawing. The
 * interface itself enforces no order among these calls.
 */
package input.editor;

import geometry.FocusedRect;
import ime.ConnectionOptions;
import paint.PaintStyle;
import results.SuccessResult;
import richtext.TextLayout;

public interface EditorCallbacks {
    void onInputChanged(final FocusedRect selectionRequest);

    void onFocusGained();

    void onFocusLost();

    void onCommit();

    void onLayout(
            final LayoutCoordinatesState c, final FocusAnchor height,
            final TextLayout textLayout, final ConnectionOptions value,
            final FocusedRect selection, final FocusedRect mark
    );

    void onSwap(final LayoutCoordinatesState p, final LayoutCoordinatesState a);

    void onReset();

    void onDraw(
            final LayoutCoordinatesState coords,
            final AcceptTermsCoroutine range,
            final SuccessResult transformed,
            final PaintStyle rect
    );
}
