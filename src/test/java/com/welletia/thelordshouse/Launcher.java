/*
 * Runs the real MainActivity start-up against a StubServer bound to the port of the
 * server_endpoint string, then reports the first screen both as text and as a PNG. The server must
 * be running and the youtube.endpoint property set before the activity is built, because setup
 * starts the screen's loads. NATIVE graphics mode lets drawing the decor view produce real pixels
 * for the screenshot.
 */
package com.welletia.thelordshouse;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.welletia.thelordshouse.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Not a test: the app's start under Robolectric, its host here (mvn test -Dtest=Launcher).
 * Starts the stub server on server_endpoint's port, points YouTube at it, opens MainActivity
 * as Android does, prints what the first screen shows and saves target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        String endpoint = RuntimeEnvironment.getApplication().getString(R.string.server_endpoint);
        // Using the endpoint's own port lets the app's configured address reach this server
        // without changing the app's resources.
        StubServer server = new StubServer(Uri.parse(endpoint).getPort(), StubServer.readData("stubs/stub-data.json"));
        System.setProperty("youtube.endpoint", server.url());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The progress bar disappearing marks the bulletin data as loaded, but the pictures arrive
        // after that.
        TestServer.waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        Thread.sleep(1000); // Picasso loads the pictures on its own threads
        // Idling the main looper runs the callbacks posted by those loads, so their images are set
        // before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Tabs: " + titles(((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu()));
        System.out.println("Drawer: " + titles(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()));
        // A null adapter means the bulletin kept its default image.
        System.out.println("Bulletin: " + (pager.getAdapter() == null ? "default image"
                : pager.getAdapter().getCount() + " images from " + endpoint + "api/media/images"));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes its size from the decor view, which setup has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // Stopping the server frees the port for the next run.
        server.stop();
    }

    /**
     * Joins the menu's item titles with ", ", adding no separator before the first title.
     */
    private static String titles(Menu menu) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        return titles.toString();
    }
}
