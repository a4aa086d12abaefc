/*
 * Stand-in VAST reader: it takes a VAST document, or the URL of one, reads it on the SDK's executor
 * and hands the InLine ad's media files, impressions, tracking events and video clicks to its
 * listener on the main thread. Wrapper ads and the rest of the VAST format are not followed.
 */
package com.syrodex.sdk.vast;

import android.os.Handler;
import android.os.Looper;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.vast.elements.ClickTracking;
import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.Tracking;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;
import com.syrodex.util.RFMExecutorService;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reading happens on the SDK's executor and the answer is posted to the main looper. Each call to
 * extractVastInBackground therefore gets one listener callback on the main thread, either
 * onSuccess or onError.
 */
public class VASTXMLHandler {

    public interface VASTXMLHandlerListener {
        void onError(String errorMessage);

        void onSuccess(VASTXMLInfo vastXMLInfo);
    }

    private final VASTXMLHandlerListener listener;

    public VASTXMLHandler(VASTXMLHandlerListener listener) {
        this.listener = listener;
    }

    public void extractVastInBackground(final String vastTag, final String userAgent) {
        // The handler is bound to the main looper and not to the calling thread's looper, so the
        // listener runs on the main thread whichever thread calls this.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        RFMExecutorService.instance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                VASTXMLInfo info = null;
                String error = null;
                try {
                    // The tag is trimmed first, so XML with leading whitespace is still read as a
                    // document. Any failure of parsing, fetching or the InLine check lands in the
                    // catch and becomes the error message.
                    info = read(vastTag.trim(), userAgent);
                } catch (Exception e) {
                    error = "Failed to read VAST, " + e.getMessage();
                }
                // The outcome is copied into final locals so that the posted Runnable can read it.
                final VASTXMLInfo result = info;
                final String errorMessage = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // read either returns a non-null info or throws, so a null result always
                        // goes with an error message.
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError(errorMessage);
                        }
                    }
                });
            }
        });
    }

    private static VASTXMLInfo read(String vastTag, String userAgent) throws Exception {
        Document document;
        // A tag that starts with "<" is the VAST XML itself. Anything else is taken as a URL and
        // fetched with GET, sending the given user agent.
        if (vastTag.startsWith("<")) {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(vastTag)));
        } else {
            RFMUrlConnection connection = new RFMUrlConnection(userAgent);
            try {
                InputStream body = connection.getResponseAsStream(vastTag, RFMNetworkConnector.HTTPMETHOD.GET, null, null);
                // A null body is turned into an exception carrying the response code, so it
                // reaches onError like any other failure.
                if (body == null) {
                    throw new Exception("server answered " + connection.getResponseCode());
                }
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body);
            } finally {
                // The stream is parsed inside the try, so the connection is closed only after
                // parsing, whether the parse succeeds or fails.
                connection.close();
            }
        }
        // A document with no InLine element anywhere, for example one holding only a Wrapper ad,
        // is rejected before anything is collected.
        if (document.getElementsByTagName("InLine").getLength() == 0) {
            throw new Exception("no InLine ad");
        }
        VASTXMLInfo info = new VASTXMLInfo();
        // getElementsByTagName searches all descendants, so each list below gathers the matching
        // elements from the whole document, in document order, whatever their parent.
        for (Element impression : elements(document.getDocumentElement(), "Impression")) {
            info.impressions.add(new Impression(impression.getTextContent().trim()));
        }
        for (Element events : elements(document.getDocumentElement(), "TrackingEvents")) {
            TrackingEvents trackingEvents = new TrackingEvents();
            for (Element tracking : elements(events, "Tracking")) {
                // Each TrackingEvents element gets its own map. A second Tracking with the same
                // event name inside it replaces the first.
                trackingEvents.addTracking(tracking.getAttribute("event"), new Tracking(tracking.getTextContent().trim()));
            }
            info.trackingEvents.add(trackingEvents);
        }
        for (Element clicks : elements(document.getDocumentElement(), "VideoClicks")) {
            // Only the first ClickThrough is kept. A VideoClicks element with none gets a null
            // click-through URL.
            Element clickThrough = elements(clicks, "ClickThrough").length > 0 ? elements(clicks, "ClickThrough")[0] : null;
            VideoClicks videoClicks = new VideoClicks(clickThrough != null ? clickThrough.getTextContent().trim() : null);
            for (Element clickTracking : elements(clicks, "ClickTracking")) {
                videoClicks.getClickTrackingList().add(new ClickTracking(clickTracking.getTextContent().trim()));
            }
            info.videoClicks.add(videoClicks);
        }
        for (Element mediaFile : elements(document.getDocumentElement(), "MediaFile")) {
            // The URL is the trimmed text of the element. For example, width="640" height="360"
            // gives a MediaFile of 640 by 360, and a missing size attribute gives 0.
            info.inLine.mediaFiles.add(new VASTXMLInfo.MediaFile(mediaFile.getTextContent().trim(),
                    number(mediaFile.getAttribute("width")), number(mediaFile.getAttribute("height"))));
        }
        return info;
    }

    /**
     * The NodeList is copied into an array so that callers can use it in for-each loops and index
     * it.
     */
    private static Element[] elements(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        Element[] elements = new Element[nodes.getLength()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = (Element) nodes.item(i);
        }
        return elements;
    }

    /**
     * Surrounding spaces are allowed, so " 480 " gives 480. Text that is not an integer, such as
     * "auto", gives 0, and VASTUtils then measures that file's distance from the screen size using
     * 0.
     */
    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
