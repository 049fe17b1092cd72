// Stand-in for the QT framework's network state (com.tencent.qt.framework.network.Network, the
// maker's library, not served by any registry): answers from the registered NetworkSensor.
package com.tencent.qt.framework.network;

public class Network {

    private static final Network instance = new Network();

    private NetworkSensor sensor;

    public static Network getInstance() {
        return instance;
    }

    public void registerNetworkSensor(NetworkSensor sensor) {
        this.sensor = sensor;
    }

    public String getNetworkType() {
        return sensor == null ? "" : sensor.getNetworkType();
    }

    public boolean hasAvailableNetwork() {
        return sensor != null && sensor.hasAvailableNetwork();
    }

    public boolean isWifiActive() {
        return sensor != null && "WIFI".equalsIgnoreCase(sensor.getAccessPoint());
    }
}
