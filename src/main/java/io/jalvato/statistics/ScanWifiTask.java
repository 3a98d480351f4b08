/*
 * As a Runnable, run asks the tracker's wifiListProvider for a scan. A false result completes the
 * static Tracker.wifiFuture right here; on success the receiver is left to complete it.
 */
package io.jalvato.statistics;

/**
 * Starts the Wi-Fi scan that WifiListProvider's receiver completes. When no scan can start, the
 * waiters are released at once instead of after their timeout.
 */
class ScanWifiTask implements Runnable {
    private final Tracker tracker;

    ScanWifiTask(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (!tracker.wifiListProvider.getWifiList()) {
            Tracker.wifiFuture.complete();
        }
    }
}
