/*
 * Declares the Retrofit GET endpoints for calendar events: one fetches every event, and the other
 * adds a future=1 query string to the same path.
 */
package com.welletia.churchapplibrary.webapp.Interface;

import com.welletia.churchapplibrary.webapp.model.CalendarEvent;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ICalendarEventService {

    @GET("api/calendar_events")
    Call<List<CalendarEvent>> getCalendarEvents();

    @GET("api/calendar_events/?future=1")
    Call<List<CalendarEvent>> getFutureCalendarEvents();
}
