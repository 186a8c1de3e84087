/*
 * Adapts Android network callbacks to three listener types, and modeId decides how callback is
 * cast. Mode 0 passes availability and loss to EmailTools.onConnectivityChange as true or false.
 * Mode 1, set by the single-argument constructor, invokes the lambda with ConnectionAvailable or
 * ConnectionLost(7). Mode 2 pushes a NetworkSnapshot into a ConnectionTracker. The callback must
 * match its mode, or the first event that casts it throws ClassCastException.
 */
package app.http

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import app.constraints.ConnectionAvailable
import app.constraints.ConnectionLost
import app.constraints.NetworkSnapshot
import app.network.ConnectionTracker
import app.network.CrashDelegate
import app.ui.compose.EmailTools
import androidx.work.logging.x_2

/** Network callback serving three kinds of listener; [modeId] selects which one [callback] is. */
class NetworkMonitor(
    private val callback: Any,
    private val modeId: Int
) : ConnectivityManager.NetworkCallback() {

    constructor(
        callback: (Any) -> Unit
    ) : this(callback, 1)

    override fun onAvailable(network: Network) {
        if (modeId == 0) {
            val monitor = callback as EmailTools
            EmailTools.onConnectivityChange(monitor, network, true)
        } else {
            // Only mode 0 reacts here; modes 1 and 2 act only in onCapabilitiesChanged and onLost.
            super.onAvailable(network)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        when (modeId) {
            1 -> {
                x_2.c()
                (callback as (Any) -> Unit).invoke(ConnectionAvailable)
            }
            2 -> {
                x_2.c()
                networkCapabilities.toString()
                val sdkInt = Build.VERSION.SDK_INT
                val connectionParser = callback as ConnectionTracker
                // From API 28 the snapshot is built directly from the new capabilities. The third
                // flag is negated, so it is true when capability 11 is absent. Older versions read
                // the snapshot through CrashDelegate from the tracker's ConnectivityManager.
                val snapshot = if (sdkInt >= 28) {
                    NetworkSnapshot(
                        networkCapabilities.hasCapability(12),
                        networkCapabilities.hasCapability(16),
                        !networkCapabilities.hasCapability(11),
                        networkCapabilities.hasCapability(18)
                    )
                } else {
                    CrashDelegate.readSnapshot(connectionParser.connectivityManager)
                }
                connectionParser.updateSnapshot(snapshot)
            }
            else -> {
                super.onCapabilitiesChanged(network, networkCapabilities)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onLost(network: Network) {
        when (modeId) {
            0 -> {
                val monitor = callback as EmailTools
                EmailTools.onConnectivityChange(monitor, network, false)
            }
            1 -> {
                x_2.c()
                (callback as (Any) -> Unit).invoke(ConnectionLost(7))
            }
            else -> {
                // Every mode other than 0 and 1 lands here, so an unknown mode is cast as a
                // ConnectionTracker.
                x_2.c()
                val connectionParser = callback as ConnectionTracker
                connectionParser.updateSnapshot(CrashDelegate.readSnapshot(connectionParser.connectivityManager))
            }
        }
    }

    companion object {
        const val MODE_LEGACY = 0
    }
}
