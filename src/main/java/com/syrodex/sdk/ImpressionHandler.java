/*
 * Sends an impression tracking request for one ad URL, at most once per handler, after a
 * visibility tracker reports the ad as visible. The static factory builds the handler and
 * registers its inner listener with the tracker. Each visibility callback updates a running
 * duration on the listener. When that duration reaches the threshold, the listener calls the
 * synchronized fire method, which submits a fetch of the URL to the shared executor and records
 * that it has fired.
 */
package com.syrodex.sdk;

import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

/*
    The class ImpressionHandler is used to fire the impression tracker once
    the ad has been reported visible long enough.

    ImpressionHandler registers its listener with a visibility tracker.
*/
public class ImpressionHandler {
	private String url;
	/**
	 * Set after the first attempt even if the submit throws, so a failed impression is never
	 * retried.
	 */
	private boolean fired = false;
	private VisibilityImpressionListener visibilityListener;

	private ImpressionHandler(String url){
		this.url = url;
		this.visibilityListener = new VisibilityImpressionListener();
	}

	/*
	  Fire the impression tracker only once, when visible time
	  threshold is reached 
	*/
	private synchronized void fireImpression(){
		// Checking the flag inside this synchronized method keeps two callbacks on different
		// threads from both submitting the fetch.
		if(!fired){
            if (RFMLog.canLogDebug()) {
                RFMLog.d("ImpressionHandler", "adTracking",
                        "Fire impression tracker, " + url);
            }
			FetchURLTask fetchImpression = new FetchURLTask(url, null, null);
			try{
				RFMExecutorService.instance().getExecutorService().submit(fetchImpression);
			}
			catch(Exception ex){
                RFMLog.e("ImpressionHandler", "adTracking",
                        "Failed to firing impression tracker, " + ex.getMessage() + ex.getCause());
			}			
			
			fired = true;
		}
	}

	class VisibilityImpressionListener implements VisibilityTracker.VisibilityListener{
		long visibleDuration = 0;

		// check if visible time threshold reached
		@Override
		public void onVisibilityChanged(boolean visible) {
			// Each visible callback adds 150 and each hidden callback resets to 0. With a
			// threshold of 100, the first visible callback (0 + 150 = 150) already fires.
			if(visible)
				visibleDuration += VisibilityTracker.VISIBILITY_THROTTLE_MILLIS;
			else
				visibleDuration = 0;
			if(visibleDuration >= 100)
				fireImpression();
		}		
	}	
	
	/*
	   instantiate class when the visibility tracker is not null
	   and add listener for visibility tracker
	*/
	static ImpressionHandler create(String url, VisibilityTracker tracker){
		// With no tracker nothing would ever drive the listener, so callers receive null and must
		// handle it.
		if(tracker == null)
			return null;
		ImpressionHandler handler = new ImpressionHandler(url);
		tracker.addListener(handler.visibilityListener);
		return handler;
	}
}
