package app.ui.compose;

import android.net.NetworkCapabilities;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Shared helpers of the app's screens (the minified build merged them into one class). */
public final class SubscriptionComposables {
    private SubscriptionComposables() {
    }

    /** The entries list of an enum, in declaration order, as Kotlin builds it for `entries`. */
    public static <E extends Enum<E>> EnumEntries<E> enumEntries(E[] values) {
        return EnumEntriesKt.enumEntries(values);
    }

    /** True when the capabilities report internet that the system has validated; null is offline. */
    public static boolean hasInternetAndValidated(NetworkCapabilities caps) {
        return caps != null
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
