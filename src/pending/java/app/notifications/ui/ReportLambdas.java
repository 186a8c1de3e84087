/*
 * Holds two Z.a_2 instances built once when the class initializes, one around ApplyResult.header
 * and one around ApplyResult.footer.
 */
package app.notifications.ui;

public abstract class ReportLambdas {
    public static final Z.a_2 footerLambda;
    public static final Z.a_2 headerLambda;

    static {
        ApplyResult applyResult = ApplyResult.header;
        headerLambda = new Z.a_2(290992181, applyResult, false);
        ApplyResult applyResult2 = ApplyResult.footer;
        footerLambda = new Z.a_2(1353204510, applyResult2, false);
    }
}
