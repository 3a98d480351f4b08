/*
 * An immutable pair: id can be read as a field or through getId, isLAT only as a field.
 */
package io.jalvato.deviceinfo;

/**
 * The advertising id and whether the user limited ad tracking.
 */
public class AdvertisingIdInfo {
    public final String id;
    public final boolean isLAT;

    public AdvertisingIdInfo(String id, boolean isLAT) {
        this.id = id;
        this.isLAT = isLAT;
    }

    public String getId() {
        return id;
    }
}
