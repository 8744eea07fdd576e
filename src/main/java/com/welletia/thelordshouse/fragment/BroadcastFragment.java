/*
 * Loads the channel and playlist ids from WelletiaYoutubeService, then uses them with
 * YoutubeService to fetch the current live broadcast and up to 16 past playlist videos, filling
 * the live thumbnail panel and the history grid. Each asynchronous request pairs an onSuccess step
 * that fills views with a continueWith step that hides the spinner and handles a failure. The
 * refresh icon's listener switches between re-fetching the stream detail and re-fetching only the
 * live broadcast, depending on whether the detail has been obtained. Both services are created in
 * onCreateView before the first request.
 */
package com.welletia.thelordshouse.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welletia.churchapplibrary.activity.BroadcastDetailActivity;
import com.welletia.churchapplibrary.webapp.model.YoutubeStreamDetail;
import com.welletia.churchapplibrary.webapp.service.WelletiaYoutubeService;
import com.welletia.churchapplibrary.youtube.model.HistoryVideoItem;
import com.welletia.churchapplibrary.youtube.model.LiveVideoItem;
import com.welletia.churchapplibrary.youtube.model.Snippet;
import com.welletia.churchapplibrary.youtube.model.YoutubeVideo;
import com.welletia.churchapplibrary.youtube.service.YoutubeService;
import com.welletia.thelordshouse.R;
import com.welletia.thelordshouse.adapter.BroadcastVideoAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used to show live and past streams of the Church's Youtube channel
 */
public class BroadcastFragment extends Fragment {
    public static final String TAG = "BroadcastFragment";
    private YoutubeService youtubeService;
    private WelletiaYoutubeService welletiaYoutubeService;
    private ImageView liveVideoThumbnail;
    private ImageView liveVideoPlayBackgroundImage;
    private ImageView liveVideoPlayImage;
    private ImageView refreshIcon;
    private TextView livestreamOfflineText;
    private ProgressBar liveProgressBar;
    private ProgressBar historyProgressBar;
    private GridView gridView;
    /**
     * Reused across loads: getVideoHistory clears and refills it, and the grid adapter is built on
     * this same list.
     */
    private List<YoutubeVideo> youtubeVideoList = new ArrayList<>();
    private Button videoListErrorButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broadcast, container, false);
        liveVideoThumbnail = view.findViewById(R.id.live_video_thumbnail);
        liveVideoPlayBackgroundImage = view.findViewById(R.id.live_video_play_background_image_view);
        liveVideoPlayImage = view.findViewById(R.id.live_video_play_image_view);
        refreshIcon = view.findViewById(R.id.refresh_live_video_search_icon);
        livestreamOfflineText = view.findViewById(R.id.livestream_offline_text);
        liveProgressBar = view.findViewById(R.id.live_video_progress_bar);
        historyProgressBar = view.findViewById(R.id.video_list_progress_bar);
        gridView = view.findViewById(R.id.grid_view);
        videoListErrorButton = view.findViewById(R.id.video_list_youtube_error_button);

        // Created before getWelletiaYoutubeDetails runs, which relies on both; youtubeService
        // takes the API key from string resources.
        welletiaYoutubeService = new WelletiaYoutubeService();
        youtubeService = new YoutubeService(getContext(), getString(R.string.google_api_key));
        getWelletiaYoutubeDetails();
        return view;
    }

    private void getWelletiaYoutubeDetails() {
        // Only the first stream detail is used, and an empty result shows the missing-detail
        // state. A failed fetch, or an exception thrown inside this step, reaches the continueWith
        // step as a faulted task.
        welletiaYoutubeService.getYoutubeStreamDetail().onSuccess(task -> {
            if (task.getResult().size() > 0) {
                final YoutubeStreamDetail youtubeStreamDetail = task.getResult().get(0);
                getLiveBroadcast(youtubeStreamDetail.getChannelId());
                getVideoHistory(youtubeStreamDetail.getPlaylistId(), youtubeStreamDetail.getChannelId());
                // Once the detail is known, refresh re-queries only the live broadcast using the
                // captured channel id, replacing any listener set by showStreamDetailMissing.
                refreshIcon.setOnClickListener(view -> {
                    liveProgressBar.setVisibility(View.VISIBLE);
                    livestreamOfflineText.setVisibility(View.GONE);
                    refreshIcon.setVisibility(View.GONE);
                    getLiveBroadcast(youtubeStreamDetail.getChannelId());
                });
            } else {
                showStreamDetailMissing();
            }
            return null;
        }).continueWith(task -> {
            if (task.isFaulted()) {
                Log.e(TAG, "The stream detail could not be loaded", task.getError());
                showStreamDetailMissing();
            }
            return null;
        });
    }

    /**
     * Without a stream detail there is nothing to load: shows the offline text and a refresh that asks again
     */
    private void showStreamDetailMissing() {
        // Both spinners are hidden because neither the live search nor the history load will run.
        liveProgressBar.setVisibility(View.GONE);
        historyProgressBar.setVisibility(View.GONE);
        livestreamOfflineText.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.VISIBLE);
        // Restores both spinners and asks for the stream detail again; if that succeeds, the
        // live-only refresh listener replaces this one.
        refreshIcon.setOnClickListener(view -> {
            liveProgressBar.setVisibility(View.VISIBLE);
            historyProgressBar.setVisibility(View.VISIBLE);
            livestreamOfflineText.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
            getWelletiaYoutubeDetails();
        });
    }

    /**
     * Loads the live broadcast of a certain channel, if any
     *
     * @param channelId Channel id
     */
    private void getLiveBroadcast(String channelId) {
        youtubeService.getLiveBroadcastList(channelId).onSuccess(task -> {
            final List<LiveVideoItem> liveVideoItems = task.getResult().items;
            // An empty item list means the channel is not live, so the offline text and refresh
            // icon appear for another check.
            if (liveVideoItems.isEmpty()) {
                livestreamOfflineText.setVisibility(View.VISIBLE);
                refreshIcon.setVisibility(View.VISIBLE);
            } else {
                livestreamOfflineText.setVisibility(View.GONE);
                refreshIcon.setVisibility(View.GONE);
                // Only the first live item is used; its medium thumbnail fills the panel.
                Picasso.with(getContext()).load(liveVideoItems.get(0).snippet.thumbnails.medium.url.toString()).into(liveVideoThumbnail);
                liveVideoPlayBackgroundImage.setVisibility(View.VISIBLE);
                liveVideoPlayImage.setVisibility(View.VISIBLE);

                // Only the video id is taken from the live item, so title and description are
                // empty and date and thumbnail are null.
                final YoutubeVideo youtubeVideo = new YoutubeVideo("", "", null, null, liveVideoItems.get(0).videoIdentifier.id);
                liveVideoPlayImage.setOnClickListener(view -> {
                    transitionToDetail(youtubeVideo);
                });
            }
            return null;
        }).continueWith(task -> {
            // Runs after both success and failure, so the live spinner is hidden either way.
            liveProgressBar.setVisibility(View.GONE);
            if (task.isFaulted()) {
                Log.e(TAG, task.getError().getLocalizedMessage());
                // On failure the app logo replaces the thumbnail, and the play button opens the
                // channel's videos page instead of the detail screen.
                Picasso.with(getContext()).load(R.drawable.cropped_logo_gold_no_black).into(liveVideoThumbnail);
                liveVideoPlayBackgroundImage.setVisibility(View.VISIBLE);
                liveVideoPlayImage.setVisibility(View.VISIBLE);
                liveVideoPlayImage.setOnClickListener(view -> {
                    launchYoutubePlaylistIntent(channelId);
                });
            }
            return null;
        });
    }

    private void getVideoHistory(String playlistId, String channelId) {
        // Requests 16 items from the playlist.
        youtubeService.getVideoHistoryList(playlistId, 16).onSuccess(task -> {
            List<HistoryVideoItem> historyVideoItems = task.getResult().items;
            // Clearing first keeps entries from doubling when history is loaded again after a
            // detail refresh.
            youtubeVideoList.clear();
            for (HistoryVideoItem current : historyVideoItems) {
                Snippet currentSnippet = current.snippet;
                // The argument order is title, description, publish time, thumbnail URL and video
                // id; the live case above fills only the last one.
                YoutubeVideo youtubeVideo = new YoutubeVideo(currentSnippet.title,
                        currentSnippet.description,
                        currentSnippet.publishedAt,
                        currentSnippet.thumbnails.medium.url.toString(),
                        currentSnippet.resourceId.videoId);
                youtubeVideoList.add(youtubeVideo);
            }
            populateList();
            return null;
        }).continueWith(task -> {
            historyProgressBar.setVisibility(View.GONE);
            if (task.isFaulted()) {
                Log.e(TAG, task.getError().getLocalizedMessage());
                videoListErrorButton.setVisibility(View.VISIBLE);
                // If history fails, the error button becomes visible and opens the channel's
                // videos page.
                videoListErrorButton.setOnClickListener(view -> launchYoutubePlaylistIntent(channelId));
            }
            return null;
        });
    }

    /**
     * Populates the list with a GridView to show all the streaming video
     */
    private void populateList() {
        // An empty result leaves the grid's current adapter in place; each non-empty load installs
        // a new adapter over the refilled list.
        if (!youtubeVideoList.isEmpty() && youtubeVideoList != null) {
            BroadcastVideoAdapter broadcastVideoAdapter = new BroadcastVideoAdapter(getActivity(), youtubeVideoList);
            gridView.setAdapter(broadcastVideoAdapter);
        }
    }

    private void transitionToDetail(YoutubeVideo youtubeVideo) {
        Intent intent = new Intent(getContext(), BroadcastDetailActivity.class);
        intent.putExtra("GOOGLE_API_KEY", getString(R.string.google_api_key));
        intent.putExtra("YOUTUBE_VIDEO_INTENT_VALUE", youtubeVideo);
        // Uses the same extras keys as BroadcastVideoAdapter, so the detail screen receives a live
        // video and a history video alike.
        getContext().startActivity(intent);
    }

    private void launchYoutubePlaylistIntent(String channelId) {
        // ACTION_VIEW on the channel's videos page lets the system choose a browser or the YouTube
        // app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" + channelId + "/videos"));

        try {
            // getContext is null once the fragment is detached, which can happen before an
            // asynchronous callback fires; Fragment.startActivity throws in that state.
            if (getContext() != null) {
                startActivity(intent);
            } else {
                Log.e(TAG, "Attempted to launch Youtube app, but no context found");
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }
}
