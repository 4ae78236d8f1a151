package in.gov.dalvirix.e_sampark.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that tells its listener of a touch before the map gets it, so that a scrolling
 * parent can be kept from taking the gesture.
 */
public class CorrectedMapFragment extends SupportMapFragment {

    public interface OnTouchListener {
        void onTouch();
    }

    private OnTouchListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View map = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper sees every touch event before the map does, including the ones the map
        // consumes itself.
        FrameLayout wrapper = new FrameLayout(getActivity()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // The listener is told of every event of a gesture, not just the first, and before
                // the map handles it.
                if (listener != null)
                    listener.onTouch();
                return super.dispatchTouchEvent(event);
            }
        };
        wrapper.addView(map);
        return wrapper;
    }

    /**
     * The listener may be null, in which case touches go to the map with no notice.
     */
    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }
}
