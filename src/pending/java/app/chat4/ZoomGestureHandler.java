package app.chat4;

import app.ui.compose.SubscriptionComposables;

/**
 * Applies pinch-zoom and pan to the scale and offset it holds.
 */
public final class ZoomGestureHandler implements K5.e_2 {
    public final R.a0_2 scale;
    public final R.X_2 offset;

    public ZoomGestureHandler(R.a0_2 scale, R.X_2 offset) {
        this.scale = scale;
        this.offset = offset;
    }

    @Override
    public final Object a(Object centroid, Object pan, Object zoom, Object rotation) {
        j0.b_2 panOffset = (j0.b_2) pan;
        float zoomFactor = (Float) zoom;
        R.a0_2 scale = this.scale;
        // Scale stays within 1 to 5. For example, scale 4 with zoom 1.5 gives 6, which is stored
        // as 5.
        scale.h(SubscriptionComposables.coerceIn(scale.f() * zoomFactor, 1.0F, 5.0F));
        float currentScale = scale.f();
        R.X_2 offset = this.offset;
        // Back at 1x the content is re-centred
        long packed = currentScale == 1.0F ? 0L : j0.b_2.i(((j0.b_2) offset.getValue()).a, panOffset.a);
        offset.setValue(new j0.b_2(packed));
        return x5.z_2.a;
    }
}
