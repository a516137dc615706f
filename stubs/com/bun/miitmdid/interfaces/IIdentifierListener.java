/*
 * Stand-in for IIdentifierListener of the MSA device-identifier SDK (com.bun.miitmdid), which no
 * registry serves. Written from its implementer OaidFetcher: told whether identifiers are
 * supported and given the supplier that holds them.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
