/*
 * Keeps a shared NetworkStatus in step with the default network and sends each resulting connected
 * flag into a producer channel. onAvailable and onCapabilitiesChanged record the network and
 * whether its capabilities pass hasInternetAndValidated. onLost clears the record only when the
 * lost network is the tracked one, and onUnavailable just sends false. trySend never suspends, so
 * system callbacks are not blocked, and the result of a send that fails is ignored.
 */
package app.speech

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.ui.compose.SubscriptionComposables
import kotlinx.coroutines.channels.ProducerScope
import network.NetworkStatus

/**
 * Tracks the default network connectivity state.
 *
 * Implements [ConnectivityManager.NetworkCallback] to listen for changes in connectivity.
 * When the network state changes:
 * 1. Update the internal [NetworkStatus] object.
 * 2. Emit the new connected state (true/false) to the [ProducerScope].
 */
class NetworkStateCallback(
    private val state: ProducerScope<Boolean>,
    private val status: NetworkStatus,
    private val connectivityManager: ConnectivityManager
) : ConnectivityManager.NetworkCallback() {
    /**
     * Called when the default network becomes available.
     * @param network The [Network] of the satisfying network.
     */
    override fun onAvailable(network: Network) {
        // onAvailable does not supply capabilities, so they are looked up for the network.
        val caps = connectivityManager.getNetworkCapabilities(network)
        val hasInternet = SubscriptionComposables.hasInternetAndValidated(caps)
        status.network = network
        status.connected = hasInternet
        state.trySend(hasInternet)
    }

    /**
     * Called when the network's capabilities have changed.
     *
     * @param network The [Network] whose capabilities have changed.
     * @param networkCapabilities The new [NetworkCapabilities] for this network.
     */
    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        val hasInternet = SubscriptionComposables.hasInternetAndValidated(networkCapabilities)
        status.network = network
        status.connected = hasInternet
        state.trySend(hasInternet)
    }

    /**
     * Called when a network disconnects.
     * @param network The [Network] of the disconnecting network.
     */
    override fun onLost(network: Network) {
        // If we lost the currently tracking network, we are definitely disconnected.
        if (status.network == null || status.network == network) {
            status.network = null
            status.connected = false
        }
        // When a network other than the tracked one is lost, the unchanged flag is sent again, so
        // downstream can see repeated values.
        state.trySend(status.connected)
    }

    /**
     * Called if no network is found; reports a disconnected state.
     */
    override fun onUnavailable() {
        // The status object is not touched here; only false is reported.
        state.trySend(false)
    }

}
