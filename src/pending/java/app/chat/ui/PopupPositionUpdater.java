/*
 * Computes two nonnegative offsets from the anchor's screen position and the window's visible
 * frame, and writes each one into its shared state only when it differs. The coordinates come from
 * slot 0 of the array shared with the layout callback. The root view's screen location is added to
 * their vertical part, and the result is compared with limits taken from the three int fields.
 */
package app.chat.ui;

import R.X_2;

import android.graphics.Rect;
import android.view.View;

/**
 * Measures the anchored content against the window's visible display frame
 * and stores how far it reaches past the top and bottom limits.
 */
public final class PopupPositionUpdater implements K5.a_2
{
    public final A0.r[] anchorCoordinates;
    public final View anchorView;
    public final int contentHeight;
    public final int paddingBottom;
    public final int offsetLimit;
    public final X_2 xOffset;
    public final X_2 yOffset;

    public PopupPositionUpdater(A0.r[] anchorCoordinates, View anchorView, int contentHeight, int paddingBottom, int offsetLimit, X_2 xOffset, X_2 yOffset)
    {
        this.anchorCoordinates = anchorCoordinates;
        this.anchorView = anchorView;
        this.contentHeight = contentHeight;
        this.paddingBottom = paddingBottom;
        this.offsetLimit = offsetLimit;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public final Object invoke()
    {
        int yUp;
        A0.r[] holder = this.anchorCoordinates;
        A0.r coords = holder[0];
        // Nothing is written when slot 0 is empty or j() returns false, so the states keep their
        // last values.
        if (coords == null)
        {
            return x5.z_2.a;
        }
        if (!coords.j())
        {
            coords = null;
        }
        if (coords != null)
        {
            int[] location = new int[2];
            View view = this.anchorView;
            view.getRootView().getLocationOnScreen(location);

            long windowOffset = coords.d(0L);
            int top = location[1] + (int) j0.b_2.f(windowOffset);
            int bottom = (int)(coords.l() & 0xFFFFFFFFL) + top;
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);

            int visibleHeight = rect.height();
            int height = this.contentHeight;
            int padding = this.paddingBottom;
            // Example: contentHeight 2000, paddingBottom 100 and rect.bottom 1800 give min(1900,
            // 1800) = 1800, and a bottom of 1850 then gives yUp 50. When the visible frame has no
            // height, the limit is 1900.
            int bottomEffective = visibleHeight > 0 ? Math.min(height - padding, rect.bottom) : height - padding;
            // x is how far top lies above offsetLimit: offsetLimit 100 with top 60 gives 40, while
            // top 150 gives -50, which is clamped to 0.
            int x = this.offsetLimit - top;
            if (x < 0)
            {
                x = 0;
            }
            yUp = bottom - bottomEffective;
            if (yUp < 0)
            {
                yUp = 0;
            }
            X_2 xState = this.xOffset;
            // Comparing first skips the write when the value has not changed.
            if (x != ((Number)xState.getValue()).intValue())
            {
                xState.setValue(x);
            }
            X_2 yState = this.yOffset;
            if (yUp != ((Number)yState.getValue()).intValue())
            {
                yState.setValue(yUp);
            }
        }
        return x5.z_2.a;
    }
}
