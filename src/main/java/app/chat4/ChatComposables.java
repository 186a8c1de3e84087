/*
 * Holds two shared composable lambdas, built once at class load by Z.A_2Kt.a_2 from
 * ToolbarIconContent's two static instances.
 */
package app.chat4;

public abstract class ChatComposables {
    public static final androidx.compose.runtime.internal.ComposableLambda lightToolbarLambda = Z.A_2Kt.a_2(366556368, ToolbarIconContent.first, false);
    public static final androidx.compose.runtime.internal.ComposableLambda darkToolbarLambda = Z.A_2Kt.a_2(-598196482, ToolbarIconContent.second, false);
}
