/*
 * Checks the location tab. It covers the first campus's address, phone, website and service time,
 * the single map pin and the camera position, and the map, website and dial intents that its rows
 * start. When there is no campus, the website row starts nothing.
 */
package com.welletia.thelordshouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.welletia.thelordshouse.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the next intent that Robolectric recorded, or null if the click
     * started none.
     */
    private static Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheFirstCampusWithItsPinAndIntents() throws Exception {
        MainActivity activity = MainActivityTest.open();
        MainActivityTest.tapTab(activity, R.id.navigation_location);
        TestServer.waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);

        // The phone is shown formatted, while the dial intent below uses the bare digits.
        assertEquals("100 Main Street \nSpringfield, IL 62701", text(activity, R.id.address_text));
        assertEquals("(555) 555-0100", text(activity, R.id.phone_text));
        assertEquals("thelordshouse.org", text(activity, R.id.website_text));
        assertEquals("Sundays 9:00 AM and 11:00 AM", text(activity, R.id.service_time_text));

        // The one-element array lets the lambda pass the map out. The markers are read on the next
        // line, so the callback must already have run by then.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(googleMap -> map[0] = googleMap);
        assertEquals(1, map[0].markers.size());
        assertEquals("The Lord's House", map[0].markers.get(0).getTitle());
        assertEquals(-89.65, map[0].markers.get(0).getPosition().longitude, 0);
        assertEquals(39.78, map[0].getCameraPosition().target.latitude, 0);
        // The camera is centred on the campus at zoom 17.
        assertEquals(17, map[0].getCameraPosition().zoom, 0);

        // The directions link puts latitude before longitude in daddr.
        assertEquals("http://maps.google.com/maps?&daddr=39.78,-89.65", tap(activity, R.id.locationLayout).getDataString());
        assertEquals("https://www.thelordshouse.org/", tap(activity, R.id.websiteLayout).getDataString());
        Intent dial = tap(activity, R.id.phoneLayout);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5555550100", dial.getDataString());
    }

    @Test
    public void withoutACampusTheWebsiteRowOpensNothing() throws Exception {
        TestServer.use("{}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.tapTab(activity, R.id.navigation_location);
        TestServer.waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);

        // Clearing the intents recorded earlier makes the null below mean that this click itself
        // started nothing.
        shadowOf(activity).clearNextStartedActivities();
        assertNull(tap(activity, R.id.websiteLayout));
    }
}
