/*
 * Wraps the calendar Retrofit endpoints in Bolts Tasks. Each method enqueues an asynchronous call
 * and completes its Task from the callback.
 */
package com.welletia.churchapplibrary.webapp.service;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welletia.churchapplibrary.webapp.Interface.ICalendarEventService;
import com.welletia.churchapplibrary.webapp.model.CalendarEvent;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarEventService extends BaseService {

    public Task<List<CalendarEvent>> getCalendarEvents() {
        // The completion source bridges Retrofit's callback to the returned Task, and Retrofit
        // invokes exactly one callback per call, so the source is set only once.
        final TaskCompletionSource<List<CalendarEvent>> tcs = new TaskCompletionSource<>();
        // createClient() is called again on each request, so no client state is kept between
        // calls.
        ICalendarEventService service = createClient().create(ICalendarEventService.class);
        Call<List<CalendarEvent>> call = service.getCalendarEvents();
        // enqueue returns at once, and the Task completes later from the callback.
        call.enqueue(new Callback<List<CalendarEvent>>() {
            @Override
            public void onResponse(Call<List<CalendarEvent>> call, Response<List<CalendarEvent>> response) {
                if(response.isSuccessful()) {
                    // For a 2xx response with no content, such as a 204, body() is null, so the
                    // Task's result is null.
                    tcs.setResult(response.body());
                } else {
                    // Non-2xx HTTP replies fail the Task; a 404, for example, gives the message
                    // "Error code: 404".
                    tcs.setError(new Exception("Error code: "+response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<CalendarEvent>> call, Throwable t) {
                // Network or decoding failures are wrapped, so the original Throwable is kept as
                // the cause.
                tcs.setError(new Exception(t));
            }
        });

        // Returned before the request finishes; callers chain continuations on it.
        return tcs.getTask();
    }

    /**
     * Mirrors getCalendarEvents and differs only in the endpoint, which adds the future=1 query.
     */
    public Task<List<CalendarEvent>> getFutureCalendarEvents() {
        final TaskCompletionSource<List<CalendarEvent>> tcs = new TaskCompletionSource<>();
        ICalendarEventService service = createClient().create(ICalendarEventService.class);
        Call<List<CalendarEvent>> call = service.getFutureCalendarEvents();
        call.enqueue(new Callback<List<CalendarEvent>>() {
            @Override
            public void onResponse(Call<List<CalendarEvent>> call, Response<List<CalendarEvent>> response) {
                if(response.isSuccessful()) {
                    // Any 2xx reply completes with the decoded list, which may be null for an
                    // empty body.
                    tcs.setResult(response.body());
                } else {
                    tcs.setError(new Exception("Error code: "+response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<CalendarEvent>> call, Throwable t) {
                // Transport or parse errors arrive here rather than in onResponse.
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }

}
