/*
 * Composable lambda that draws CursorUtil.IconLabel from the captured icon, label, size and click
 * callback. It uses a change value from R.d_2.a0(49) and does not read the incoming changedFlags.
 */
package app.chat4;

import app.cursor.CursorUtil;

public final class TextFieldContent implements K5.d_2 {
    public final q0.f_2 icon;
    public final String label;
    public final float size;
    public final K5.a_2 onClick;

    public TextFieldContent(q0.f_2 icon, String label, float size, K5.a_2 onClick, int flags) {
        this.icon = icon;
        this.label = label;
        this.size = size;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object value, Object changedFlags) {
        // value must be an R.p_2, otherwise this cast throws ClassCastException.
        R.p_2 composer = (R.p_2) value;
        int changed = R.d_2.a0(49);
        String label = this.label;
        float size = this.size;
        K5.a_2 onClick = this.onClick;
        CursorUtil.IconLabel(icon, label, size, onClick, composer, changed);
        return x5.z_2.a;
    }
}
