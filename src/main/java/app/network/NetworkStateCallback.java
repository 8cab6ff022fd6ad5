/*
 * Bridges Android connectivity callbacks to a NetworkMonitor. Each network that becomes available
 * or is lost is passed to NetworkMonitor.updateNetwork with the stored monitor and true or false.
 */
package app.network;

import connectivity.NetworkMonitor;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    @Override
    public final void onAvailable(Network network) {
        NetworkMonitor.updateNetwork(this.monitor, network, true);
    }

    @Override
    public final void onLost(Network network) {
        NetworkMonitor.updateNetwork(this.monitor, network, false);
    }

    public NetworkStateCallback(NetworkMonitor networkMonitor) {
        this.monitor = networkMonitor;
    }
}
