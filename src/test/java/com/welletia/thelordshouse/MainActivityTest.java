package com.welletia.thelordshouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.welletia.thelordshouse.activity.MainActivity;
import com.welletia.thelordshouse.fragment.BulletinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheBulletinWithTabsAndDrawer() throws Exception {
        TestServer.useShared();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BulletinFragment);
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        assertEquals(5, tabs.getMenu().size());
        assertEquals("Giving", tabs.getMenu().getItem(4).getTitle().toString());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertEquals(6, drawer.getMenu().size());
        assertEquals("Notifications", drawer.getMenu().getItem(1).getTitle().toString());

        ViewPager pager = activity.findViewById(R.id.view_pager);
        TestServer.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.default_image).getVisibility());
    }
}
