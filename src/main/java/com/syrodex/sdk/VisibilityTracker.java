/*
 * Polls whether a view is on screen by at least a given percentage and reports the result to
 * listeners. Creating a tracker starts it at once. A single background scheduler posts a
 * VisibilityCheckTask to the view's message queue every VISIBILITY_THROTTLE_MILLIS, so measurement
 * and callbacks run where the view's posted runnables run. Every tick reports true or false, not
 * just changes. stop() shuts the scheduler down, removes any queued check and drops the view and
 * listeners.
 */
package com.syrodex.sdk;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrodex.util.RFMLog;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VisibilityTracker {

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisibleEnough);
    }

    /**
     * Period in milliseconds between checks; the first check is scheduled with no delay.
     */
    public static final int VISIBILITY_THROTTLE_MILLIS = 150;
    private View view;
    private ScheduledExecutorService scheduler;
    private ArrayList<VisibilityListener> listeners;
    private boolean started = false;
    VisibilityCheckTask checker = null;
    int minPercentageViewed;
    private static String TAG = "RFMVisibilityTracker";

    private VisibilityTracker(View _view, int _minPercentageViewed) {
        this.view = _view;
        minPercentageViewed = _minPercentageViewed;
        this.listeners = new ArrayList<>();
        start();
    }

    /**
     * Returns null for a null view, so callers must check the result; otherwise the returned
     * tracker is already running.
     */
    static VisibilityTracker create(View _view, int _minPercentageViewed) {
        if (_view == null) {
            if (RFMLog.canLogVerbose()) {
                RFMLog.v(TAG, "adTracking", "Unable to check visibility");
            }

            return null;
        } else {
            return new VisibilityTracker(_view, _minPercentageViewed);
        }
    }

    void start() {
        // The flag keeps repeat calls from starting a second scheduler; stop() never clears it, so
        // a stopped tracker does not start again.
        if (started == false) {
            started = true;
            checker = new VisibilityCheckTask(minPercentageViewed);
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    // Only the posting happens on the scheduler thread; the check itself runs when
                    // the view's queue executes it.
                    view.post(checker);
                }
            }, 0, VISIBILITY_THROTTLE_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    void addListener(VisibilityListener listener) {
        if (listener != null) this.listeners.add(listener);
    }

    void stop() {
        if (scheduler != null) scheduler.shutdownNow();
        if (view != null) {
            view.removeCallbacks(checker);
            view = null;
        }

        // Emptied rather than dropped: a check the scheduler posted after removeCallbacks still runs.
        listeners.clear();
    }

    class VisibilityCheckTask implements Runnable {
        int minPercentage;
        @NonNull
        private final ArrayList<View> trackedViews;
        @NonNull
        private final ArrayList<View> untrackedViews;

        VisibilityCheckTask(int _minPercentage) {
            this.trackedViews = new ArrayList();
            this.untrackedViews = new ArrayList();
            this.minPercentage = _minPercentage;
        }

        public void run() {
            // Listeners are copied before being called, so one added from inside a callback does
            // not alter the list being iterated.
            ArrayList<VisibilityListener> listenersList = new ArrayList<VisibilityListener>();
            {
                // iterate over the listener's list and collect them into the listenersList
                for (VisibilityListener listener : listeners) {
                    listenersList.add(listener);
                }
            }

            if (this.isVisibleEnough()) {

                // iterate over the listener's list and report to them
                if (view != null) {
                    // The tracked view itself is also notified if it implements
                    // VisibilityListener. Its exceptions are caught and printed, while exceptions
                    // from registered listeners propagate.
                    if (view instanceof VisibilityListener) {
                        try {
                            ((VisibilityListener) view).onVisibilityChanged(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                for (VisibilityListener listener : listenersList) {
                    listener.onVisibilityChanged(true);

                }
            } else {
                // iterate over the listener's list and report to them
                if (view != null) {
                    if (view instanceof VisibilityListener) {
                        try {
                            ((VisibilityListener) view).onVisibilityChanged(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                for (VisibilityListener listener : listenersList) {
                    listener.onVisibilityChanged(false);
                }
            }
        }

        boolean isVisibleEnough() {
            // A view that is not VISIBLE, has no parent, or has no on-screen rectangle counts as
            // not visible.
            if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
                Rect viewRect = new Rect();
                if (view.getGlobalVisibleRect(viewRect)) {
                    final int areaOfViewable = viewRect.height() * viewRect.width();
                    final int areaOfView = view.getHeight() * view.getWidth();
                    // Compares percentages with integer multiplication instead of division. For a
                    // 100x200 view (20000) showing 100x100 (10000) with a 50 minimum, 10000*100 =
                    // 1000000 is not less than 20000*50 = 1000000, so it counts as visible. A
                    // zero-size view is never visible.
                    if (areaOfView <= 0 || areaOfViewable * 100 < areaOfView * (minPercentage)) {
                        return false;
                    }

                    return true;
                }
            }

            return false;
        }

    }
}
