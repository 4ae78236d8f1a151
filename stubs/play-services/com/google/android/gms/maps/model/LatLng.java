/*
 * Stand-in for Google Play services, which needs the Play services app on a device and cannot run
 * here. Only the members that the app calls, doing the least that lets its code run.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
