/*
 * Shows calendar events in a RecyclerView, each row holding the start month, day of month, time,
 * title and location, with alternating row backgrounds; tapping a row opens the event detail
 * screen. onCreateViewHolder inflates a row, and EventViewHolder looks up its child views once.
 * onBindViewHolder fills them for a position and re-attaches the click listener, so a recycled row
 * opens the event now bound to it. The event reaches the detail activity as a Serializable in a
 * Bundle under CalendarEvent.KEY.
 */
package com.welletia.thelordshouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welletia.churchapplibrary.webapp.model.CalendarEvent;
import com.welletia.thelordshouse.R;
import com.welletia.thelordshouse.activity.EventDetailActivity;

import java.util.List;

import org.threeten.bp.format.DateTimeFormatter;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {
    private LayoutInflater layoutInflater;
    private List<CalendarEvent> calendarEventList;
    private Context context;

    public EventsAdapter(Context context, List<CalendarEvent> calendarEventList) {
        this.context = context;
        this.calendarEventList = calendarEventList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public EventsAdapter.EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_event_item, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // Even positions get colorQuarterAlpha and odd ones colorFullAlpha, so rows 0, 1, 2 go
        // quarter, full, quarter. Setting the color on every bind stops a recycled row from
        // keeping its old position's color.
        int color = position % 2 == 0 ? R.color.colorQuarterAlpha : R.color.colorFullAlpha;
        holder.eventRelativeLayout.setBackgroundColor(ContextCompat.getColor(context, color));

        final CalendarEvent currentCalendarEvent = calendarEventList.get(position);
        // "MMM" yields the short month name for the default locale.
        String monthString = DateTimeFormatter.ofPattern("MMM").format(currentCalendarEvent.startDateTime);
        holder.monthTextView.setText(monthString);
        // The day of month is unpadded, so the 7th shows "7", not "07".
        holder.dateTextView.setText(Integer.toString(currentCalendarEvent.startDateTime.getDayOfMonth()));
        // Uses a 12-hour clock with a zero-padded hour and an AM/PM marker, so 21:05 shows as
        // "09:05 PM".
        String timeString = DateTimeFormatter.ofPattern("hh:mm a").format(currentCalendarEvent.startDateTime);
        holder.timeTextView.setText(timeString);
        holder.eventTitleTextView.setText(currentCalendarEvent.title);
        // Location is optional; clearing the text when it is null stops a recycled row from
        // showing the previous event's place.
        if (currentCalendarEvent.location != null) {
            holder.locationTitleTextView.setText(currentCalendarEvent.location.title);
        } else {
            holder.locationTitleTextView.setText("");
        }
        holder.eventRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentToEventDetail(currentCalendarEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return calendarEventList.size();
    }

    private void intentToEventDetail(CalendarEvent calendarEvent) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail activity reads the event back under this same key, so CalendarEvent has to be
        // Serializable.
        bundle.putSerializable(CalendarEvent.KEY, calendarEvent);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected class EventViewHolder extends RecyclerView.ViewHolder {
        private TextView monthTextView;
        private TextView dateTextView;
        private TextView eventTitleTextView;
        private TextView timeTextView;
        private TextView locationTitleTextView;
        private RelativeLayout eventRelativeLayout;

        private EventViewHolder(View view) {
            super(view);
            monthTextView = view.findViewById(R.id.month_text_view);
            dateTextView = view.findViewById(R.id.date_text_view);
            eventTitleTextView = view.findViewById(R.id.event_title_text_view);
            timeTextView = view.findViewById(R.id.time_text_view);
            locationTitleTextView = view.findViewById(R.id.location_title);
            eventRelativeLayout = view.findViewById(R.id.event_layout);
        }
    }
}
