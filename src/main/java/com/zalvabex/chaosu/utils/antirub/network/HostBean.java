package com.zalvabex.chaosu.utils.antirub.network;

/**
 * A host found on the local network by the discovery scan.
 */
public class HostBean {
    public String ipAddress;
    public String deviceName;
    /**
     * 0 for an unknown device, anything else for a phone.
     */
    public int deviceType;
}
