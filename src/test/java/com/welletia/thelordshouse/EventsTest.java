/*
 * Covers the events tab and EventDetailActivity: the list of upcoming events in start order, the
 * detail fields, the calendar insert intent, and the all-day case. tapEvent is the shared path. It
 * opens MainActivity on the shared data, waits for the list, checks both titles, taps one row and
 * returns the detail intent, which the detail tests pass straight to Robolectric.buildActivity. It
 * also binds a row again for an event without a location, to check that a reused row does not keep
 * an earlier location.
 */
package com.welletia.thelordshouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.welletia.churchapplibrary.webapp.model.CalendarEvent;
import com.welletia.thelordshouse.activity.EventDetailActivity;
import com.welletia.thelordshouse.activity.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Reads the text of a TextView found by id under root. A missing view or a view of another
     * kind ends in an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens Events and taps the event at the position; answers the intent that opens its detail. */
    private static Intent tapEvent(int position) throws Exception {
        MainActivity activity = MainActivityTest.open();
        MainActivityTest.tapTab(activity, R.id.navigation_events);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows exist only after the adapter is set and the list has laid out children, so the wait
        // covers both before any row is read.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);

        // Only two events show, although the service returns three in all, and the breakfast comes
        // before the picnic, in start order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Men's Breakfast", text(list.getChildAt(0), R.id.event_title_text_view));
        assertEquals("Church Picnic", text(list.getChildAt(1), R.id.event_title_text_view));
        list.getChildAt(position).findViewById(R.id.event_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());

        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(row, 1); // reused for the picnic, which has no location
        // The row that showed a location before must now show empty location text, not text left
        // from its earlier binding.
        assertEquals("", text(row.itemView, R.id.location_title));
        return intent;
    }

    @Test
    public void onlyFutureEventsSortedByStartAndATapOpensTheDetail() throws Exception {
        Intent intent = tapEvent(0);
        // The tapped row's CalendarEvent travels serialized under CalendarEvent.KEY.
        assertEquals("Men's Breakfast", ((CalendarEvent) intent.getSerializableExtra(CalendarEvent.KEY)).title);
    }

    @Test
    public void withoutEventsTheNoEventsTextShows() throws Exception {
        // With an empty data set there are no events, and the wait ends only when the no-events
        // text becomes visible.
        TestServer.use("{}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.tapTab(activity, R.id.navigation_events);
        TestServer.waitFor(() -> activity.findViewById(R.id.no_events_text_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailShowsTheEventAndAddsItToTheCalendar() throws Exception {
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, tapEvent(0)).setup().get();
        View root = detail.getWindow().getDecorView();

        assertEquals("Men's Breakfast", text(root, R.id.event_title));
        // The time reads as abbreviated month, day and 12-hour clock with AM or PM.
        assertEquals("Mar 2 - 08:00 AM", text(root, R.id.datetime_text_view));
        // The screen location joins the place name, street and city line with newlines and leading
        // spaces, exactly as written here.
        assertEquals("Fellowship Hall \n 100 Main Street\n Springfield, Illinois 62701", text(root, R.id.location));
        // An event without a description hides the description card.
        assertEquals(View.GONE, root.findViewById(R.id.description_card).getVisibility());
        System.gc();
        TestServer.waitFor(() -> ((ImageView) root.findViewById(R.id.blurred_image_view)).getDrawable() != null);
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());

        ArrayList<View> button = new ArrayList<>();
        root.findViewsWithText(button, "Add to calendar", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(button.get(0) instanceof MaterialButton); // inflated with the activity's theme
        button.get(0).performClick();
        Intent calendar = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        // Begin and end are compared as the epoch milliseconds of the event's instants, so the
        // intent must carry the 90-minute slot from 08:00 to 09:30 at -06:00.
        assertEquals(ZonedDateTime.parse("2035-03-02T08:00:00-06:00").toInstant().toEpochMilli(),
                calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(ZonedDateTime.parse("2035-03-02T09:30:00-06:00").toInstant().toEpochMilli(),
                calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Men's Breakfast", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // The calendar location uses its own format: the place name followed by the address in
        // parentheses, with commas between the parts.
        assertEquals("Fellowship Hall (100 Main Street, Springfield, Illinois 62701)", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void anAllDayEventSaysSo() throws Exception {
        // The second row is the all-day picnic, which shows its description and hides the image
        // container.
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, tapEvent(1)).setup().get();
        View root = detail.getWindow().getDecorView();

        assertEquals("All Day Event", text(root, R.id.datetime));
        assertEquals("Bring a dish to share.", text(root, R.id.description));
        assertEquals(View.GONE, root.findViewById(R.id.image_container_layout).getVisibility());
    }
}
