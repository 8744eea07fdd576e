/*
 * Opens the notifications screen from MainActivity's drawer and checks the list against stub data:
 * order, date text, the link footer and the empty state. Each check first runs the main looper
 * through TestServer.waitFor, because the list fills only after the server answers.
 */
package com.welletia.thelordshouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welletia.thelordshouse.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void newestFirstAndTheLinkFooterOpensTheUrl() throws Exception {
        MainActivity activity = MainActivityTest.open();
        MainActivityTest.tapDrawerItem(activity, R.id.navigation_notifications);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Two rows are expected, and the wait fails after ten seconds if the list never reaches
        // them.
        TestServer.waitFor(() -> list.getChildCount() == 2);

        View newest = list.getChildAt(0);
        assertEquals("Sign up for the Christmas play.", ((TextView) newest.findViewById(R.id.message_text_view)).getText().toString());
        assertEquals("12/01/2026 12:30 PM", ((TextView) newest.findViewById(R.id.datetime_text_view)).getText().toString());
        // The older item's footer is hidden but keeps its layout space.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.urlFooter).getVisibility());
        newest.findViewById(R.id.urlFooter).performClick();
        // Robolectric records the intent that the footer click started instead of launching it.
        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.thelordshouse.org/christmas", link.getDataString());

        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException.
        shadowOf(activity.getApplication()).checkActivities(true); // no app takes the link
        // The test passes only if this click keeps that exception from escaping.
        newest.findViewById(R.id.urlFooter).performClick();
    }

    @Test
    public void withoutNotificationsTheEmptyTextShows() throws Exception {
        // Empty data, so there are no notifications to list.
        TestServer.use("{}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.tapDrawerItem(activity, R.id.navigation_notifications);
        // The wait is the whole check: the test fails only if the empty text is not visible within
        // ten seconds.
        TestServer.waitFor(() -> activity.findViewById(R.id.no_notifications_text_view).getVisibility() == View.VISIBLE);
    }
}
