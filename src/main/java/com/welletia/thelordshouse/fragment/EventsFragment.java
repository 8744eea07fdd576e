/*
 * Shows upcoming calendar events in a vertical list. onCreateView binds the views and starts the
 * load. The fetched events are stored in calendarEventList, sorted by start time and handed to a
 * new adapter, while a progress bar stays up until the request ends. The empty-state text appears
 * both when the service returns no events and when the request or the list setup fails.
 */
package com.welletia.thelordshouse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Continuation;
import bolts.Task;

import com.welletia.churchapplibrary.webapp.model.CalendarEvent;
import com.welletia.churchapplibrary.webapp.service.CalendarEventService;
import com.welletia.thelordshouse.R;
import com.welletia.thelordshouse.adapter.EventsAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventsFragment extends Fragment {

    private CalendarEventService calendarEventService = new CalendarEventService();
    private EventsAdapter adapter;
    /**
     * Set only by the success continuation. It stays null until a response arrives, and
     * populateList treats null the same as an empty list.
     */
    private List<CalendarEvent> calendarEventList;

    private TextView noEventsTextView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_events, container, false);

        noEventsTextView = root.findViewById(R.id.no_events_text_view);
        recyclerView = root.findViewById(R.id.recycler_view);
        progressBar = root.findViewById(R.id.progress_bar);

        // The load starts only after the views are bound, because both continuations write to
        // these view fields.
        getEvents();

        return root;
    }

    private void getEvents() {
        calendarEventService.getFutureCalendarEvents()
                .onSuccess(new Continuation<List<CalendarEvent>, Object>() {
                    @Override
                    public Object then(Task<List<CalendarEvent>> task) throws Exception {

                        calendarEventList = task.getResult();

                        populateList();

                        return null;
                    }
                }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // Runs whether or not the fetch succeeded. A failed fetch skips the onSuccess step
                // and its fault passes through to here. An exception thrown inside populateList
                // also faults the task, so either case reaches the isFaulted branch.
                progressBar.setVisibility(View.GONE);

                if (task.isFaulted()) {
                    noEventsTextView.setVisibility(View.VISIBLE);
                }

                return null;
            }
        });
    }

    private void populateList() {

        if (calendarEventList != null && !calendarEventList.isEmpty()) {

            // Sorts in place with the earliest startDateTime first, so the adapter receives the
            // list already ordered.
            Collections.sort(calendarEventList, new Comparator<CalendarEvent>() {
                @Override
                public int compare(CalendarEvent o1, CalendarEvent o2) {
                    return o1.startDateTime.compareTo(o2.startDateTime);
                }
            });

            adapter = new EventsAdapter(getContext(), calendarEventList);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.setAdapter(adapter);
        }
        else {
            noEventsTextView.setVisibility(View.VISIBLE);
        }

    }
}
