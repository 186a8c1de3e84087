/*
 * Four-argument gesture callback that updates a shared scale and a shared offset. It multiplies
 * the scale by the zoom factor and passes the product to SubscriptionComposables.coerceIn with
 * bounds 1 and 5. It then either moves the offset using the pan or, when the resulting scale is
 * exactly 1, sets the packed offset to 0L. The centroid and rotation arguments are not read.
 */
package app.chat4;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import app.ui.compose.SubscriptionComposables;
import j0.OffsetBox;

public final class ZoomGestureHandler implements K5.e_2 {
    public final MutableFloatState scale;
    public final MutableState offset;

    public ZoomGestureHandler(MutableFloatState scale, MutableState offset) {
        this.scale = scale;
        this.offset = offset;
    }

    @Override
    public final Object a(Object centroid, Object pan, Object zoom, Object rotation) {
        long panOffset = OffsetBox.packed(pan);
        float zoomFactor = (Float) zoom;
        MutableFloatState scale = this.scale;
        // zoom must be a Float; a null value throws on unboxing.
        scale.setFloatValue(SubscriptionComposables.coerceIn(scale.getFloatValue() * zoomFactor, 1.0F, 5.0F));
        float currentScale = scale.getFloatValue();
        MutableState offset = this.offset;
        // Back at 1x the content is re-centred
        long packed = currentScale == 1.0F ? 0L : OffsetBox.i(OffsetBox.packed(offset.getValue()), panOffset);
        offset.setValue(OffsetBox.box(packed));
        return x5.z_2.a;
    }
}
