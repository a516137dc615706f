/*
 * Stand-in for IdSupplier of the MSA device-identifier SDK (com.bun.miitmdid), which no registry
 * serves. Written from its caller OaidFetcher: holds the device identifiers handed to the listener.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
