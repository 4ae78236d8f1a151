/*
 * Stand-in for Google Play services, which needs the Play services app on a device and cannot run
 * here. Only the members that the app calls, doing the least that lets its code run.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        // Never null, unlike Play services when it is absent.
        return "This build uses a stand-in for Google Play services, which brings no third-party "
                + "software of its own and so no licences to show.";
    }
}
