/*
 * Gets directions-based distances through a throttled queue: getDistance adds a request and starts
 * a single-thread schedule whose task sends the oldest request on each run and stops the schedule
 * once nothing is left. getScrollListener supplies a list listener that pauses sending while the
 * list moves and restarts it when the list settles. All state is static, so every caller shares
 * one queue.
 */
package in.gov.dalvirix.e_sampark.web.api;

import android.util.Log;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.gov.dalvirix.e_sampark.web.pojos.Distance;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class MapsRestClient {

    private static DistanceService apiService;

    /**
     * The host can be swapped through the esampark.maps system property, read once at class load.
     */
    private static final String BASE_URL = System.getProperty("esampark.maps", "https://maps.googleapis.com") + "/maps/api/directions";

    static {
        setupRestClient();
    }

    // Requests are queued and sent one per second; scrolling the list pauses the queue.

    private static ScheduledExecutorService
            thread = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null while paused; startQueue and pauseQueue test it to tell running from paused.
     */
    private static ScheduledFuture threadState;
    /**
     * Appended at the end and taken from index 0, so requests go out in queue order.
     */
    private static ArrayList<Request> requestQueue = new ArrayList<Request>();
    private static Runnable
            command = new Runnable() {
        @Override
        public void run() {
            // The queue and the schedule are shared with the UI thread, so both change only
            // under the class lock.
            synchronized (MapsRestClient.class) {
                if (requestQueue.isEmpty()) {
                    pauseQueue();
                    return;
                }

                Request request = requestQueue.remove(0);
                apiService.getDistance(request.start, request.end, request.callback);

                Log.e("eSampark", "Requested");

                // A second check stops the schedule now rather than after one idle run; pauseQueue
                // re-enters the class lock already held.
                if (requestQueue.isEmpty())
                    pauseQueue();
            }
        }
    };

    /**
     * Marks a pause caused by scrolling, so settling restarts only those pauses and getDistance
     * just queues until then.
     */
    private static boolean
            pausedFromScroll = false;
    private static AbsListView.OnScrollListener
            scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState != SCROLL_STATE_IDLE) {
                pausedFromScroll = true;
                pauseQueue();
            } else {
                if(pausedFromScroll) {
                    pausedFromScroll = false;
                    startQueue();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private static void setupRestClient() {

        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new DistanceTypeAdapterFactory())
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(BASE_URL)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        apiService = restAdapter.create(DistanceService.class);
    }

    public static synchronized void getDistance(String start, String end, Callback<Distance> callback) {

        Request
                request = new Request();

        request.callback = callback;
        request.start = start;
        request.end = end;

        requestQueue.add(request);

        Log.e("eSampark", "Queued");

        if (!pausedFromScroll)
            startQueue();
    }

    public static synchronized void purgeQueue() {
        // Leaves any schedule running; its next run finds the queue empty and pauses. Clearing the
        // flag lets the next getDistance start at once, even mid-scroll.
        requestQueue.clear();
        pausedFromScroll = false;
    }
    public static synchronized void startQueue() {
        if (threadState == null && !requestQueue.isEmpty()) {
            // No initial delay, then each run starts one second after the previous one ends; the
            // null check prevents a second schedule.
            threadState = thread.scheduleWithFixedDelay(command, 0, 1, TimeUnit.SECONDS);
            Log.e("eSampark", "Thread Started");
        }
    }

    public static synchronized void pauseQueue() {
        if (threadState != null) {
            // false lets a run in progress finish, which matters when the task pauses itself.
            threadState.cancel(false);
            threadState = null;
            Log.e("eSampark", "Thread Paused");
        }
    }

    public static AbsListView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    static class Request {
        String start, end;
        Callback<Distance> callback;
    }
}
