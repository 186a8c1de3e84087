/*
 * Turns connectivity into a stream of Boolean connected flags for the surrounding producer. The
 * active network's capabilities are read once and sent as the first value. A NetworkStateCallback
 * that shares a fresh NetworkStatus is then registered for the default network, and the job
 * suspends until the channel closes. The initial status records only the connected flag, not the
 * network, so until onAvailable runs any onLost marks the state disconnected.
 */
package app.speech

import android.content.Context
import android.net.ConnectivityManager
import app.ui.compose.SubscriptionComposables
import app.util.AppUtils
import kotlinx.coroutines.channels.ProducerScope
import network.NetworkStatus

/**
 * Suspending job that monitors network availability using [ConnectivityManager].
 *
 * Emits the initial connected state of the active network, then the states
 * reported by a [NetworkStateCallback] registered for the default network.
 *
 * The callback monitors:
 * - [ConnectivityManager.NetworkCallback.onAvailable]: Network available.
 * - [ConnectivityManager.NetworkCallback.onLost]: Connectivity lost.
 * - [ConnectivityManager.NetworkCallback.onCapabilitiesChanged]: Changes in capabilities.
 * - [ConnectivityManager.NetworkCallback.onUnavailable]: Network unreachable.
 */
internal suspend fun ProducerScope<Boolean>.networkMonitorJob(context: Context) {
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    // initial property fetch
    val active = connectivityManager.activeNetwork
    val caps = connectivityManager.getNetworkCapabilities(active)
    val initialConnected = SubscriptionComposables.hasInternetAndValidated(caps)
    val netWorkStatus = NetworkStatus()
    netWorkStatus.connected = initialConnected

    // emit initial state
    trySend(initialConnected)

    // initialize listeners
    val networkCallback = NetworkStateCallback(this, netWorkStatus, connectivityManager)
    // listen for default network changes (i.e. toggles)
    connectivityManager.registerDefaultNetworkCallback(networkCallback)

    // close listener channel
    AppUtils.awaitCloseChannel(channel = this) {
        // Unregistering the callback when the channel closes stops it from sending into a closed
        // channel.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
