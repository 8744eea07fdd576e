/*
 * Drives the broadcast tab of MainActivity and the BroadcastDetailActivity screen. It covers the
 * live video and the past-video grid filled from the shared data, the embedded player on the
 * detail screen, and the states shown when the stream detail is missing or the channel has nothing
 * live. Taps are checked through the intents that Robolectric records as started activities, and
 * each video intent must target BroadcastDetailActivity with a serialized YoutubeVideo. Loads
 * happen in the background, so each test waits with TestServer.waitFor on a view's visibility or
 * on an adapter being set.
 */
package com.welletia.thelordshouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welletia.churchapplibrary.activity.BroadcastDetailActivity;
import com.welletia.churchapplibrary.youtube.model.YoutubeVideo;
import com.welletia.thelordshouse.activity.MainActivity;

import org.junit.Test;
import org.threeten.bp.ZonedDateTime;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    /**
     * Fails unless the intent opens BroadcastDetailActivity, then reads back the YoutubeVideo
     * stored under the YOUTUBE_VIDEO_INTENT_VALUE key. The detail test below builds its intent
     * with that same key.
     */
    private static YoutubeVideo video(Intent intent) {
        assertEquals(BroadcastDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (YoutubeVideo) intent.getSerializableExtra("YOUTUBE_VIDEO_INTENT_VALUE");
    }

    @Test
    public void liveAndPastVideosOpenTheirDetail() throws Exception {
        MainActivity activity = MainActivityTest.open();
        MainActivityTest.tapTab(activity, R.id.navigation_broadcast);
        View play = activity.findViewById(R.id.live_video_play_image_view);
        GridView grid = activity.findViewById(R.id.grid_view);
        // The play button and the grid adapter are filled by separate loads, so the wait covers
        // both before anything is tapped.
        TestServer.waitFor(() -> play.getVisibility() == View.VISIBLE && grid.getAdapter() != null);

        // When a live video is present, the offline text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.livestream_offline_text).getVisibility());
        play.performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("liveSunday01", video(live).id);

        assertEquals(3, grid.getAdapter().getCount());
        // The grid is measured and laid out at 320 by 800 so that it has child views to read and
        // click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 800);
        View newest = grid.getChildAt(0);
        assertEquals("A Thankful Heart", ((TextView) newest.findViewById(R.id.video_title)).getText().toString());
        // The date text comes from the video's published time in month/day/year form.
        assertEquals("11/29/2026", ((TextView) newest.findViewById(R.id.video_date)).getText().toString());
        newest.performClick();
        assertEquals("pastSermon02", video(shadowOf(activity).getNextStartedActivity()).id);
        // Binding the first child again for position 2 checks that its click handler follows the
        // new position, not the one the view first showed.
        grid.getAdapter().getView(2, newest, grid).performClick(); // a view scrolled out and reused
        assertEquals("pastSermon03", video(shadowOf(activity).getNextStartedActivity()).id);

        // Detaching and reattaching the fragment destroys and rebuilds its view. The new GridView
        // must then get an adapter again, with the same three videos.
        Fragment broadcast = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        activity.getSupportFragmentManager().beginTransaction().detach(broadcast).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(broadcast).commitNow();
        GridView recreated = activity.findViewById(R.id.grid_view);
        TestServer.waitFor(() -> recreated.getAdapter() != null);
        assertEquals(3, recreated.getAdapter().getCount());
    }

    @Test
    public void theDetailPlaysTheVideoWithItsTitleAndDate() {
        // The video is built directly instead of being loaded, so this test depends only on the
        // detail screen reading the intent extra.
        YoutubeVideo video = new YoutubeVideo("A Thankful Heart", "Thanksgiving service.",
                ZonedDateTime.parse("2026-11-29T15:00:00Z"), null, "pastSermon02");
        Intent intent = new Intent().putExtra("YOUTUBE_VIDEO_INTENT_VALUE", video);
        BroadcastDetailActivity detail = Robolectric.buildActivity(BroadcastDetailActivity.class, intent).setup().get();

        // The WebView must load the embed address formed from the video id.
        assertEquals("https://www.youtube.com/embed/pastSermon02", shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("A Thankful Heart", ((TextView) detail.findViewById(R.id.video_title)).getText().toString());
        assertEquals("11/29/2026", ((TextView) detail.findViewById(R.id.video_date)).getText().toString());
    }

    @Test
    public void withoutAStreamDetailTheSpinnersStopAndRefreshTriesAgain() throws Exception {
        // An empty data set has no stream detail. Both the live spinner and the list spinner must
        // therefore stop, and the offline text must show.
        TestServer.use("{}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.tapTab(activity, R.id.navigation_broadcast);
        View offline = activity.findViewById(R.id.livestream_offline_text);
        View liveProgress = activity.findViewById(R.id.live_video_progress_bar);
        TestServer.waitFor(() -> offline.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, liveProgress.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_list_progress_bar).getVisibility());
        // Refresh shows the live spinner at once, before the retried load finishes and hides it
        // again.
        activity.findViewById(R.id.refresh_live_video_search_icon).performClick();
        assertEquals(View.VISIBLE, liveProgress.getVisibility());
        TestServer.waitFor(() -> offline.getVisibility() == View.VISIBLE && liveProgress.getVisibility() == View.GONE);
    }

    @Test
    public void offlineStreamRefreshesAndAYoutubeErrorOpensTheChannel() throws Exception {
        // The stream detail names a channel with no live broadcast. The live search therefore ends
        // offline, and the video list shows its YouTube error button.
        TestServer.use("{\"stream_detail\": [{\"channel_id\": \"UCnobody\", \"playlist_id\": \"PLnone\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.tapTab(activity, R.id.navigation_broadcast);
        View offline = activity.findViewById(R.id.livestream_offline_text);
        View refresh = activity.findViewById(R.id.refresh_live_video_search_icon);
        View error = activity.findViewById(R.id.video_list_youtube_error_button);
        TestServer.waitFor(() -> offline.getVisibility() == View.VISIBLE && error.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.live_video_play_image_view).getVisibility());
        // Refresh hides the offline text and shows the spinner while the search runs again.
        refresh.performClick();
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_video_progress_bar).getVisibility());
        TestServer.waitFor(() -> offline.getVisibility() == View.VISIBLE);

        // The error button opens the channel's videos page in an ACTION_VIEW intent built from the
        // channel id in the stream detail.
        error.performClick();
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://www.youtube.com/channel/UCnobody/videos", channel.getDataString());
    }
}
