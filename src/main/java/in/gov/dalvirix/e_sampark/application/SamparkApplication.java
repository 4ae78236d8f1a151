package in.gov.dalvirix.e_sampark.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the application context for the classes that have none of their own (Database and the db
 * wrappers), and tells whether a network is up.
 */
public class SamparkApplication extends Application {

    /**
     * This stays null until onCreate has run, so callers must not use it before the application is
     * created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than an activity's, so the static field holds no
        // screen alive.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no network there is no active network info, hence the null check.
        return info != null && info.isConnected();
    }
}
