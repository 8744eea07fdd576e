/*
 * Checks the bulletin pager that MainActivity shows first. It covers the images from the shared
 * data with their page indicator and blurred backdrops, and the default image that stays when the
 * image list is empty. It also runs ImageUtility.blur on a small two-colour bitmap to check how
 * far the blur reaches and that the source bitmap is left as it was.
 */
package com.welletia.thelordshouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.welletia.churchapplibrary.util.ImageUtility;
import com.welletia.thelordshouse.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BulletinTest {

    @Test
    public void imagesFillThePagerWithIndicatorAndBlurredBackdrop() throws Exception {
        MainActivity activity = MainActivityTest.open();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TestServer.waitFor(() -> pager.getAdapter() != null);
        // A collection is forced here, so the backdrop load that is awaited next must still finish
        // after unreferenced objects are collected.
        System.gc();

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.default_image).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_indicator).getVisibility());
        ImageView backdrop = pager.getChildAt(0).findViewById(R.id.blurred_image_view);
        TestServer.waitFor(() -> backdrop.getDrawable() != null);
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());

        // Switching to the Events tab and waiting 4.5 seconds checks that the hidden pager does
        // not slide on its own: it stays on page 0.
        MainActivityTest.tapTab(activity, R.id.navigation_events);
        long slid = System.currentTimeMillis() + 4500; // past the first auto-slide
        TestServer.waitFor(() -> System.currentTimeMillis() > slid);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void withoutImagesTheDefaultImageStays() throws Exception {
        // An empty images array leaves the pager without an adapter and keeps the default image
        // visible.
        TestServer.use("{\"images\": []}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_image).getVisibility());
        assertNull(((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter());
    }

    @Test
    public void blurSpreadsAnEdgeAndKeepsAPlainArea() {
        // The left 20 columns are black and the right 20 are white, so the only edge lies between
        // columns 19 and 20.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                image.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap blurred = ImageUtility.blur(RuntimeEnvironment.getApplication(), image);

        assertEquals(40, blurred.getWidth());
        // Pixels near the far sides stay pure black and pure white, so the blur reaches only a
        // limited distance from the edge.
        assertEquals(Color.BLACK, blurred.getPixel(2, 10));
        assertEquals(Color.WHITE, blurred.getPixel(37, 10));
        // At column 20 the red channel must fall between 100 and 155, a mix around the midpoint of
        // 0 and 255.
        int edge = Color.red(blurred.getPixel(20, 10));
        assertTrue(edge > 100 && edge < 155);
        // The source still has its black pixel beside the edge, so blur returns a new bitmap and
        // leaves its input unchanged.
        assertEquals(Color.BLACK, image.getPixel(19, 10));
    }
}
