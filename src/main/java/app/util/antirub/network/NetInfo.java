package app.util.antirub.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;

/**
 * The device's address on the current network and the prefix length of its subnet, from the
 * connection's link properties and the Wi-Fi DHCP lease.
 */
public class NetInfo {
    private final Context context;
    public DhcpInfo dhcpInfo;
    public String ipAddress = "0.0.0.0";
    public int cidr = 24;

    public NetInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reads the active connection's IPv4 address and prefix, and the Wi-Fi DHCP lease. */
    public void refresh() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // before Android 6 only the DHCP lease gives them
        Network network = Build.VERSION.SDK_INT >= 23 ? cm.getActiveNetwork() : null;
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties != null) {
            for (LinkAddress address : properties.getLinkAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    ipAddress = address.getAddress().getHostAddress();
                    cidr = address.getPrefixLength();
                }
            }
        }
    }

    /** Takes the address and netmask from the DHCP lease where it gives them. */
    public void loadDhcpInfo() {
        if (dhcpInfo.ipAddress != 0) {
            ipAddress = numberToIp(Integer.reverseBytes(dhcpInfo.ipAddress) & 0xFFFFFFFFL);
        }
        if (dhcpInfo.netmask != 0) {
            cidr = Integer.bitCount(dhcpInfo.netmask);
        }
    }

    public static long ipToNumber(String ip) {
        long number = 0;
        for (String part : ip.split("\\.")) {
            number = (number << 8) | Integer.parseInt(part);
        }
        return number;
    }

    public static String numberToIp(long number) {
        return ((number >> 24) & 0xFF) + "." + ((number >> 16) & 0xFF) + "." + ((number >> 8) & 0xFF) + "." + (number & 0xFF);
    }

    @Override
    public int hashCode() {
        return (ipAddress + "/" + cidr).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetInfo && o.hashCode() == hashCode();
    }
}
