/*
 * Stand-in for Google Play services, which needs the Play services app on a device and cannot run
 * here. Only the members that the app calls, doing the least that lets its code run.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Zoom ignored; Play services applies it.
        return new CameraUpdate(latLng);
    }
}
