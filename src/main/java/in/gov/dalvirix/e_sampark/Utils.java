package in.gov.dalvirix.e_sampark;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location counts as on when either provider is enabled, so a device with only network location
 * still passes.
 */
public class Utils {

    /**
     * Whether the device's location is on, through either the GPS or the network provider.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
