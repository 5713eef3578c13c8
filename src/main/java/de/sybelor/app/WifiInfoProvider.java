/*
 * Single boolean query for Wi-Fi availability, left to implementers.
 */
package de.sybelor.app;

public interface WifiInfoProvider {
    boolean isWifiAvailable();
}
