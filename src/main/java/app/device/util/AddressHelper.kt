package app.device.util

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException

/**
 * The address a phone on the same network uses to reach the upload server of this device.
 */
object AddressHelper {

    /**
     * IPv4 address of the first network interface that is up and not a loopback (Wi-Fi or
     * Ethernet). When there is none, the loopback address, the only one the server is reachable
     * on then.
     */
    @JvmStatic
    fun ipAddress(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            if (interfaces != null) {
                for (networkInterface in interfaces.toList()) {
                    if (!networkInterface.isUp || networkInterface.isLoopback) continue
                    for (address in networkInterface.inetAddresses.toList()) {
                        if (address is Inet4Address && !address.isLoopbackAddress) {
                            return address.hostAddress
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            // no interface list: fall through to loopback
        }
        return InetAddress.getLoopbackAddress().hostAddress
    }
}
