/*
 * Copies a server event and parses its ISO 8601 start and end into Dates. A start that cannot be
 * parsed makes the constructor throw, so no event without a start date is ever built.
 */
package com.vallaren.miss.universe.missu.calendarofevents.entities;

import com.vallaren.miss.universe.missu.network.response.EventResponse;
import com.vallaren.miss.universe.missu.utils.ISO8601;

import java.text.ParseException;
import java.util.Date;

/**
 * An event of the calendar, its dates read from the server's event.
 */
public class EventData {

    private final String mId;
    private final String mTitle;
    private final String mImageUrl;
    private final String mType;
    private final String mLink;
    private final Date mStartDate;
    private final Date mEndDate;

    public EventData(EventResponse eventResponse) throws ParseException {
        mId = eventResponse.getId();
        mTitle = eventResponse.getEventTitle();
        mImageUrl = eventResponse.getImageUrl();
        mType = eventResponse.getType();
        mLink = eventResponse.getLink();
        // A start that cannot be parsed throws ParseException out of the constructor.
        mStartDate = ISO8601.toCalendar(eventResponse.getStartDate()).getTime();
        // With no end date, the end equals the start, so the event lasts zero time.
        mEndDate = eventResponse.getEndDate() == null ? mStartDate : ISO8601.toCalendar(eventResponse.getEndDate()).getTime();
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getType() {
        return mType;
    }

    public String getLink() {
        return mLink;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    /**
     * @return true from the event's start to its end
     */
    public boolean isHappeningNow() {
        Date now = new Date();
        // Both ends count. An event from 10:00 to 12:00 is happening now at exactly 10:00 and at
        // exactly 12:00.
        return !now.before(mStartDate) && !now.after(mEndDate);
    }
}
