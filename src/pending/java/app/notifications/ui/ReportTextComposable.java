/*
 * Captures a text, an int value and a changed mask, and on invoke renders them with
 * NotificationComposables.reportText after setting bit 0 of the mask, so changed 4 reaches
 * R.d_2.a0 as 5.
 */
package app.notifications.ui;

public final class ReportTextComposable implements K5.d_2 {
    public final String text;
    public final int value;
    public final int changed;

    public ReportTextComposable(String text, int value, int changed) {
        this.text = text;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        R.p_2 composer = (R.p_2) p1;
        ((Integer) p2).intValue();
        int updated = R.d_2.a0(this.changed | 1);
        NotificationComposables.reportText(this.text, this.value, composer, updated);
        return x5.z_2.a;
    }
}
