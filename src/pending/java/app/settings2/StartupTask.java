/*
 * A zero-argument factory whose result is chosen by $field. Cases 0, 11 and 13 return R.d_2.O with
 * null, false and false; 6 and 12 return R.d_2.M with 30 and 80; 2 to 5 build tab icons through
 * UiHelpers.buildIcon, each with a distinct ScreenLambdas. Case 8 wraps a NetworkMonitorJob in a
 * flow, passed to X5.V_2.l with the app scope and an initial value. Cases 9 and 10 return crypto
 * objects. Every Throwable, including checked exceptions from the crypto lookups, leaves invoke
 * through rethrow unchanged.
 */
package app.settings2;

import android.content.Context;
import android.net.ConnectivityManager;

import java.security.AlgorithmParameters;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.List;

import javax.crypto.Cipher;

import app.cloudkey.RecoveryFlowKt;
import app.library.AttachmentScreensKt;
import app.speech.AppContextHolder;
import app.speech.NetworkMonitorJob;
import app.theme.RuleDraft;
import app.ui.compose.SubscriptionComposables;
import app.util2.ComposeHelpers;

public final class StartupTask implements K5.a_2 {
    public final int $field;
    public StartupTask(int i) {
        this.$field = i;
    }

    public final Object invoke() {
        try {
            switch (this.$field) {
                case 0:
                    return R.d_2.O(null, R.Q_2.m);
                case 1:
                    List list = SecuritySettingsScreen.idleLockOptions;
                    return x5.z_2.a;
                case 2:
                    return UiHelpers.buildIcon("tabKey", new ScreenLambdas(4));
                case 3:
                    return UiHelpers.buildIcon("tabLock", new ScreenLambdas(3));
                case 4:
                    return UiHelpers.buildIcon("tabPhone", new ScreenLambdas(1));
                case 5:
                    return UiHelpers.buildIcon("tabLaptop", new ScreenLambdas(2));
                case 6:
                    return R.d_2.M(30);
                case 7:
                    return ComposeHelpers.createColors(true, RuleDraft.AERENDIR);
                case 8:
                    Context appContext = AppContextHolder.appContext;
                    // Without an application context there is nothing to query, so case 8 returns
                    // a MutableStateFlow that starts at true.
                    if (appContext == null) {
                        return kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.TRUE);
                    }
                    NetworkMonitorJob networkMonitorJob = new NetworkMonitorJob(appContext, null);
                    X5.g_2 channelFlow = X5.V_2.f(new X5.c_2(networkMonitorJob, B5.j_2.h, -2, W5.a_2.SUSPEND));
                    Z5.e_2 appScope = AppContextHolder.appScope;
                    X5.a0_2 started = X5.Y_2.a;
                    Object hasInternetAndValidated;
                    try {
                        ConnectivityManager systemService = appContext.getSystemService(ConnectivityManager.class);
                        // Any exception from the service lookup or the capability query is caught
                        // below and passed to RecoveryFlowKt.toFailure. For example, a null
                        // ConnectivityManager gives a NullPointerException there.
                        hasInternetAndValidated = SubscriptionComposables.hasInternetAndValidated(systemService.getNetworkCapabilities(systemService.getActiveNetwork()));
                    } catch (Throwable th) {
                        hasInternetAndValidated = RecoveryFlowKt.toFailure(th);
                    }
                    // A failed lookup counts as online until the flow reports otherwise
                    Boolean fallback = Boolean.TRUE;
                    // A result that is not an x5.l instance is cast to Boolean and becomes the
                    // flow's initial value.
                    return X5.V_2.l(channelFlow, appScope, started, (Boolean) (hasInternetAndValidated instanceof x5.l ? fallback : hasInternetAndValidated));
                case 9:
                    // secp256r1 is the standard P-256 curve. getInstance can throw the checked
                    // NoSuchAlgorithmException and init the checked InvalidParameterSpecException;
                    // both pass out through rethrow.
                    AlgorithmParameters instance = AlgorithmParameters.getInstance("EC");
                    instance.init(new ECGenParameterSpec("secp256r1"));
                    return instance.getParameterSpec(ECParameterSpec.class);
                case 10:
                    // This can throw NoSuchAlgorithmException or NoSuchPaddingException when no
                    // provider supports the transformation. Both are checked exceptions and pass
                    // out unchanged.
                    return Cipher.getInstance("AES/GCM/NoPadding");
                case 11:
                    return R.d_2.O(Boolean.FALSE, R.Q_2.m);
                case 12:
                    return R.d_2.M(80);
                case 13:
                    return R.d_2.O(Boolean.FALSE, R.Q_2.m);
                case 14:
                    return x5.z_2.a;
                default:
                    L0.J_2 titleStyle = AttachmentScreensKt.titleStyle;
                    return x5.z_2.a;
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so this throw is never reached. It exists only so that Java's
            // flow analysis sees the catch block end in a throw.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions from the crypto calls through invoke() unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object propagates with its
        // own type and stack trace.
        throw (T) thrown;
    }
}
