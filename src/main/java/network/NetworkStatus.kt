package network

import android.net.Network

/**
 * The default network as the connectivity callback last saw it: the network it tracks (null when
 * none) and whether that network has validated internet.
 */
class NetworkStatus {
    var network: Network? = null
    var connected: Boolean = false
}
